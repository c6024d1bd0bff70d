/* Stand-in for AndEngine's Particle: position, velocity, alpha and age, draws nothing. */
package org.anddev.andengine.entity.particle;

public class Particle {

	private float x;
	private float y;
	private float velocityX;
	private float velocityY;
	private float alpha = 1;
	private float age = 0;
	private boolean dead = false;

	Particle(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public void setVelocity(final float velocityX, final float velocityY) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}

	public float getAlpha() {
		return this.alpha;
	}

	public void setAlpha(final float alpha) {
		this.alpha = alpha;
	}

	/**
	 * Seconds since the particle was born.
	 */
	public float getAge() {
		return this.age;
	}

	public boolean isDead() {
		return this.dead;
	}

	public void setDead(final boolean dead) {
		this.dead = dead;
	}

	/**
	 * Ages the particle and moves it by its velocity.
	 */
	void onUpdate(final float pSecondsElapsed) {
		this.age += pSecondsElapsed;
		this.x += this.velocityX * pSecondsElapsed;
		this.y += this.velocityY * pSecondsElapsed;
	}
}
