package zenlavia.main;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import engine.GameEngine;
import engine.core.Event;
import gl.RecordingGL;

/** Starts the program as Robolectric does, drives frames through GameRenderer, feeds input. */
public final class Harness {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GameSurfaceView view;
	public final RecordingGL gl = new RecordingGL();
	public Harness() {
		controller = Robolectric.buildActivity( MainActivity.class ).setup();
		activity = controller.get();
		view = ( GameSurfaceView ) GameEngine.getSurfaceView();
		stopThread();
		view.renderer.onSurfaceCreated( gl.gl , null );
		view.renderer.onSurfaceChanged( gl.gl , 480 , 800 );
	}

	/** Ends RenderThread through the view's own flag; frames then run on this thread. */
	public void stopThread() {
		view.threadStopped = true;
		try {
			view.renderThread.join( 2000 );
		} catch( InterruptedException e ) {
			throw new RuntimeException( e );
		}
		GameEngine.singleThreaded = true;
	}

	/** Runs n frames and returns what the last one drew. */
	public Event frames( int n ) {
		for( int i = 0; i < n; i++ ) {
			view.renderer.onDrawFrame( gl.gl );
		}
		return view.renderer.gameState.frame;
	}

	/** Runs the first frame, then frames until the start's island load has been answered. */
	public client.GameClient ready() {
		frames( 1 );
		client.GameClient game = client.GameClient.getInstance();
		app.island.IslandWorld world = ( ( app.island.IslandScene ) game.panels.children.get( 0 ) ).world;
		for( int i = 0; i < 300 && world.redraw == 0; i++ ) {
			try {
				Thread.sleep( 10 );
			} catch( InterruptedException e ) {
				throw new RuntimeException( e );
			}
			frames( 1 );
		}
		return game;
	}

	public GameRenderer renderer() {
		return view.renderer;
	}

	public void touch( int action , int x , int y ) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain( t , t , action , x , y , 0 );
		GameEngine.rootLayout.dispatchTouchEvent( e );
		e.recycle();
	}

	/** A tap at a logical point: down, a frame, up, a frame. */
	public void tap( int x , int y ) {
		touch( MotionEvent.ACTION_DOWN , x * engine.core.Rng.getScreenWidth() / engine.core.Rng.getWidth() , y * engine.core.Rng.getScreenHeight() / engine.core.Rng.getHeight() );
		frames( 1 );
		touch( MotionEvent.ACTION_UP , x * engine.core.Rng.getScreenWidth() / engine.core.Rng.getWidth() , y * engine.core.Rng.getScreenHeight() / engine.core.Rng.getHeight() );
		frames( 1 );
	}

	public boolean key( int code , boolean down ) {
		KeyEvent e = new KeyEvent( down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP , code );
		return down ? view.onKeyDown( code , e ) : view.onKeyUp( code , e );
	}
}
