/*
 * Back-press callback for the platform: cancel sends engine event 19 and clears backPending if
 * back was active, and completion finishes the activity and exits the process.
 */
package zenlavia.main;

import engine.GameEngine;

import platform.BackListener;

final class BackKeyListener implements BackListener {

	BackKeyListener( GameSurfaceView surface ) {
		surfaceView = surface;
	}

	@Override public final void onCancel() {
		if( surfaceView.backActive ) {
			GameEngine.eventListener.onEvent( 19 , null );
			surfaceView.backPending = false;
		}
	}

	@Override public final void onComplete() {
		GameEngine.getActivity().finish();
		System.exit( 0 );
	}

	final GameSurfaceView surfaceView;
}
