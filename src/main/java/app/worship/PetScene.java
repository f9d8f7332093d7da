package app.worship;

import client.Player;
import engine.data.DataRecord;

/** The island's worship (game.worship): current is the one loaded last, of owner's island. */
public class PetScene {
	public PetScene current;
	public Player owner;
	/** The server's worship record. */
	public DataRecord data;

	public void load( DataRecord r ) {
		data = r;
	}
}
