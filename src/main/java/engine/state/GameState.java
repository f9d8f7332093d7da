/*
 * Replays a frame's recorded calls through GL: each call gets a scissor from its logical clip, its
 * colour, and a quad drawn as a four-vertex triangle strip. The event is stored in frame before
 * the GL check, so it is kept even when it has no GL.
 */
package engine.state;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import engine.core.Event;
import engine.core.Rng;

import render.Viewport;

/**
 * Renders what a frame recorded: each call becomes a quad in its colour, inside its clip.
 */
public class GameState {
	public static final GameState initial = new GameState();
	/** The frame rendered last. */
	public Event frame;

	public void render( Event event ) {
		frame = event;
		GL10 gl = event.gl;
		if( gl == null ) {
			return;
		}
		// One direct buffer of 8 floats is reused for every quad; clear and flip reset it for each
		// call.
		FloatBuffer quad = ByteBuffer.allocateDirect( 32 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
		for( int i = 0; i < event.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) event.calls.get( i );
			// Logical clip to screen pixels; GL's y axis grows upward.
			float sx = ( float ) Viewport.width / Rng.getWidth();
			float sy = ( float ) Viewport.height / Rng.getHeight();
			// Widening to long keeps a clip that reaches Integer.MAX_VALUE from wrapping negative.
			int clipBottom = ( int ) Math.min( Integer.MAX_VALUE , ( long ) c.clipY + c.clipHeight );
			// With a 480 by 800 logical size on a 960 by 1600 viewport, a clip at y 0 with height
			// 800 gives a scissor y of 1600 - 1600 = 0.
			gl.glScissor( ( int ) ( c.clipX * sx ) , ( int ) ( Viewport.height - clipBottom * sy ) ,
					( int ) Math.min( Integer.MAX_VALUE , c.clipWidth * sx ) , ( int ) Math.min( Integer.MAX_VALUE , c.clipHeight * sy ) );
			gl.glColor4f( ( ( c.color >> 16 ) & 255 ) / 255f , ( ( c.color >> 8 ) & 255 ) / 255f , ( c.color & 255 ) / 255f , ( ( c.color >>> 24 ) & 255 ) / 255f );
			quad.clear();
			quad.put( new float[] { c.x , c.y , c.x + c.width , c.y , c.x , c.y + c.height , c.x + c.width , c.y + c.height } );
			quad.flip();
			gl.glVertexPointer( 2 , GL10.GL_FLOAT , 0 , quad );
			gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP , 0 , 4 );
		}
	}
}
