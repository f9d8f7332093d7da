package app.stagelist;

import engine.ComponentBase;
import engine.core.NameKey;
import engine.core.ObjectList;

/** One stage: title, its groups (StageGroup), progress percent and value. */
public class StageInfo extends ComponentBase {
	public NameKey title;
	public final ObjectList groups = new ObjectList();
	public boolean completed;
	public int progress, value;
}
