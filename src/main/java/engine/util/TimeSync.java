package engine.util;

/** Keeps the game's clock on the server's time. */
public class TimeSync {
	/** Milliseconds the server's time is ahead of this device's; the last started sync sets it. */
	public static long offset;

	public void start( TimeStamp server ) {
		offset = server.millis - System.currentTimeMillis();
	}
}
