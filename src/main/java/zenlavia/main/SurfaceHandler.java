package zenlavia.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs requests for the GL view on the UI thread; STOP ends its RenderThread. */
public final class SurfaceHandler extends Handler {
	public static final int STOP = 1;

	SurfaceHandler( GameSurfaceView view ) {
		super( Looper.getMainLooper() );
		surfaceView = view;
	}

	@Override public final void handleMessage( Message msg ) {
		if( msg.what == STOP ) {
			surfaceView.threadStopped = true;
		}
	}

	final GameSurfaceView surfaceView;
}
