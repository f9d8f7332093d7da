package render;

import engine.GameEngine;

/** The screen area GL draws in, in pixels; the scissor follows it. */
public final class Viewport {
	public static int x, y, width, height;

	public static void set( int x , int y , int w , int h ) {
		Viewport.x = x;
		Viewport.y = y;
		width = w;
		height = h;
		GameEngine.gl.glScissor( x , y , w , h );
	}
}
