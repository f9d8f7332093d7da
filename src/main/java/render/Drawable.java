package render;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/** A model waiting on the GL thread: its pixels, uploaded once, and its texture freed on release. */
public class Drawable {
	public byte[] pixels;
	public int texture;

	/** Frees the texture; true when nothing is left for a later pass. */
	public boolean release( GL10 gl ) {
		if( texture != 0 ) {
			if( gl == null ) {
				return false;
			}
			gl.glDeleteTextures( 1 , IntBuffer.wrap( new int[] { texture } ) );
			texture = 0;
		}
		pixels = null;
		return true;
	}
}
