/* Stand-in for AndEngine's TextureManager: with nothing drawn, there are no textures to load. */
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

	public void loadTexture(final BitmapTextureAtlas texture) {
	}

	public void loadTextures(final BitmapTextureAtlas... textures) {
	}

	public void unloadTexture(final BitmapTextureAtlas texture) {
	}
}
