/* Stand-in for AndEngine's ParticleSystem: spawns, moves and expires particles, draws nothing. */
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * While spawning is enabled, particles are born at a rate between minRate and maxRate per second,
 * up to maxParticles alive, at random points of the emitter. Each frame every particle ages and
 * moves by its velocity, the modifiers act on it, and dead ones are removed. The system itself
 * has no size, and keeps no texture region, as nothing is drawn.
 */
public class ParticleSystem extends Shape {

	private final RectangleParticleEmitter emitter;
	private final float minRate;
	private final float maxRate;
	private final int maxParticles;

	private final List<Particle> particles = new ArrayList<Particle>();
	private final List<IParticleInitializer> particleInitializers = new ArrayList<IParticleInitializer>();
	private final List<IParticleModifier> particleModifiers = new ArrayList<IParticleModifier>();
	private boolean particlesSpawnEnabled = true;
	/**
	 * Fractional births carried over to the next frame.
	 */
	private float pendingBirths = 0;

	public ParticleSystem(final RectangleParticleEmitter emitter, final float minRate, final float maxRate, final int maxParticles, final TextureRegion textureRegion) {
		super(0, 0, 0, 0);
		this.emitter = emitter;
		this.minRate = minRate;
		this.maxRate = maxRate;
		this.maxParticles = maxParticles;
	}

	public boolean isParticlesSpawnEnabled() {
		return this.particlesSpawnEnabled;
	}

	public void setParticlesSpawnEnabled(final boolean particlesSpawnEnabled) {
		this.particlesSpawnEnabled = particlesSpawnEnabled;
	}

	public void addParticleInitializer(final IParticleInitializer particleInitializer) {
		this.particleInitializers.add(particleInitializer);
	}

	public void removeParticleInitializer(final IParticleInitializer particleInitializer) {
		this.particleInitializers.remove(particleInitializer);
	}

	public void addParticleModifier(final IParticleModifier particleModifier) {
		this.particleModifiers.add(particleModifier);
	}

	public void removeParticleModifier(final IParticleModifier particleModifier) {
		this.particleModifiers.remove(particleModifier);
	}

	/**
	 * The number of particles alive.
	 */
	public int getParticleCount() {
		return this.particles.size();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		for(final Particle particle : this.particles) {
			particle.onUpdate(pSecondsElapsed);
			for(final IParticleModifier particleModifier : this.particleModifiers) {
				particleModifier.onUpdateParticle(particle);
			}
		}
		this.particles.removeIf(Particle::isDead);

		if(this.particlesSpawnEnabled) {
			spawnParticles(pSecondsElapsed);
		}
	}

	private void spawnParticles(final float pSecondsElapsed) {
		final float rate = this.minRate + (float) Math.random() * (this.maxRate - this.minRate);
		this.pendingBirths += rate * pSecondsElapsed;
		final int births = (int) this.pendingBirths;
		this.pendingBirths -= births;
		final int allowed = Math.min(births, this.maxParticles - this.particles.size());
		for(int i = 0; i < allowed; i++) {
			final Particle particle = new Particle(this.emitter.getRandomX(), this.emitter.getRandomY());
			for(final IParticleInitializer particleInitializer : this.particleInitializers) {
				particleInitializer.onInitializeParticle(particle);
			}
			this.particles.add(particle);
		}
	}
}
