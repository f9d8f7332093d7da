package zenlavia.main;

import engine.core.EventPump;
import engine.core.FrameTiming;

import game.GameLoop;

/**
 * Runs events and game updates off the GL thread, paced to FrameTiming.frameMillis.
 */
final class RenderThread extends Thread {

	RenderThread( GameSurfaceView surface ) {
		surfaceView = surface;
	}

	@Override public final void run() {
		GameSurfaceView self = surfaceView;
		while( !self.threadStopped ) {

			self.lastFrameTime = System.currentTimeMillis();

			// While back is pending, paused, or before the first GL frame, input is discarded and
			// GL is released with no update.
			if( self.backPending || self.paused || self.renderer.firstFrame ) {

				EventPump.reset();

				synchronized( self.renderer.lock ) {
					self.renderer.frameReady = true;
					self.renderer.frameIdle = false;
					/* signal GL thread */
					self.renderer.lock.notifyAll();
				}

				Thread.yield();
			} else {

				/* wait for signal that GL is not rendering */
				synchronized( self.renderer.lock ) {
					// Waits until GL marks the last frame idle, so update never runs during a
					// draw.
					while( !self.renderer.frameIdle ) {
						try {
							self.renderer.lock.wait();
						} catch( InterruptedException e ) {
							e.printStackTrace();
						}
					}
				}

				/* send events to java code */
				EventPump.dispatch();

				GameLoop.update();

				synchronized( self.renderer.lock ) {
					/* set flag, next frame may render again */
					self.renderer.frameReady = true;
					self.renderer.frameIdle = false;
					/* signal GL thread */
					self.renderer.lock.notifyAll();
				}

				// lastFrameTime now holds the loop's duration, e.g. 10 ms used of 33 means a 23 ms
				// sleep.
				self.lastFrameTime = System.currentTimeMillis() - self.lastFrameTime;

				/* if we have time left,
				 * sleep until time for next frame */
				if( self.lastFrameTime < FrameTiming.frameMillis ) {
					try {
						Thread.sleep( FrameTiming.frameMillis - self.lastFrameTime );
					} catch( InterruptedException e ) {
						e.printStackTrace();
					}
				} else {
					Thread.yield();
				}
			}
		}
	}

	final GameSurfaceView surfaceView;
}
