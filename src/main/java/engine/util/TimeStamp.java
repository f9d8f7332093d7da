package engine.util;

import engine.core.NameKey;

/** A point in time in milliseconds since 1970, as the server writes it. */
public class TimeStamp {
	public long millis;

	/** Reads a text of milliseconds. */
	public static TimeStamp parse( NameKey text ) {
		TimeStamp t = new TimeStamp();
		t.millis = Long.parseLong( text.text.trim() );
		return t;
	}
}
