/* Stand-in for AndEngine's ExpireModifier: kills particles at a given age. */
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class ExpireModifier implements IParticleModifier {

	private final float lifeTime;

	/**
	 * @param lifeTime seconds a particle lives.
	 */
	public ExpireModifier(final float lifeTime) {
		this.lifeTime = lifeTime;
	}

	@Override
	public void onUpdateParticle(final Particle particle) {
		if(particle.getAge() >= this.lifeTime) {
			particle.setDead(true);
		}
	}
}
