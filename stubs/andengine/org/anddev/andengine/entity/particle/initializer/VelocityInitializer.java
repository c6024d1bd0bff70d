/* Stand-in for AndEngine's VelocityInitializer: gives each new particle a velocity. */
package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Units per second.
 */
public class VelocityInitializer implements IParticleInitializer {

	private final float velocityX;
	private final float velocityY;

	public VelocityInitializer(final float velocityX, final float velocityY) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}

	@Override
	public void onInitializeParticle(final Particle particle) {
		particle.setVelocity(this.velocityX, this.velocityY);
	}
}
