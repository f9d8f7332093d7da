package bridge;

import android.view.MotionEvent;

/** Lets an SDK overlay own the touches while it is shown. */
public final class TouchFilter {
	public static boolean overlayShown;

	public static boolean intercepts( MotionEvent event ) {
		return overlayShown;
	}
}
