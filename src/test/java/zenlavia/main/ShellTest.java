/*
 * Builds the program through Harness under Robolectric and checks the shell. It covers the
 * platform chosen at launch, frames with and without RenderThread, key flags and back, touch
 * scaling, and lifecycle and activity results reaching EvtUtil and the platform. The flags the
 * tests set are static, so clear resets them after each test.
 */
package zenlavia.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import bridge.ActivityResultHandler;
import bridge.PlatformLifecycle;
import bridge.TouchFilter;
import engine.GameEngine;
import engine.core.EventPump;
import engine.core.GlCapabilities;
import engine.event.EvtUtil;
import engine.input.InputState;
import engine.sdk.core.PlatformHolder;
import engine.sdk.core.PlatformRegistry;
import game.GameLoop;
import platform.Platform;
import platform.PlatformManager;
import platform.channel.ChannelPlatform;
import render.Drawable;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@After
	public void clear() {
		TouchFilter.overlayShown = false;
		InputState.touchPassThrough = false;
		GlCapabilities.limited = false;
	}

	/**
	 * Puts a plain Platform into PlatformManager's private static field by reflection. Calls after
	 * this take the default path instead of ChannelPlatform's.
	 */
	private static void defaultPlatform() throws Exception {
		Field f = PlatformManager.class.getDeclaredField( "platform" );
		f.setAccessible( true );
		f.set( null , new Platform() );
	}

	/**
	 * Fails with an index of -1 when no event has been recorded.
	 */
	private static Object lastEvent() {
		return EvtUtil.getInstance().events.get( EvtUtil.getInstance().events.size() - 1 );
	}

	@Test
	public void launchPicksChannelOrDefault() throws Exception {
		assertEquals( "CMGE" , PlatformHolder.name );
		Harness h = new Harness();
		assertSame( h.view , GameEngine.rootLayout.getChildAt( 0 ) );
		assertTrue( ( ( ChannelPlatform ) PlatformRegistry.current ).calls.contains( "create" ) );
		assertSame( GameEngine.eventListener , EvtUtil.getInstance() );

		defaultPlatform();
		HLApplication app = ( HLApplication ) RuntimeEnvironment.getApplication();
		// Running onCreate again under another package name leaves PlatformHolder.name empty and
		// PlatformManager holding a plain Platform.
		app.getApplicationInfo().packageName = "zenlavia.other";
		app.onCreate();
		assertEquals( "" , PlatformHolder.name );
		assertEquals( Platform.class , PlatformManager.getPlatform().getClass() );
	}

	@Test
	public void framesInBothThreadModes() throws Exception {
		Harness h = new Harness();
		// After three frames, two glDeleteTextures calls and an empty drawables list are expected.
		h.renderer().textureIds.add( 7 );
		Drawable d = new Drawable();
		d.texture = 9;
		h.renderer().drawables.add( d );
		int updates = GameLoop.updates;
		long t = System.currentTimeMillis();
		h.frames( 3 );
		// Three frames take at least 60 ms, that is at least 20 ms a frame.
		assertTrue( System.currentTimeMillis() - t >= 60 );
		assertTrue( GameLoop.prepared );
		assertEquals( updates + 3 , GameLoop.updates );
		assertEquals( 3 , h.gl.count( "glClear" ) );
		assertEquals( 2 , h.gl.count( "glDeleteTextures" ) );
		assertEquals( 0 , h.renderer().drawables.size() );
		// The projection matches the 480 by 800 surface set in Harness, with y running from 0 at
		// the top to 800 at the bottom.
		assertTrue( h.gl.calls.contains( "glOrthof[0.0, 480.0, 800.0, 0.0, 1024.0, -1024.0]" ) );

		// With limited set, a frame does not raise GameLoop.updates.
		GlCapabilities.limited = true;
		h.frames( 1 );
		assertEquals( updates + 3 , GameLoop.updates );
		GlCapabilities.limited = false;

		// RenderThread updates, the GL thread draws what it hands over.
		GameEngine.singleThreaded = false;
		// The flag must be false before start, since stopThread ends the thread through this same
		// flag.
		h.view.threadStopped = false;
		RenderThread thread = new RenderThread( h.view );
		thread.start();
		h.frames( 3 );
		h.view.threadStopped = true;
		thread.join( 2000 );
		// The first part already raised updates by 3. Reaching at least updates + 5 means the
		// three frames here added at least two.
		assertTrue( GameLoop.updates >= updates + 5 );
		assertFalse( thread.isAlive() );
	}

	@Test
	public void keysBecomeFlags() {
		Harness h = new Harness();
		assertTrue( h.key( KeyEvent.KEYCODE_5 , true ) );
		assertTrue( h.key( KeyEvent.KEYCODE_DPAD_CENTER , true ) );
		h.frames( 1 );
		// After a frame, keys 5 and DPAD_CENTER appear as 32 | 262144, that is 1 << 5 and 1 << 18.
		// KEYCODE_A is not handled, down or up.
		assertEquals( 32 | 262144 , EventPump.keysPressed );
		assertTrue( h.key( KeyEvent.KEYCODE_5 , false ) );
		assertFalse( h.key( KeyEvent.KEYCODE_A , true ) );
		assertFalse( h.key( KeyEvent.KEYCODE_A , false ) );
	}

	@Test
	public void backAsksThePlatform() throws Exception {
		Harness h = new Harness();
		// With ChannelPlatform, back is handled, marks backPending, records event 18 and shows the
		// exit dialog. Idling the main looper after cancel records 19 and clears backPending.
		assertTrue( h.key( KeyEvent.KEYCODE_BACK , true ) );
		assertTrue( h.view.backPending );
		assertEquals( 18 , lastEvent() );
		AlertDialog dialog = ( ( ChannelPlatform ) PlatformManager.getPlatform() ).exitDialog;
		assertTrue( dialog.isShowing() );
		dialog.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 19 , lastEvent() );
		assertFalse( h.view.backPending );
		assertFalse( h.key( KeyEvent.KEYCODE_BACK , false ) );

		// With the default Platform, back only sets bit 131072 (1 << 17) in keysPressed and adds
		// no event.
		defaultPlatform();
		int events = EvtUtil.getInstance().events.size();
		h.frames( 1 );
		assertTrue( h.key( KeyEvent.KEYCODE_BACK , true ) );
		h.frames( 1 );
		assertEquals( 131072 , EventPump.keysPressed );
		assertFalse( h.view.backPending );
		assertEquals( events , EvtUtil.getInstance().events.size() );
	}

	@Test
	public void touchesMapToLogicalUnits() {
		Harness h = new Harness();
		int sw = engine.core.Rng.getScreenWidth(), sh = engine.core.Rng.getScreenHeight();
		h.touch( MotionEvent.ACTION_DOWN , sw / 2 , sh / 2 );
		h.frames( 1 );
		// The screen centre maps to 240, 400, half of the 480 by 800 logical size; a quarter of
		// the width maps to 120.
		assertEquals( 240 , ( ( engine.core.TouchPoint ) EventPump.touches.get( 0 ) ).x );
		assertEquals( 400 , ( ( engine.core.TouchPoint ) EventPump.touches.get( 0 ) ).y );
		h.touch( MotionEvent.ACTION_MOVE , sw / 4 , sh / 4 );
		h.frames( 1 );
		assertEquals( 120 , ( ( engine.core.TouchPoint ) EventPump.touches.get( 0 ) ).x );
		// With overlayShown set, the release is dropped: released stays null and no touch remains.
		TouchFilter.overlayShown = true;
		h.touch( MotionEvent.ACTION_UP , 0 , 0 );
		h.frames( 1 );
		assertNull( EventPump.released );
		assertEquals( 0 , EventPump.touches.size() );

		MotionEvent e = MotionEvent.obtain( 0 , 0 , MotionEvent.ACTION_DOWN , 1 , 1 , 0 );
		assertTrue( h.view.onTouchEvent( e ) );
		// onTouchEvent returns true normally and false once touchPassThrough is set.
		InputState.touchPassThrough = true;
		assertFalse( h.view.onTouchEvent( e ) );
	}

	@Test
	public void lifecycleReachesPlatformAndGame() {
		Harness h = new Harness();
		ChannelPlatform p = ( ChannelPlatform ) PlatformManager.getPlatform();
		assertTrue( PlatformLifecycle.resumed );
		h.controller.pause();
		assertEquals( 18 , lastEvent() );
		assertTrue( h.view.paused );
		assertFalse( PlatformLifecycle.resumed );
		h.activity.sendBroadcast( new Intent( Intent.ACTION_SCREEN_OFF ) );
		shadowOf( Looper.getMainLooper() ).idle();
		// Screen off lowers visibleCount to -1, and resume brings it back to 0. The last event
		// stays 18 until USER_PRESENT records 19.
		assertEquals( -1 , h.activity.visibleCount );
		h.controller.resume();
		assertEquals( 0 , h.activity.visibleCount );
		assertEquals( 18 , lastEvent() );
		h.activity.sendBroadcast( new Intent( Intent.ACTION_USER_PRESENT ) );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 19 , lastEvent() );

		Intent data = new Intent();
		h.activity.onActivityResult( 11 , 3 , data );
		assertEquals( 3 , ActivityResultHandler.resultCode );
		// Request 12 with null data leaves resultCode at 3 but still reaches the platform.
		h.activity.onActivityResult( 12 , 4 , null );
		assertEquals( 3 , ActivityResultHandler.resultCode );
		assertTrue( p.calls.contains( "activityResult 12" ) );

		h.controller.pause().stop();
		// Stop records event 16 and destroy records 20; destroy is also the platform's last call.
		assertEquals( 16 , lastEvent() );
		h.controller.destroy();
		assertEquals( 20 , lastEvent() );
		assertEquals( "destroy" , p.calls.get( p.calls.size() - 1 ) );
	}
}
