package client;

import engine.core.NameKey;
import engine.data.DataRecord;

/** A player's own values as the server sends them ("user" records): the gold held. */
public class Player {
	static final NameKey GOLD = new NameKey( "gold" );
	public int gold;

	/** Takes the record; an update changes only the values it carries, else a missing one is 0. */
	public void load( DataRecord r , boolean update ) {
		if( !update || r.has( GOLD ) ) {
			gold = r.getInt( GOLD );
		}
	}
}
