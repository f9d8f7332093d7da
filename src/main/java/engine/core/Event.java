package engine.core;

import javax.microedition.khronos.opengles.GL10;

/**
 * One frame's draw context: it records each draw call in order (what, where, size, colour, clip)
 * and GameState.render replays the record to GL.
 */
public class Event {
	public static float depthRange;
	public GL10 gl;
	/** The recorded calls, each a Call. */
	public final ObjectList calls = new ObjectList();
	private int clipX, clipY, clipW = Integer.MAX_VALUE, clipH = Integer.MAX_VALUE;
	private final ObjectList saved = new ObjectList();
	/** The opacity the containers being drawn hand on: each call's alpha is scaled by it. */
	public int alpha = 255;

	/** One recorded draw call. */
	public static class Call {
		public String kind;
		public Object what;
		public int x, y, width, height, color;
		public int clipX, clipY, clipWidth, clipHeight;

		@Override
		public String toString() {
			return kind + " " + what + " " + x + "," + y + " " + width + "x" + height + " #" + Integer.toHexString( color );
		}
	}

	public Call record( String kind , Object what , int x , int y , int w , int h , int color ) {
		Call c = new Call();
		c.kind = kind;
		c.what = what;
		c.x = x;
		c.y = y;
		c.width = w;
		c.height = h;
		c.color = withAlpha( color , ( color >>> 24 ) * alpha / 255 );
		c.clipX = clipX;
		c.clipY = clipY;
		c.clipWidth = clipW;
		c.clipHeight = clipH;
		calls.add( c );
		return c;
	}

	/** A colour with the given alpha and the tint's rgb. */
	public static int blend( int opacity , int tint ) {
		return withAlpha( tint , opacity );
	}

	public static int withAlpha( int color , int alpha ) {
		return ( color & 0xFFFFFF ) | ( alpha << 24 );
	}

	public void fillRect( int x , int y , int w , int h , int color ) {
		record( "rect" , null , x , y , w , h , color );
	}

	public void save() {
		saved.add( new int[] { clipX , clipY , clipW , clipH } );
	}

	public void restore() {
		int[] c = ( int[] ) saved.remove( saved.size() - 1 );
		clipX = c[0];
		clipY = c[1];
		clipW = c[2];
		clipH = c[3];
	}

	/** Narrows the clip to its intersection with the given rectangle. */
	public void clip( int x , int y , int w , int h ) {
		long right = Math.min( ( long ) clipX + clipW , ( long ) x + w );
		long bottom = Math.min( ( long ) clipY + clipH , ( long ) y + h );
		clipX = Math.max( clipX , x );
		clipY = Math.max( clipY , y );
		clipW = ( int ) Math.max( 0 , right - clipX );
		clipH = ( int ) Math.max( 0 , bottom - clipY );
	}

	/** The font of the texts drawn from now. */
	public static int font;

	public static void setFont( int f ) {
		font = f;
	}

	/** Text in the fill colour (the outline colour is not drawn), anchored at x, y; limit is its width. */
	public void drawText( NameKey text , int fill , int outline , int x , int y , int w , int h , int limit , int anchor ) {
		record( "text" , text.text , x , y , limit , font , fill );
	}

	/** The image's source rect stretched over the destination (placeholder: the image's colour). */
	public void drawImage( Image image , int sx , int sy , int sw , int sh , int x , int y , int w , int h , int color ) {
		record( "image" , image , x , y , w , h , image.color );
	}
}
