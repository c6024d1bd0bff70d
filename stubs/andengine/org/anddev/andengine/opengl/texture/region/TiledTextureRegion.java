/* Stand-in for AndEngine's TiledTextureRegion: a region cut into a grid of tiles, holds no pixels. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion extends TextureRegion {

	private final int tileColumns;

	public TiledTextureRegion(final BitmapTextureAtlas atlas, final int texturePositionX, final int texturePositionY, final int width, final int height, final int tileColumns, final int tileRows) {
		super(atlas, texturePositionX, texturePositionY, width, height);
		this.tileColumns = tileColumns;
	}

	public int getTileWidth() {
		return getWidth() / this.tileColumns;
	}
}
