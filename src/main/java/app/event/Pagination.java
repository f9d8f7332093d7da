package app.event;

import engine.core.ObjectList;

/** The stages (StageInfo) the stage list pages through. */
public class Pagination {
	public final ObjectList stages = new ObjectList();
}
