package engine.core;

import engine.ComponentBase;

/** A button's action: the option it stands for, handed to a callback. */
public class ActionMessage extends ComponentBase {
	public int option;
}
