/* Stand-in for AndEngine's BitmapTextureAtlas: keeps its size and which drawable sits where, holds no bitmap. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	private final int width;
	private final int height;
	/** Drawable ids by texture position (x, y as one long); a later one at a place replaces the earlier. */
	private final Map<Long, Integer> sources = new HashMap<Long, Integer>();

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

	public void addSource(final int drawableResourceId, final int x, final int y) {
		this.sources.put(((long) x << 32) | y, drawableResourceId);
	}

	/**
	 * The drawable last placed at (x, y), or 0.
	 */
	public int getDrawableResourceId(final int x, final int y) {
		final Integer id = this.sources.get(((long) x << 32) | y);
		return id == null ? 0 : id;
	}
}
