package app.building;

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
}
