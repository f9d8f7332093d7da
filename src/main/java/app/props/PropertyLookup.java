package app.props;

import engine.cache.ResourceCache;
import engine.core.NameKey;
import engine.util.KeySet;

/** A set of keys read from a data asset, one a line. */
public class PropertyLookup {
	public final KeySet keys = new KeySet();

	public PropertyLookup( String asset ) {
		for( String line : ResourceCache.text( asset ) ) {
			keys.put( new NameKey( line.trim() ) , Boolean.TRUE );
		}
	}
}
