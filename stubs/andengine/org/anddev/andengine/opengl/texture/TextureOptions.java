/* Stand-in for AndEngine's TextureOptions: a named constant only, as nothing is drawn. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {

	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
