package net;

import engine.ComponentBase;

/** A message from the game server, told apart by its type. */
public class GameMessage extends ComponentBase {
	public int type;

	public GameMessage( int type ) {
		this.type = type;
	}
}
