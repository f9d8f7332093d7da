package app.building.kinds;

import app.building.Building;

/** Collects income: rates in percent, raised by the influence of buildings around it. */
public class CollectorBuilding extends Building {
	public int currentRate, nextRate, influence;
}
