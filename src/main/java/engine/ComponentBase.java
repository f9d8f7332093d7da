package engine;

/** Base of the game's data and widget objects. */
public class ComponentBase {
	/** The null sentinel fields start with before their owner assigns them. */
	public static final Object placeholder = null;
}
