package app.core;

import engine.cache.ResourceCache;
import engine.core.NameKey;

/** The string table: asset "strings", one "id=text" a line. */
public final class Strings {
	/** A new key with the text of id, or null when the table has none. */
	public static NameKey get( int id ) {
		String prefix = id + "=";
		for( String line : ResourceCache.text( "strings" ) ) {
			if( line.startsWith( prefix ) ) {
				return new NameKey( line.substring( prefix.length() ) );
			}
		}
		return null;
	}
}
