package net;

import app.island.ActionParams;

import engine.ComponentBase;

/** A message from the game server, told apart by its type. */
public class GameMessage extends ComponentBase {
	public int type;
	/** The context of the request it answers, or null. */
	public ActionParams params;
	/** The message the server sent by itself right after this one, or null. */
	public GameMessage next;

	public GameMessage( int type ) {
		this.type = type;
	}
}
