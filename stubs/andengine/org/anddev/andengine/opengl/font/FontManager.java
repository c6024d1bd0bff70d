/* Stand-in for AndEngine's FontManager: records which fonts are loaded. */
package org.anddev.andengine.opengl.font;

import java.util.HashSet;
import java.util.Set;

public class FontManager {

	private final Set<Font> loadedFonts = new HashSet<Font>();

	public boolean isFontLoaded(final Font font) {
		return this.loadedFonts.contains(font);
	}

	public void loadFont(final Font font) {
		this.loadedFonts.add(font);
	}
}
