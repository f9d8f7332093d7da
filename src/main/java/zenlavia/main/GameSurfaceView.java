/*
 * GL view that registers itself, a SurfaceHandler and its GameRenderer with GameEngine, and starts
 * a RenderThread unless the engine is single-threaded. Key presses are turned into single-bit
 * flags and sent to EventPump. A back press is handed to the platform together with a
 * BackKeyListener, and backActive and backPending record whether it was accepted. The view does
 * not feed touches to the engine itself; TouchFrameLayout does that.
 */
package zenlavia.main;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

import J2meToAndriod.device.DeviceAdapter;

import engine.GameEngine;
import engine.core.EventPump;
import engine.input.InputState;

import platform.PlatformManager;

public final class GameSurfaceView extends GLSurfaceView {
    /**
     * Set once the platform accepts a back press and cleared by BackKeyListener.onCancel; while it
     * is set, RenderThread skips game updates.
     */
    public boolean backPending;
    public boolean paused;
    /**
     * RenderThread keeps looping until this becomes true.
     */
    boolean threadStopped;
    /**
     * RenderThread first stores the frame start here and then replaces it with the elapsed
     * milliseconds.
     */
    long lastFrameTime;
    boolean backActive;
    public GameRenderer renderer;
    Thread renderThread;

	public GameSurfaceView(Context context) {
		super(context);
		GameEngine.deviceAdapter = new DeviceAdapter();
		GameEngine.currentSurfaceView = this;
        GameEngine.surfaceHandler = new SurfaceHandler( this );
        setFocusable( true );
        setFocusableInTouchMode( true );
        setZOrderOnTop( true );
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil buffer.
        setEGLConfigChooser( 8 , 8 , 8 , 8 , 16 , 0 );
        renderer = new GameRenderer();
		GameEngine.rendererRef = new WeakReference<>(renderer);
        setRenderer( renderer );
        renderThread = new RenderThread( this );
        // In single-threaded mode the thread object exists but is never started, and GameRenderer
        // runs the update itself.
        if( !GameEngine.singleThreaded ) {
            renderThread.start();
        }

        this.getHolder().setFormat( PixelFormat.TRANSLUCENT );
    }

	/* Maps Android key codes to the engine's key flags. */
	private static int mapKeyCode( int key ) {
		// Every mapped value is a single bit, so flags can be combined; keys 7 and 8 keep this
		// starting 256, and unknown keys get Integer.MIN_VALUE, which callers treat as unhandled.
		int mapped = 256;
		switch( key ) {
			case KeyEvent.KEYCODE_BACK:
				mapped = 131072;
				break;
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_BUTTON_SELECT:
				mapped = 1;
				break;
			case KeyEvent.KEYCODE_1:
				mapped = 2;
				break;
			case KeyEvent.KEYCODE_2:
				mapped = 4;
				break;
			case KeyEvent.KEYCODE_3:
				mapped = 8;
				break;
			case KeyEvent.KEYCODE_4:
				mapped = 16;
				break;
			case KeyEvent.KEYCODE_5:
				mapped = 32;
				break;
			case KeyEvent.KEYCODE_6:
				mapped = 64;
				break;
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
				break;
			case KeyEvent.KEYCODE_9:
				mapped = 512;
				break;
			case KeyEvent.KEYCODE_STAR:
				mapped = 1024;
				break;
			case KeyEvent.KEYCODE_POUND:
				mapped = 2048;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				mapped = 4096;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mapped = 8192;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				mapped = 16384;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mapped = 32768;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				mapped = 262144;
				break;
			case KeyEvent.KEYCODE_MENU:
				mapped = 65536;
				break;
			default:
				mapped = Integer.MIN_VALUE;
				break;
		}
		return mapped;
	}

	@Override public final boolean onKeyDown( int keycode , KeyEvent event ) {
		boolean keyPressHandled = true;
		int mapkey = mapKeyCode( keycode );

		// The pump receives the key before the unhandled check, so unknown keys are sent as
		// Integer.MIN_VALUE too.
		EventPump.keyDown( mapkey );
		if( mapkey == Integer.MIN_VALUE ) {
			keyPressHandled = false;
		} else if( mapkey == 131072 ) {
			/* Ask the platform to handle back unless a handled back is still pending */
			if( !backPending || !backActive ) {
				// The platform is asked again unless a back is both pending and active; for
				// example, with both flags true a second press only reaches the pump. When back is
				// accepted, event 18 is sent, the same event MainActivity sends on pause.
				backActive = PlatformManager.getPlatform().back( new BackKeyListener( this ) );
				if( backActive ) {
					GameEngine.eventListener.onEvent( 18 , null );
					backPending = true;
				}
			}
		}
		return keyPressHandled;
	}

	@Override public final boolean onKeyUp( int keycode , KeyEvent event ) {
		int key = mapKeyCode( keycode );
		EventPump.keyUp( key );
		// Returning false for back and unknown keys leaves them to Android's default handling.
		return ( key != Integer.MIN_VALUE && key != 131072 );
	}

	@Override
	public final boolean onTouchEvent( MotionEvent ev ) {
		// When touchPassThrough is set, the touch is not consumed here, so Android can pass it on.
		if( InputState.touchPassThrough ) {
			return false;
		}
		return true;
	}

}
