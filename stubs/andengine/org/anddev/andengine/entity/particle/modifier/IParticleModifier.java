/* Stand-in for AndEngine's IParticleModifier. */
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Acts on each living particle every frame.
 */
public interface IParticleModifier {

	void onUpdateParticle(Particle particle);
}
