package engine.cache;

import java.util.HashMap;

/** Loaded resources by name; released ones are dropped at the next flush on the GL thread. */
public final class ResourceCache {
	private static final HashMap<Object, Object> loaded = new HashMap<Object, Object>();
	private static final HashMap<Object, Object> released = new HashMap<Object, Object>();

	public static synchronized Object get( Object key ) {
		return loaded.get( key );
	}

	public static synchronized void put( Object key , Object value ) {
		loaded.put( key , value );
		released.remove( key );
	}

	public static synchronized void release( Object key ) {
		released.put( key , loaded.get( key ) );
	}

	public static synchronized void flush() {
		for( Object key : released.keySet() ) {
			loaded.remove( key );
		}
		released.clear();
	}

	public static synchronized void releaseAll() {
		released.putAll( loaded );
	}
}
