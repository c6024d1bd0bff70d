/* Stand-in for AndEngine's TextureRegion: records the drawable, its place and size, holds no pixels. */
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {

	private final int drawableResourceId;
	private final int texturePositionX;
	private final int texturePositionY;
	private final int width;
	private final int height;

	public TextureRegion(final int drawableResourceId, final int texturePositionX, final int texturePositionY, final int width, final int height) {
		this.drawableResourceId = drawableResourceId;
		this.texturePositionX = texturePositionX;
		this.texturePositionY = texturePositionY;
		this.width = width;
		this.height = height;
	}

	/**
	 * The id of the drawable the region was made from.
	 */
	public int getDrawableResourceId() {
		return this.drawableResourceId;
	}

	public int getTexturePositionX() {
		return this.texturePositionX;
	}

	public int getTexturePositionY() {
		return this.texturePositionY;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}
}
