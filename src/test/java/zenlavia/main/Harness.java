package zenlavia.main;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import engine.GameEngine;
import engine.core.Event;
import gl.RecordingGL;
import server.GameServer;

/** Starts the program as Robolectric does, drives frames through GameRenderer, feeds input. */
public final class Harness {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GameSurfaceView view;
	public final RecordingGL gl = new RecordingGL();
	/** The game server stand-in the client is pointed at, if one was started. */
	public GameServer server;

	/** Starts the game server stand-in on a free port, points the client at it, then the program. */
	public static Harness withServer() {
		GameServer s = GameServer.start( 0 );
		System.setProperty( "server.port" , "" + s.port );
		Harness h = new Harness();
		h.server = s;
		return h;
	}

	/** Stops the stand-in started by withServer. */
	public void stopServer() {
		server.stop();
		System.clearProperty( "server.port" );
	}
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

	/**
	 * Runs the first frame, then frames until the start's requests have been answered: requests go
	 * out in order, so once a probe sent after them comes back, their replies have been handed on.
	 */
	public client.GameClient ready() {
		frames( 1 );
		client.GameClient game = client.GameClient.getInstance();
		final boolean[] back = new boolean[1];
		net.MessageHandler probe = new net.MessageHandler() {
			@Override
			public void onMessage( net.GameMessage msg ) {
				back[0] |= msg.type == 0;
			}

			@Override
			public void onTick( int delta ) {
			}
		};
		game.net.addHandler( probe );
		game.net.send( 0 , new engine.core.NameKey( "probe" ) , new engine.core.NameKey( "probe" ) , new engine.core.NameKey( "probe" ) , 0 , new engine.data.DataRecord() , true , true , true , null );
		for( int i = 0; i < 300 && !back[0]; i++ ) {
			try {
				Thread.sleep( 10 );
			} catch( InterruptedException e ) {
				throw new RuntimeException( e );
			}
			frames( 1 );
		}
		game.net.removeHandler( probe );
		return game;
	}

	/** The first call of the kind (and, unless null, of what) the frame drew, or null. */
	public static Event.Call find( Event e , String kind , String what ) {
		for( int i = 0; i < e.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) e.calls.get( i );
			if( c.kind.equals( kind ) && ( what == null || String.valueOf( c.what ).equals( what ) ) ) {
				return c;
			}
		}
		return null;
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

	/** A touch action at a logical point, then a frame. */
	void at( int action , int x , int y ) {
		touch( action , x * engine.core.Rng.getScreenWidth() / engine.core.Rng.getWidth() , y * engine.core.Rng.getScreenHeight() / engine.core.Rng.getHeight() );
		frames( 1 );
	}

	/** A tap at a logical point: down, a frame, up, a frame. */
	public void tap( int x , int y ) {
		at( MotionEvent.ACTION_DOWN , x , y );
		at( MotionEvent.ACTION_UP , x , y );
	}

	/** A drag between logical points: down, a move halfway and one to the end, up, a frame after each. */
	public void drag( int x0 , int y0 , int x1 , int y1 ) {
		at( MotionEvent.ACTION_DOWN , x0 , y0 );
		at( MotionEvent.ACTION_MOVE , ( x0 + x1 ) / 2 , ( y0 + y1 ) / 2 );
		at( MotionEvent.ACTION_MOVE , x1 , y1 );
		at( MotionEvent.ACTION_UP , x1 , y1 );
	}

	/** A key sent through the activity's window, as Android sends it; true when it was handled. */
	public boolean key( int code , boolean down ) {
		return activity.dispatchKeyEvent( new KeyEvent( down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP , code ) );
	}
}
