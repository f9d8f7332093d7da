package zenlavia.main;

import android.os.Handler;
import android.os.Looper;

/** The GL view's handler on the UI thread. */
public final class SurfaceHandler extends Handler {

	SurfaceHandler( GameSurfaceView view ) {
		super( Looper.getMainLooper() );
	}
}
