package game;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.hud.HudPanel;
import app.island.IslandScene;
import client.GameClient;
import engine.core.Event;
import server.GameServer;
import zenlavia.main.Harness;

/** The program's start against the stand-in server: what its first frames show, where the HUD leads. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	GameServer server;
	Harness h;
	GameClient g;

	@Before
	public void start() {
		server = GameServer.start( 0 );
		System.setProperty( "server.port" , "" + server.port );
		h = new Harness();
		g = h.ready();
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty( "server.port" );
	}

	static String drawn( Event e ) {
		StringBuilder s = new StringBuilder();
		for( int i = 0; i < e.calls.size(); i++ ) {
			s.append( e.calls.get( i ) ).append( '\n' );
		}
		return s.toString();
	}

	@Test
	public void firstFramesShowIslandHudAndLoadedBuildings() {
		assertTrue( g.panels.children.get( 0 ) instanceof IslandScene );
		assertTrue( g.panels.children.get( 1 ) instanceof HudPanel );
		String frame = drawn( h.frames( 1 ) );
		assertTrue( frame , frame.startsWith( "sprite island " ) );
		assertTrue( frame.contains( "sprite collector" ) && frame.contains( "sprite house" ) && frame.contains( "sprite plot" ) );
		assertTrue( frame.indexOf( "text 0 8,8" ) > frame.indexOf( "sprite plot" ) );
	}
}
