/*
 * Wraps an untyped list of records; get casts each entry back to DataRecord, so null entries come
 * back as null.
 */
package engine.data;

import engine.ComponentBase;
import engine.core.ObjectList;

/** A list of records. */
public class DataList extends ComponentBase {
	public final ObjectList items = new ObjectList();

	public DataRecord get( int i ) {
		return ( DataRecord ) items.get( i );
	}

	public void add( DataRecord record ) {
		items.add( record );
	}
}
