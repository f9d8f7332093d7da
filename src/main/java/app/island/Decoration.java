package app.island;

import engine.sprite.Canvas;

/** An animated sprite beside a building. */
public class Decoration {
	public Canvas sprite;

	/** Moves the sprite one step along its velocity. */
	public void update() {
		sprite.advance();
	}
}
