/*
 * Holds the state a GL renderer shares with an update thread: a lock object, two frame flags, a
 * list of drawables and a list of texture ids. signalFrame sets the flags under the lock and wakes
 * any thread waiting on it. releaseDrawables and deleteTextures free GL resources through
 * GameEngine.gl, so that handle must be set before either runs. The lists are guarded by their own
 * monitors, not by lock.
 */
package zenlavia.gl;

import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import engine.GameEngine;
import engine.cache.ResourceCache;
import engine.core.ObjectList;
import engine.core.TextureIds;

import render.Drawable;

public abstract class BaseRenderer implements GLSurfaceView.Renderer {
	/* lock for sync GameRenderer with SurfaceView */
	public Object lock;
	public ObjectList drawables;
	public TextureIds textureIds;
	/**
	 * frameReady and frameIdle change together under lock in signalFrame; a set ready flag with a
	 * cleared idle flag means a frame is pending for the GL thread.
	 */
	public boolean frameReady;
	public boolean frameIdle;

	public BaseRenderer() {
		lock = new Object();
		drawables = new ObjectList();
		textureIds = new TextureIds();
		frameReady = false; /* ready to transmit? */
		frameIdle = true; /* done transmitting? */
	}

	public final void signalFrame() {
		/* signal GL thread */
		synchronized( lock ) {
			frameReady = true;
			frameIdle = false;
			lock.notifyAll();
		}
		/* yield to GL thread, so it can start rendering */
		Thread.yield();
	}

	public final void releaseDrawables() {
		synchronized(drawables) {
			// Walking backward lets remove(i) run without shifting entries not yet visited; a
			// drawable whose release returns false stays listed and is tried again on the next
			// call.
			for(int i=drawables.size()-1;i>=0;--i) {
				Drawable d = (Drawable) drawables.get(i);
				if(d.release(GameEngine.gl)) {
					drawables.remove(i);
				}
			}			
		}
		// The cache is flushed on every call, even when no drawable was removed.
		ResourceCache.flush();
	} 
	
	public final void deleteTextures() {
		synchronized(textureIds) {
			// Each id is deleted on its own through a one-element buffer; walking backward keeps
			// the lower indices valid while remove(i) runs.
			for(int i = textureIds.ids.length-1; i >= 0; --i) {
				IntBuffer buffer = IntBuffer.allocate(1);
				buffer.put(0, textureIds.ids[i]);
				GameEngine.gl.glDeleteTextures(1, buffer);
				textureIds.remove(i);
			}
		}
	}
	
	/**
	 * @return whether any drawables are still registered
	 */
	public final boolean hasDrawables() {

		synchronized(drawables) {
			for(int i=drawables.size()-1;i>=0;--i) {
				Drawable d = (Drawable) drawables.get(i);
				if(d.pixels!=null) {
					byte[] pixels = d.pixels;
				}
			}			
		}		
		return drawables.size()>0;
	}
}
