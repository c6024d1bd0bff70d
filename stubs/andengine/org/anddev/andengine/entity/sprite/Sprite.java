/* Stand-in for AndEngine's Sprite: keeps state only, draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends BaseSprite {

	/**
	 * Takes its size from the region.
	 */
	public Sprite(final float x, final float y, final TextureRegion textureRegion) {
		this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion);
	}

	public Sprite(final float x, final float y, final float width, final float height, final TextureRegion textureRegion) {
		super(x, y, width, height, textureRegion);
	}
}
