// Stand-in for the channel SDKs behind platform.Platform (outside code that can't be had): it
// records the lifecycle calls it gets, and back shows its exit dialog, whose buttons answer the
// listener. Nothing here bills or signs in.
package platform.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.ArrayList;

import engine.GameEngine;
import platform.BackListener;
import platform.Platform;

public class ChannelPlatform extends Platform {
	public final ArrayList<String> calls = new ArrayList<String>();
	public AlertDialog exitDialog;
	private BackListener listener;

	public ChannelPlatform( String channel ) {
		name = channel;
	}

	@Override public void startApp() { calls.add( "startApp" ); }
	@Override public void create( Activity activity ) { calls.add( "create" ); }
	@Override public void start() { calls.add( "start" ); }
	@Override public void activityResult( int requestCode , int resultCode , Intent data ) { calls.add( "activityResult " + requestCode ); }
	@Override public void resume() { calls.add( "resume" ); }
	@Override public void pause() { calls.add( "pause" ); }
	@Override public void stop() { calls.add( "stop" ); }
	@Override public void destroy() { calls.add( "destroy" ); }

	@Override public boolean back( BackListener backListener ) {
		calls.add( "back" );
		listener = backListener;
		exitDialog = new AlertDialog.Builder( GameEngine.getActivity() ).setMessage( "Exit?" )
				.setPositiveButton( "OK" , ( d , w ) -> confirm() )
				.setNegativeButton( "Cancel" , ( d , w ) -> cancel() ).show();
		return true;
	}

	/** The dialog's confirm button. */
	public void confirm() {
		listener.onComplete();
	}

	/** The dialog's cancel button. */
	public void cancel() {
		listener.onCancel();
	}
}
