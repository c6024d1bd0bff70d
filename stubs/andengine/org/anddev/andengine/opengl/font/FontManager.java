/* Stand-in for AndEngine's FontManager: with nothing drawn, there is no font texture to load. */
package org.anddev.andengine.opengl.font;

public class FontManager {

	public void loadFont(final Font font) {
	}
}
