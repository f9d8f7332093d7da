package ui;

import engine.ComponentBase;

/** A callback handed a component (or null). */
public abstract class MessageHandler {
	public abstract void handle( ComponentBase arg );
}
