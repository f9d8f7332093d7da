package app.island;

import ui.Transitions;

/** A listener bound to a window under an id (1 the map, 2 the other). */
public class IslandListener {
	public Transitions owner;
	public int id;

	public void bind( Transitions owner , int id ) {
		this.owner = owner;
		this.id = id;
	}
}
