package app.util;

import engine.core.ObjectList;

/** A list of items (buildings, cells). */
public class ItemList {
	public final ObjectList items = new ObjectList();

	public Object get( int i ) {
		return items.get( i );
	}
}
