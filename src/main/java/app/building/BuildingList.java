package app.building;

import app.building.kinds.CollectorBuilding;
import engine.core.ObjectList;

/** The player's buildings. */
public class BuildingList {
	public final ObjectList all = new ObjectList();

	public ObjectList getCollectors() {
		ObjectList list = new ObjectList();
		for( int i = 0; i < all.size(); i++ ) {
			if( all.get( i ) instanceof CollectorBuilding ) {
				list.add( all.get( i ) );
			}
		}
		return list;
	}

	/** Buildings the player holds to place, each a BuildingListEntry. */
	public final ObjectList entries = new ObjectList();
}
