package ui;

import engine.ComponentBase;

/** A callback handed a component (or null). */
public abstract class MessageHandler extends ComponentBase {
	public abstract void handle( ComponentBase arg );

	/** The handler this one hands on to, or null. */
	public MessageHandler listener;

	public void setListener( MessageHandler listener ) {
		this.listener = listener;
	}
}
