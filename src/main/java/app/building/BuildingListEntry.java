package app.building;

/** A building the player holds to place, by its type's id. */
public class BuildingListEntry {
	public int typeId;
}
