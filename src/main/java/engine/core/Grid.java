package engine.core;

import app.island.IslandWorld;
import app.island.slot.BuildingSlot;

/** The island's grid of cells. */
public final class Grid {
	/** The cell a world length in pixels falls in. */
	public static int toCell( int px ) {
		return px / IslandWorld.CELL;
	}

	/** A slot that is there and whose building is built can be worked on. */
	public static boolean isUsable( BuildingSlot slot ) {
		return slot != null && slot.building.built;
	}
}
