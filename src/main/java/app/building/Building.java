package app.building;

import app.building.kinds.CollectorBuilding;
import app.building.kinds.CustomBuilding;
import app.building.kinds.PlotBuilding;
import engine.ComponentBase;
import engine.core.NameKey;
import engine.core.Size;
import engine.data.DataRecord;

/** A building on the island: its id, type, cell position, level and whether it is built. */
public class Building extends ComponentBase {
	public int id, x, y, level;
	public BuildingType type;
	public boolean built;

	public int getLevel() {
		return level;
	}

	/** The footprint in cells; the type's at every level. */
	public Size getSize( int level ) {
		Size s = new Size();
		s.width = type.width;
		s.height = type.height;
		return s;
	}

	static final NameKey ID = new NameKey( "mybId" ), TYPE = new NameKey( "bId" ), AT = new NameKey( "coordinate" ), LEVEL = new NameKey( "level" ), STATE = new NameKey( "state" );

	/** The building of the kind its type's category gives (1 collector, 2 plot, 3 shore), loaded from the record. */
	public static Building fromRecord( DataRecord r ) {
		int category = BuildingType.get( r.getInt( TYPE ) ).category;
		Building b = category == 1 ? new CollectorBuilding() : category == 2 ? new PlotBuilding() : category == 3 ? new CustomBuilding() : new Building();
		b.load( r );
		return b;
	}

	/**
	 * Takes the server's record: "mybId", "bId" (the type's id), "coordinate" ("x,y"), "level" and
	 * "state" (0: built, else a timed job is under way).
	 */
	public void load( DataRecord r ) {
		id = r.getInt( ID );
		type = BuildingType.get( r.getInt( TYPE ) );
		String[] at = r.getText( AT ).text.split( "," );
		x = Integer.parseInt( at[0].trim() );
		y = Integer.parseInt( at[1].trim() );
		level = r.getInt( LEVEL );
		built = r.getInt( STATE ) == 0;
	}
}
