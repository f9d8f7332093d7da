package engine.core;

import java.util.ArrayList;

/** Untyped list; callers lock the list itself when threads share it. */
public class ObjectList {
	private final ArrayList<Object> items;

	public ObjectList() {
		items = new ArrayList<Object>();
	}

	public ObjectList( int capacity ) {
		items = new ArrayList<Object>( capacity );
	}

	public void add( Object o ) {
		items.add( o );
	}

	public Object get( int i ) {
		return items.get( i );
	}

	public void set( int i , Object o ) {
		items.set( i , o );
	}

	public Object remove( int i ) {
		return items.remove( i );
	}

	public boolean remove( Object o ) {
		return items.remove( o );
	}

	public int size() {
		return items.size();
	}

	/** Grows with nulls or cuts the list to n entries. */
	public void resize( int n ) {
		while( items.size() > n ) {
			items.remove( items.size() - 1 );
		}
		while( items.size() < n ) {
			items.add( null );
		}
	}

	public void clear() {
		items.clear();
	}

	public int indexOf( Object o ) {
		return items.indexOf( o );
	}

	public void swap( int i , int j ) {
		items.set( i , items.set( j , items.get( i ) ) );
	}
}
