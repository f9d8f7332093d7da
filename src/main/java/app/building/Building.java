package app.building;

import app.building.kinds.CollectorBuilding;
import app.building.kinds.CustomBuilding;
import app.building.kinds.PlotBuilding;
import engine.ComponentBase;
import engine.core.Size;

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
}
