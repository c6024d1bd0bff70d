/* Stand-in for AndEngine's TextureManager: records which atlases are loaded. */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

	private final Set<BitmapTextureAtlas> loadedTextures = new HashSet<BitmapTextureAtlas>();

	public boolean isTextureLoaded(final BitmapTextureAtlas texture) {
		return this.loadedTextures.contains(texture);
	}

	public void loadTexture(final BitmapTextureAtlas texture) {
		this.loadedTextures.add(texture);
	}

	public void loadTextures(final BitmapTextureAtlas... textures) {
		for(final BitmapTextureAtlas texture : textures) {
			loadTexture(texture);
		}
	}

	public void unloadTexture(final BitmapTextureAtlas texture) {
		this.loadedTextures.remove(texture);
	}
}
