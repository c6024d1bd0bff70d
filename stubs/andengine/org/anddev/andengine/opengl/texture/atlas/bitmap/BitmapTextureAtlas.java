/* Stand-in for AndEngine's BitmapTextureAtlas: keeps its size only, holds no bitmap. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	private final int width;
	private final int height;

	public BitmapTextureAtlas(final int width, final int height, final TextureOptions textureOptions) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}
}
