/* Stand-in for AndEngine's ChangeableText: keeps the text and measures it with the font, draws nothing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

/**
 * Width is the font's width of the text, height the font's line height.
 */
public class ChangeableText extends Shape {

	private final Font font;
	private final int maxLength;
	private String text;

	public ChangeableText(final float x, final float y, final Font font, final String text, final int maxLength) {
		super(x, y, 0, font.getLineHeight());
		this.font = font;
		this.maxLength = maxLength;
		setText(text);
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Text longer than the maximum length is cut to it.
	 */
	public void setText(final String text) {
		this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
		this.width = this.font.getStringWidth(this.text);
	}
}
