package app.building;

import app.building.kinds.CollectorBuilding;
import app.island.ManorScene;
import app.util.ItemList;
import client.GameClient;
import engine.core.NameKey;
import engine.core.ObjectList;
import engine.core.Point;
import engine.core.Size;
import engine.data.DataRecord;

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

	/** Cells no building covers (Point), in row order; known once recount has run. */
	public final ObjectList freeSpots = new ObjectList();

	/** The collectors within influence range of the building were it at x, y. */
	public ItemList linkedBuildings( Building b , int x , int y ) {
		ItemList list = new ItemList();
		Size s = b.getSize( b.getLevel() );
		int r = GameClient.getInstance().influenceRange.radius;
		for( int i = 0; i < all.size(); i++ ) {
			Building o = ( Building ) all.get( i );
			Size t = o.getSize( o.getLevel() );
			if( o != b && o instanceof CollectorBuilding && o.x < x + s.width + r && x - r < o.x + t.width && o.y < y + s.height + r && y - r < o.y + t.height ) {
				list.items.add( o );
			}
		}
		return list;
	}

	/** The cells (Point) the building covers with its corner at x, y. */
	public ItemList footprint( Building b , int x , int y ) {
		ItemList list = new ItemList();
		Size s = b.getSize( b.getLevel() );
		for( int j = y; j < y + s.height; j++ ) {
			for( int i = x; i < x + s.width; i++ ) {
				Point p = new Point();
				p.x = i;
				p.y = j;
				list.items.add( p );
			}
		}
		return list;
	}

	/** A request's record of a building's cells: id and coordinate "x,y;x,y...". */
	public static DataRecord toRecord( int id , ItemList footprint ) {
		DataRecord r = new DataRecord();
		StringBuilder cells = new StringBuilder();
		for( int i = 0; i < footprint.items.size(); i++ ) {
			Point p = ( Point ) footprint.get( i );
			cells.append( i > 0 ? ";" : "" ).append( p.x ).append( ',' ).append( p.y );
		}
		r.putInt( new NameKey( "id" ) , id );
		r.putText( new NameKey( "coordinate" ) , new NameKey( cells.toString() ) );
		return r;
	}

	public int countOfType( int typeId ) {
		int n = 0;
		for( int i = 0; i < all.size(); i++ ) {
			n += ( ( Building ) all.get( i ) ).type.id == typeId ? 1 : 0;
		}
		return n;
	}

	public int countOfCategory( int category ) {
		int n = 0;
		for( int i = 0; i < all.size(); i++ ) {
			n += ( ( Building ) all.get( i ) ).type.category == category ? 1 : 0;
		}
		return n;
	}

	/** Finds the free cells again; from then on placing tries them first. */
	public void recount() {
		freeSpots.clear();
		for( int y = 0; y < ManorScene.ROWS; y++ ) {
			for( int x = 0; x < ManorScene.COLUMNS; x++ ) {
				boolean free = true;
				for( int i = 0; free && i < all.size(); i++ ) {
					Building b = ( Building ) all.get( i );
					Size s = b.getSize( b.getLevel() );
					free = x < b.x || y < b.y || x >= b.x + s.width || y >= b.y + s.height;
				}
				if( free ) {
					Point p = new Point();
					p.x = x;
					p.y = y;
					freeSpots.add( p );
				}
			}
		}
		GameClient.getInstance().freeSpotsKnown = true;
	}

	/** Buildings the player holds to place, each a BuildingListEntry. */
	public final ObjectList entries = new ObjectList();
}
