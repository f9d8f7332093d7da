package app.building.kinds;

import app.building.Building;

/** A shore building; linked once link is set. */
public class CustomBuilding extends Building {
	public Building link;
}
