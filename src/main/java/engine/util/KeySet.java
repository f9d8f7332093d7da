package engine.util;

import java.util.HashMap;

/** Values by key (keys compared by equals). */
public class KeySet extends HashMap<Object, Object> {
	public boolean contains( Object key ) {
		return containsKey( key );
	}
}
