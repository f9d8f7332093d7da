package client;

import engine.util.TimeSync;

/** The game's time, which follows the server's once a TimeSync has started. */
public class Clock {
	/** Seconds since 1970 on the server's time. */
	public int now() {
		return ( int ) ( ( System.currentTimeMillis() + TimeSync.offset ) / 1000 );
	}
}
