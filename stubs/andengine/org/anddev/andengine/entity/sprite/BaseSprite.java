/* Stand-in for AndEngine's BaseSprite: keeps its texture region, draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class BaseSprite extends Shape {

	private final TextureRegion textureRegion;

	public BaseSprite(final float x, final float y, final float width, final float height, final TextureRegion textureRegion) {
		super(x, y, width, height);
		this.textureRegion = textureRegion;
	}

	public TextureRegion getTextureRegion() {
		return this.textureRegion;
	}
}
