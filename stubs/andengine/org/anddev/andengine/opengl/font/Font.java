/* Stand-in for AndEngine's Font: measures text with android.graphics.Paint, renders no glyphs. */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {

	private final Paint paint = new Paint();
	private final float lineHeight;

	public Font(final BitmapTextureAtlas texture, final Typeface typeface, final float size, final boolean antiAlias, final int color) {
		this.paint.setTypeface(typeface);
		this.paint.setTextSize(size);
		this.paint.setAntiAlias(antiAlias);
		this.paint.setColor(color);
		final Paint.FontMetrics metrics = this.paint.getFontMetrics();
		this.lineHeight = metrics.descent - metrics.ascent;
	}

	/**
	 * The height of one line of text.
	 */
	public float getLineHeight() {
		return this.lineHeight;
	}

	public float getStringWidth(final String text) {
		return this.paint.measureText(text);
	}
}
