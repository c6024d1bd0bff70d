/* Stand-in for AndEngine's TextureRegion: records its atlas, place and size, holds no pixels. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {

	private final BitmapTextureAtlas atlas;
	private final int texturePositionX;
	private final int texturePositionY;
	private final int width;
	private final int height;

	public TextureRegion(final BitmapTextureAtlas atlas, final int texturePositionX, final int texturePositionY, final int width, final int height) {
		this.atlas = atlas;
		this.texturePositionX = texturePositionX;
		this.texturePositionY = texturePositionY;
		this.width = width;
		this.height = height;
	}

	/**
	 * The id of the drawable the region shows: the one its atlas now holds at its place.
	 */
	public int getDrawableResourceId() {
		return this.atlas.getDrawableResourceId(this.texturePositionX, this.texturePositionY);
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}
}
