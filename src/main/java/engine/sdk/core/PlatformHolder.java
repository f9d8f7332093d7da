package engine.sdk.core;

/** The channel name picked at start, "" when the package names none. */
public final class PlatformHolder {
	public static String name = "";
}
