package platform;

import android.app.Activity;
import android.content.Intent;

/**
 * A distribution channel's SDK as the game sees it. This base is the default platform, used when
 * the package names no channel: it does nothing and leaves back to the game.
 */
public class Platform {
	public String name = "";

	public void startApp() {
	}

	public void create( Activity activity ) {
	}

	public void start() {
	}

	public void activityResult( int requestCode , int resultCode , Intent data ) {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	/** True when the platform takes over back and later answers the listener. */
	public boolean back( BackListener listener ) {
		return false;
	}
}
