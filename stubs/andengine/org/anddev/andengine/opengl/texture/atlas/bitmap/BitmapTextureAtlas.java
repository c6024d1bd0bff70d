/* Stand-in for AndEngine's BitmapTextureAtlas: keeps which drawable sits where, holds no bitmap. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	/** Sources as {drawable id, x, y}, in the order added; each stays until cleared, and a later one at a place covers the earlier. */
	private final List<int[]> sources = new ArrayList<int[]>();

	/**
	 * Size and options are accepted and ignored, as no bitmap is held.
	 */
	public BitmapTextureAtlas(final int width, final int height, final TextureOptions textureOptions) {
	}

	public void addSource(final int drawableResourceId, final int x, final int y) {
		this.sources.add(new int[] {drawableResourceId, x, y});
	}

	public void clearTextureAtlasSources() {
		this.sources.clear();
	}

	/**
	 * How many sources a load would decode.
	 */
	public int getSourceCount() {
		return this.sources.size();
	}

	/**
	 * The drawable last placed at (x, y), or 0.
	 */
	public int getDrawableResourceId(final int x, final int y) {
		for(int i = this.sources.size() - 1; i >= 0; i--) {
			final int[] source = this.sources.get(i);
			if(source[1] == x && source[2] == y) {
				return source[0];
			}
		}
		return 0;
	}
}
