package app.building;

import app.building.kinds.CollectorBuilding;
import app.building.kinds.CustomBuilding;
import app.building.kinds.PlotBuilding;
import client.GameClient;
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

	// The manor's actions: reverted (an action undone), finish time of the build under way (clock
	// seconds), highlighted.
	public boolean reverted, highlighted;
	public int finishTime;

	/** A new building of the type, of the kind its category makes: 1 collector, 3 plot, 2 shore. */
	public static Building fromType( BuildingType type ) {
		Building b = type.category == 1 ? new CollectorBuilding() : type.category == 3 ? new PlotBuilding() : type.category == 2 ? new CustomBuilding() : new Building();
		b.type = type;
		return b;
	}

	public static boolean isCollector( Building b ) {
		return b instanceof CollectorBuilding;
	}

	static final NameKey ID = new NameKey( "mybId" ), TYPE = new NameKey( "bId" ), AT = new NameKey( "coordinate" ), LEVEL = new NameKey( "level" ), STATE = new NameKey( "state" ),
			REMAINING = new NameKey( "remainingtime" );

	/** The building of the kind its type's category gives (fromType), loaded from the record. */
	public static Building fromRecord( DataRecord r ) {
		Building b = fromType( BuildingType.get( r.getInt( TYPE ) ) );
		b.load( r );
		return b;
	}

	/**
	 * Takes the server's record: "mybId", "bId" (the type's id), "coordinate" ("x,y"), "level" and
	 * "state" (0: built, else a timed job is under way, which ends in "remainingtime" seconds).
	 */
	public void load( DataRecord r ) {
		id = r.getInt( ID );
		type = BuildingType.get( r.getInt( TYPE ) );
		String[] at = r.getText( AT ).text.split( "," );
		x = Integer.parseInt( at[0].trim() );
		y = Integer.parseInt( at[1].trim() );
		level = r.getInt( LEVEL );
		built = r.getInt( STATE ) == 0;
		finishTime = built ? 0 : GameClient.getInstance().clock.now() + r.getInt( REMAINING );
	}
}
