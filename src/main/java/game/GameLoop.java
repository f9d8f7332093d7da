package game;

import engine.core.Event;

/**
 * The game's side of a frame: prepare once, then update and draw. Updates and draws trade
 * through hasFrame, which reports an update not yet drawn.
 */
public final class GameLoop {
	public static boolean prepared;
	public static int updates;
	private static boolean frame;

	public static void prepare() {
		prepared = true;
	}

	public static void update() {
		updates++;
		frame = true;
	}

	public static boolean hasFrame() {
		return frame;
	}

	public static void draw( Event event ) {
		frame = false;
	}

	/** The limited-GL path draws the same frame without the update step. */
	public static void drawLimited( Event event ) {
		draw( event );
	}
}
