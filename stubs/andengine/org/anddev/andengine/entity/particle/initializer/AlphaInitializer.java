/* Stand-in for AndEngine's AlphaInitializer: gives each new particle an alpha. */
package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

public class AlphaInitializer implements IParticleInitializer {

	private final float alpha;

	public AlphaInitializer(final float alpha) {
		this.alpha = alpha;
	}

	@Override
	public void onInitializeParticle(final Particle particle) {
		particle.setAlpha(this.alpha);
	}
}
