package app.social;

import client.Player;
import engine.core.NameKey;
import engine.core.ObjectList;

/** Who else the island shows: the friend whose island is visited, and the pets by their ids. */
public class BuildingRegistry {
	public final Player friend = new Player();
	public final Pets pets = new Pets();

	/** Values in order of arrival, one a key: putting a key again replaces its value in place. */
	public static final class Pets {
		public final ObjectList list = new ObjectList();
		private final ObjectList keys = new ObjectList();

		public void clear() {
			list.clear();
			keys.clear();
		}

		public void put( Object value , NameKey key ) {
			int i = keys.indexOf( key );
			if( i < 0 ) {
				keys.add( key );
				list.add( value );
			} else {
				list.set( i , value );
			}
		}

		public Object get( int i ) {
			return list.get( i );
		}
	}
}
