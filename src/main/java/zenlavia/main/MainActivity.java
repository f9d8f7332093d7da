/*
 * Activity hosting the game. onCreate switches the engine to multi-threaded mode, records the
 * screen size and memory limit, places the GameSurfaceView inside a TouchFrameLayout, registers a
 * screen receiver and creates the platform. Each lifecycle callback first calls PlatformBridge,
 * then super, then updates the surface flags or sends numbered events to the engine listener.
 * visibleCount keeps event 19 from firing more than once while the activity is already in the
 * foreground.
 */
package zenlavia.main;

import bridge.ActivityResultHandler;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.mapapi.MapActivity;

import java.lang.ref.WeakReference;

import engine.GameEngine;
import engine.core.Rng;
import engine.release.core.ReleaseManager;
import engine.state.StateManager;

public class MainActivity extends MapActivity {

	public PlatformBridge platformBridge;
	boolean isPaused;

	public MainActivity() {
		platformBridge = new PlatformBridge();
		isPaused = false;
	}

	/**
	 * Acts only when the count reaches exactly 1, e.g. going from 0 to 1 sends event 19, while a
	 * second increment without an exit does nothing. The event is held back while a back press is
	 * pending, because BackKeyListener.onCancel sends 19 itself.
	 */
	final void enterForeground() {
		visibleCount++;
		if( visibleCount != 1 ) {
			return;
		}
		if( GameEngine.eventListener != null && !((GameSurfaceView)GameEngine.getSurfaceView()).backPending ) {
			GameEngine.eventListener.onEvent( 19 , null );
		}
	}

	/**
	 * Unlike enterForeground, this sends event 18 on every call, without checking the count.
	 */
	final void exitForeground() {
		visibleCount--;
		if( GameEngine.eventListener != null ) {
			GameEngine.eventListener.onEvent( 18 , null );
		}
	}

	private static FrameLayout.LayoutParams fullScreenLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT , FrameLayout.LayoutParams.FILL_PARENT );
		params.gravity = Gravity.CENTER;
		return params;
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onActivityResult( int requestCode , int resultCode , Intent data ) {
		// Codes 10 and 11 also go to ActivityResultHandler, and every result still reaches the
		// platform and super.
		switch( requestCode ) {
		case 10:
		case 11:
			ActivityResultHandler.handle( resultCode , data );
			break;
		}
		/* Forward activity result to platform */
		platformBridge.forwardActivityResult( requestCode , resultCode , data );
		/* Dispatch activity result to parent */
		super.onActivityResult( requestCode , resultCode , data );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// This must be set before GameSurfaceView is built, because its constructor starts
		// RenderThread only when the flag is false.
		GameEngine.singleThreaded = false;
		StateManager.reset();
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		Display display = getWindowManager().getDefaultDisplay();
		Rng.setScreenSize( display.getWidth() , display.getHeight() );
		Log.i( "view" , "height:" + display.getHeight() );
		Log.i( "view" , "width:" + display.getWidth() );
		// Integer division gives whole megabytes, e.g. 268435456 bytes becomes 256.
		GameEngine.maxMemoryMb = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		System.out.println( "maxMemory:" + GameEngine.maxMemoryMb );
		Window window = getWindow();
		window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN );
		window.setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		super.onCreate( savedInstanceState );
		GameEngine.init( this );
		// GameEngine holds the view only weakly; the layout's child reference from addView keeps
		// it alive.
		GameEngine.surfaceViewRef = new WeakReference<>( new GameSurfaceView( this ) );
		GameEngine.rootLayout = new TouchFrameLayout( this );

		GameEngine.rootLayout.addView( GameEngine.getSurfaceView() , fullScreenLayoutParams() );
		setContentView( GameEngine.rootLayout , fullScreenLayoutParams() );
		// Keys go to the focused view; the GL view turns them into the engine's key flags.
		GameEngine.getSurfaceView().requestFocus();
		IntentFilter filter = new IntentFilter();
		filter.addAction( Intent.ACTION_SCREEN_OFF );
		filter.addAction( Intent.ACTION_USER_PRESENT );
		// Registered here and unregistered in onDestroy, so both calls happen once per activity
		// instance.
		registerReceiver( screenReceiver , filter );
		platformBridge.createPlatform();
	}

	@Override
	protected void onDestroy() {
		/* Destroy platform instance. */
		platformBridge.destroyPlatform();
		unregisterReceiver( screenReceiver );
		// Engine resources are released after the platform is destroyed, and event 20 is sent last
		// before super.
		ReleaseManager.releaseAll();
		StateManager.reset();
		if( GameEngine.eventListener != null ) {
			GameEngine.eventListener.onEvent( 20 , null );
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		/* Pause platform instance. */
		platformBridge.pausePlatform();
		super.onPause();
		((GameSurfaceView) GameEngine.getSurfaceView()).paused = true;
		exitForeground();
	}

	@Override
	protected void onResume() {
		/* Resume platform instance. */
		platformBridge.resumePlatform();
		super.onResume();
		((GameSurfaceView) GameEngine.getSurfaceView()).paused = false;
		enterForeground();
	}

	@Override
	protected void onStart() {
		/* Start platform instance. */
		platformBridge.startPlatform();
		super.onStart();
	}

	@Override
	protected void onStop() {
		/* Stop platform instance. */
		platformBridge.stopPlatform();
		super.onStop();
		if( GameEngine.eventListener != null ) {
			// Event 16 is sent on every stop, after the platform has stopped.
			GameEngine.eventListener.onEvent( 16 , null );
		}
	}

	private final BroadcastReceiver screenReceiver = new ScreenReceiver( this );

	/**
	 * Counts unmatched enterForeground calls.
	 */
	int visibleCount = 0;
}
