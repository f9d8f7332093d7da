/*
 * Static holders shared by the activity, its views and the GL thread. init stores the activity
 * that getActivity returns, and getSurfaceView returns null until surfaceViewRef is set.
 */
package engine;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

import J2meToAndriod.device.DeviceAdapter;

/**
 * Static handles the activity, its views and the GL thread share.
 */
public class GameEngine {
	public static EngineListener eventListener;
	/**
	 * Held weakly, so getSurfaceView may return null once the view has been collected.
	 */
	public static WeakReference<View> surfaceViewRef;
	public static View currentSurfaceView;
	public static WeakReference<GLSurfaceView.Renderer> rendererRef;
	public static Handler surfaceHandler;
	public static DeviceAdapter deviceAdapter;
	public static FrameLayout rootLayout;
	public static boolean singleThreaded;
	public static long maxMemoryMb;
	public static GL10 gl;
	private static Activity activity;

	public static void init( Activity a ) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static View getSurfaceView() {
		return surfaceViewRef == null ? null : surfaceViewRef.get();
	}
}
