/*
 * Estimates wrapped text height: 12 pixels a character sets how many fit per line, the line count
 * rounds up, and each line is 24 pixels plus the gap between lines.
 */
package engine.text;

import engine.core.NameKey;

/** Measures wrapped text: fixed-width glyphs, one line height per line plus the line gap. */
public class TextLayout {
	private static final int GLYPH_WIDTH = 12, LINE_HEIGHT = 24;
	public int width, height;
	private int lineGap;
	private NameKey text;

	public void setArea( int width , int height ) {
		this.width = width;
		this.height = height;
	}

	public void setStyle( int font , int x , int y , int color , int outline , int shadow , int align , int lineGap ) {
		this.lineGap = lineGap;
	}

	public void setText( NameKey text ) {
		this.text = text;
	}

	public void measure() {
		int perLine = Math.max( 1 , width / GLYPH_WIDTH );
		// A width of 120 fits 10 characters, so 25 characters make 3 lines and a height of 72 plus
		// two gaps.
		int lines = Math.max( 1 , ( text.length() + perLine - 1 ) / perLine );
		height = lines * LINE_HEIGHT + ( lines - 1 ) * lineGap;
	}
}
