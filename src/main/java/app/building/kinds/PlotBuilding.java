package app.building.kinds;

import app.building.Building;

/** A plot that crops are planted on. */
public class PlotBuilding extends CustomBuilding {
}
