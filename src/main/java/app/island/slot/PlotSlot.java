package app.island.slot;

/** The slot of a plot. */
public class PlotSlot extends IslandCellShore {
}
