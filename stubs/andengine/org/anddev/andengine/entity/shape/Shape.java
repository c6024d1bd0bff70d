/* Stand-in for AndEngine's Shape: keeps size and blend function, draws nothing. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;

/**
 * An entity with a size. Scale and rotation centres start at the middle of the shape.
 */
public abstract class Shape extends Entity {

	protected float width;
	protected float height;
	private int sourceBlendFunction;
	private int destinationBlendFunction;

	public Shape(final float x, final float y, final float width, final float height) {
		super(x, y);
		this.width = width;
		this.height = height;
		setScaleCenter(width / 2, height / 2);
		setRotationCenter(width / 2, height / 2);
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

	public int getSourceBlendFunction() {
		return this.sourceBlendFunction;
	}

	public int getDestinationBlendFunction() {
		return this.destinationBlendFunction;
	}

	public void setBlendFunction(final int sourceBlendFunction, final int destinationBlendFunction) {
		this.sourceBlendFunction = sourceBlendFunction;
		this.destinationBlendFunction = destinationBlendFunction;
	}
}
