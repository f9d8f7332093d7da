package bridge;

/** Lifecycle hooks the channel SDKs read: whether the game was created and is in front. */
public final class PlatformLifecycle {
	public static boolean created;
	public static boolean resumed;

	public static void onCreate() {
		created = true;
	}

	public static void onResume() {
		resumed = true;
	}

	public static void onPause() {
		resumed = false;
	}
}
