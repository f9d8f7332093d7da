package bridge;

import android.content.Intent;

/** Keeps the last result of the SDK activities started with request codes 10 and 11. */
public final class ActivityResultHandler {
	public static int resultCode;
	public static Intent data;

	public static void handle( int code , Intent intent ) {
		resultCode = code;
		data = intent;
	}
}
