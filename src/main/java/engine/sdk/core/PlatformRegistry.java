package engine.sdk.core;

import platform.Platform;

/** The platform created for the running activity. */
public final class PlatformRegistry {
	public static Platform current;

	public static void register( Platform platform ) {
		current = platform;
	}
}
