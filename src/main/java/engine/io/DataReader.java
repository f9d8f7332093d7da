package engine.io;

import engine.cache.ResourceCache;
import engine.core.NameKey;

/** Reads numbers in order from a data asset (plain text, numbers separated by white space). */
public class DataReader {
	public int offset;
	private String[] values;

	/** False when the asset is missing. */
	public boolean open( NameKey name ) {
		try {
			values = String.join( " " , ResourceCache.text( name.text ) ).trim().split( "\\s+" );
			return true;
		} catch( RuntimeException e ) {
			return false;
		}
	}

	public short readShort() {
		return Short.parseShort( values[offset++] );
	}
}
