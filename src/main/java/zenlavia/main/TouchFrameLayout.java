/*
 * Root layout that sees each touch before its children. Unless TouchFilter intercepts the event,
 * every pointer is scaled from screen pixels to game coordinates and the list goes to EventPump as
 * a down, move or up; an intercepted event resets the pump instead. Either way the event then
 * continues through normal dispatch.
 */
package zenlavia.main;

import bridge.TouchFilter;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import engine.core.EventPump;
import engine.core.ObjectList;
import engine.core.Rng;
import engine.core.TouchPoint;

/** View which detects multiple touchpoints and dispatched them to the engine. */
public final class TouchFrameLayout extends FrameLayout {
	
	public TouchFrameLayout(Context context) {
		super(context);
		setFocusable(true);
	}	

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if( !TouchFilter.intercepts( event )) {
			ObjectList mpts = new ObjectList();
			// All pointers are collected in reverse index order, so the list begins with the
			// highest index.
			for( int i = event.getPointerCount() - 1; i >= 0; --i ) {
				int px = ( int ) event.getX( i );
				int py = ( int ) event.getY( i );
				float f_w = ( float ) Rng.getWidth();
				float f_h = ( float ) Rng.getHeight();
				// Scaling truncates twice; for example, with game width 480, screen width 960 and
				// x 300.7, px is 300 and the mapped value is 150.
				int mapped_px = ( int ) ( px * f_w / ( float ) Rng.getScreenWidth() );
				int mapped_py = ( int ) ( py * f_h / ( float ) Rng.getScreenHeight() );
				int pid = event.getPointerId( i );


				mpts.add( new TouchPoint( pid , mapped_px , mapped_py ) );
			}
			/* pointer down/up actions fold onto down/up */
			switch( ( event.getAction() & MotionEvent.ACTION_MASK ) % 5 ) {
				case MotionEvent.ACTION_DOWN:
					EventPump.touchDown( mpts );
					break;
				case MotionEvent.ACTION_MOVE:
					EventPump.touchMove( mpts );
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					EventPump.touchUp( mpts );
					break;
			}
		} else {
			EventPump.reset();
		}
		// Children and this view's own handling still get the event, whether or not the engine
		// took it.
		return super.dispatchTouchEvent(event);
	}


	
}
