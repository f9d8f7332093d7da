package engine.state;

import engine.core.EventPump;

/** Returns the engine to its starting state when an activity is created or destroyed. */
public final class StateManager {
	public static void reset() {
		EventPump.reset();
	}
}
