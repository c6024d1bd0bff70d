/* Stand-in for AndEngine's TiledSprite: keeps the current tile, draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends BaseSprite {

	private int currentTileIndex = 0;

	public TiledSprite(final float x, final float y, final float width, final float height, final TiledTextureRegion tiledTextureRegion) {
		super(x, y, width, height, tiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	/**
	 * Only stores the index, unlike AndEngine's TiledSprite, which sets the tile on its tiled
	 * region.
	 */
	public void setCurrentTileIndex(final int tileIndex) {
		this.currentTileIndex = tileIndex;
	}
}
