/* Stand-in for AndEngine's RectangleParticleEmitter: picks random points of a rectangle. */
package org.anddev.andengine.entity.particle.emitter;

public class RectangleParticleEmitter {

	private final float centerX;
	private final float centerY;
	private final float width;
	private final float height;

	public RectangleParticleEmitter(final float centerX, final float centerY, final float width, final float height) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;
	}

	public float getRandomX() {
		return this.centerX - this.width / 2 + (float) Math.random() * this.width;
	}

	public float getRandomY() {
		return this.centerY - this.height / 2 + (float) Math.random() * this.height;
	}
}
