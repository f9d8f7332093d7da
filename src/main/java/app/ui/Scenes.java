package app.ui;

import app.island.ManorScene;
import app.island.path.PathMover;

/** Runs movers on scenes. */
public final class Scenes {
	/** The mover runs on the scene from its next update until it arrives. */
	public static void push( ManorScene scene , PathMover mover ) {
		scene.addEffect( mover );
	}
}
