/* Stand-in for AndEngine's Shape: keeps its size, draws nothing. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;

/**
 * An entity with a size.
 */
public abstract class Shape extends Entity {

	protected float width;
	protected float height;

	public Shape(final float x, final float y, final float width, final float height) {
		super(x, y);
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}

	public float getWidthScaled() {
		return this.width * getScaleX();
	}

	public float getHeightScaled() {
		return this.height * getScaleX();
	}

	/**
	 * Only drawing would blend.
	 */
	public void setBlendFunction(final int sourceBlendFunction, final int destinationBlendFunction) {
	}
}
