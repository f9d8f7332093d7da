package app.building.kinds;

import app.building.Building;
import app.island.data.BuildRequirement;

/** A plot that crops are planted on. */
public class PlotBuilding extends Building {
	/** What grows on it, or null while empty. */
	public BuildRequirement crop;
}
