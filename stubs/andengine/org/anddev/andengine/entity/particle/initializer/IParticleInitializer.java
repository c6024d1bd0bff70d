/* Stand-in for AndEngine's IParticleInitializer. */
package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Sets up a particle when it is born.
 */
public interface IParticleInitializer {

	void onInitializeParticle(Particle particle);
}
