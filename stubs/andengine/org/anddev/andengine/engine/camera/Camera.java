/* Stand-in for AndEngine's Camera: keeps the visible rectangle only. */
package org.anddev.andengine.engine.camera;

public class Camera {

	private float x;
	private float y;
	private float width;
	private float height;

	public Camera(final float x, final float y, final float width, final float height) {
		setParameters(x, y, width, height);
	}

	public void setParameters(final float x, final float y, final float width, final float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}

	public float getCenterX() {
		return this.x + this.width / 2;
	}

	public float getCenterY() {
		return this.y + this.height / 2;
	}

	/**
	 * Moves the camera, keeping its size, so that its centre is at the given point.
	 */
	public void setCenter(final float centerX, final float centerY) {
		this.x = centerX - this.width / 2;
		this.y = centerY - this.height / 2;
	}
}
