package game;

import app.core.ServerConfig;

import client.GameClient;

import engine.core.Event;
import engine.core.NameKey;
import engine.data.DataRecord;
import engine.core.FrameTiming;

/**
 * The game's side of a frame: prepare once, then update and draw. Updates and draws trade
 * through hasFrame, which reports an update not yet drawn.
 */
public final class GameLoop {
	public static boolean prepared;
	public static int updates;
	private static boolean frame;
	private static GameClient game;

	/** The game client with its root, then the player's island and own values asked of the server. */
	public static void prepare() {
		game = new GameClient();
		game.askIsland();
		game.net.send( ServerConfig.get().worldId , new NameKey( "manorcp" ) , new NameKey( "user" ) , new NameKey( "info" ) , 1082 , new DataRecord() , true , true , true , null );
		prepared = true;
	}

	/**
	 * Hands the server's queued messages to the net handlers, updates the root's widgets and their
	 * effects, then lets the animator close what ended.
	 */
	public static void update() {
		updates++;
		game.net.dispatch( FrameTiming.frameMillis );
		game.panels.update();
		game.animator.update();
		frame = true;
	}

	public static boolean hasFrame() {
		return frame;
	}

	public static void draw( Event event ) {
		game.panels.draw( event );
		frame = false;
	}

	/** The limited-GL path draws the same frame without the update step. */
	public static void drawLimited( Event event ) {
		draw( event );
	}
}
