package app.event;

import engine.core.NameKey;

/** A group a stage belongs to; kind 8 is closed to restricted accounts. */
public class StageGroup {
	public int kind;
	public NameKey name;

	public NameKey getName() {
		return name;
	}
}
