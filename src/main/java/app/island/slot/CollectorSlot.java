package app.island.slot;

/** The slot of a collector building. */
public class CollectorSlot extends BuildingSlot {
}
