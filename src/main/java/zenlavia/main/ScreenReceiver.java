package zenlavia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Screen off pauses the game like leaving it; unlock brings it back. */
final class ScreenReceiver extends BroadcastReceiver {

	ScreenReceiver( MainActivity owner ) {
		activity = owner;
	}

	@Override public final void onReceive( Context context , Intent intent ) {
		if( Intent.ACTION_SCREEN_OFF.equals( intent.getAction() ) ) {
			activity.exitForeground();
		} else if( Intent.ACTION_USER_PRESENT.equals( intent.getAction() ) ) {
			activity.enterForeground();
		}
	}

	final MainActivity activity;
}
