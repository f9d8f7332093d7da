package game;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.hud.HudPanel;
import app.stage.CountdownActor;
import app.stage.ResultScene;
import app.stage.StageScene;
import app.stagelist.StageList;
import app.ui.page.PageScreen;
import app.island.IslandScene;
import client.GameClient;
import engine.core.Event;
import zenlavia.main.Harness;

/** The program's start against the stand-in server: what its first frames show, where the HUD leads. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	Harness h;
	GameClient g;

	@Before
	public void start() {
		h = Harness.withServer();
		g = h.ready();
	}

	@After
	public void stop() {
		h.stopServer();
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
		assertTrue( frame.indexOf( "text 250 8,8" ) > frame.indexOf( "sprite plot" ) );
		// The house is drawn on the screen, and a tap on it selects it.
		Event.Call house = Harness.find( h.frames( 1 ) , "sprite" , "house" );
		assertTrue( house.x >= 0 && house.y >= 0 && house.x + house.width <= 480 && house.y + house.height <= 600 );
		h.tap( house.x + 10 , house.y + 10 );
		assertSame( g.island.world.getCell( 2 ) , g.island.world.selected );
	}

	/** The HUD buttons of the options that work on the selected slot or the slot at the cursor: 1, 2, 5, 6, 10-13, 38. */
	static final int[][] SLOT_OPTIONS = { { 90 , 620 } , { 150 , 620 } , { 330 , 620 } , { 390 , 620 } , { 150 , 660 } , { 210 , 660 } ,
			{ 270 , 660 } , { 330 , 660 } , { 390 , 780 } };

	@Test
	public void hudOffersSlotOptionsOnlyWhileTheirSlotIsThere() {
		String frame = drawn( h.frames( 1 ) );
		for( String label : new String[] { "Build" , "Upgrade" , "Use" , "Speed" , "Plant" , "Replant" , "Info" , "Level" } ) {
			assertFalse( label , frame.contains( "text " + label + " " ) );
		}
		for( int[] o : SLOT_OPTIONS ) {
			h.tap( o[0] , o[1] );
		}
		assertEquals( 3 , g.panels.children.size() );
		assertEquals( 0 , g.overlay.children.size() );
		assertNull( g.island.world.selected );
		// A house: what works on any slot is offered; Build (placing), Upgrade and Level (collectors) are not.
		Event.Call house = Harness.find( h.frames( 1 ) , "sprite" , "house" );
		h.tap( house.x + 10 , house.y + 10 );
		frame = drawn( h.frames( 1 ) );
		assertTrue( frame.contains( "text Move " ) && frame.contains( "text Info " ) && frame.contains( "text Speed " ) );
		assertFalse( frame.contains( "text Build " ) || frame.contains( "text Upgrade " ) || frame.contains( "text Level " ) || frame.contains( "text Plant " ) );
		h.tap( 390 , 780 );
		assertEquals( 0 , g.overlay.children.size() );
	}

	/** The top child of d of the type, or null. */
	static <T> T top( ui.DialogHelper d , Class<T> type ) {
		for( int i = d.children.size() - 1; i >= 0; i-- ) {
			if( type.isInstance( d.children.get( i ) ) ) {
				return type.cast( d.children.get( i ) );
			}
		}
		return null;
	}

	/** Screens take the presses on their bodies: the page's (its pane in place from its first frame), the result dialog's. */
	@Test
	public void hudOpensPageAndStageListWhoseStageEndsInResult() {
		h.tap( 90 , 700 );
		PageScreen page = top( g.overlay , PageScreen.class );
		assertTrue( Harness.find( h.frames( 0 ) , "text" , "Hut" ).y >= page.paneArea.y );
		h.tap( 210 , 700 );
		assertNull( top( g.panels , StageList.class ) );
		h.tap( 410 , 85 );
		h.frames( 8 );
		h.tap( 210 , 700 );
		StageList list = top( g.panels , StageList.class );
		assertEquals( 3 , list.grid.cells.size() );
		h.tap( 440 , 200 );
		assertEquals( 2 , g.pagination.stages.size() );
		assertEquals( 2 , list.grid.cells.size() );
		// Its banner slides in from above.
		CountdownActor banner = top( g.overlay , CountdownActor.class );
		assertTrue( banner.y < 0 );
		h.frames( 10 );
		assertEquals( 4 , banner.y );
		ResultScene result = null;
		for( int i = 0; i < 400 && result == null; i++ ) {
			assertTrue( i < 100 || top( g.overlay , StageScene.class ) != null || top( g.overlay , ResultScene.class ) != null );
			h.frames( 1 );
			result = top( g.overlay , ResultScene.class );
		}
		// The result dialog: its target over the view's node 6; tap 11 closes it with a fade.
		h.frames( 1 );
		assertEquals( 360 , result.target.width );
		h.tap( 400 , 320 );
		assertEquals( 2 , g.pagination.stages.size() );
		h.tap( 385 , 280 );
		assertTrue( result.opacity < 255 );
		assertEquals( 0 , g.sound.last );
		h.frames( 8 );
		assertNull( result.parent );
	}
}
