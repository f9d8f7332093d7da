package net;

import engine.ComponentBase;

/**
 * Takes the server's messages: registered with game.net.addHandler, it is handed each queued
 * message and ticked once an update, on the update thread.
 */
public abstract class MessageHandler extends ComponentBase {
	public abstract void onMessage( GameMessage msg );

	/** Called once an update with the update's length in milliseconds. */
	public abstract void onTick( int delta );
}
