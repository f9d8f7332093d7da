package app.island;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.island.slot.BuildingSlot;
import client.GameClient;
import engine.core.Event;
import engine.core.Node;
import zenlavia.main.Harness;

import static zenlavia.main.Harness.find;

/** The island from the start, against the stand-in server: its window, effects, influence and rates. */
@RunWith(RobolectricTestRunner.class)
public class IslandTest {
	Harness h;
	GameClient g;
	IslandWorld w;

	@Before
	public void start() {
		h = Harness.withServer();
		g = h.ready();
		w = g.island.world;
	}

	@After
	public void stop() {
		h.stopServer();
	}

	static Effect effect( BuildingSlot s , int type ) {
		for( int i = 0; i < s.effects.size(); i++ ) {
			if( ( ( Effect ) s.effects.get( i ) ).type == type ) {
				return ( Effect ) s.effects.get( i );
			}
		}
		return null;
	}

	static Node rect( int x , int y , int width , int height ) {
		Node n = new Node();
		n.x = x;
		n.y = y;
		n.width = width;
		n.height = height;
		return n;
	}

	/** A tap on the island's cell where the camera shows it. */
	void tapCell( int x , int y ) {
		h.tap( w.camera.toScreenX( x * IslandWorld.CELL ) + 5 , w.camera.toScreenY( y * IslandWorld.CELL ) + 5 );
	}

	/** Frames until one draws the text, or null. */
	Event.Call await( String text ) throws Exception {
		for( int i = 0; i < 300; i++ ) {
			Event.Call c = find( h.frames( 1 ) , "text" , text );
			if( c != null ) {
				return c;
			}
			Thread.sleep( 10 );
		}
		return null;
	}

	@Test
	public void windowKeepsPlaceInViewMode0CentresOtherwiseClampsOnResize() {
		IslandScene a = ( IslandScene ) g.panels.children.get( 0 );
		assertEquals( 240 - 1250 , a.x );
		assertEquals( 400 - 850 , a.y );
		// A drag on no building pans the window, up to the clamp.
		h.drag( 10 , 10 , 410 , 110 );
		assertEquals( -610 , a.x );
		assertEquals( -350 , a.y );
		h.drag( 10 , 10 , 470 , 590 );
		assertEquals( -150 , a.x );
		assertEquals( 0 , a.y );
		a.world.setScroll( 200 , 300 );
		// Centred on cell 7,4 (scroll -920,-440), shifted by the saved scroll.
		Event.Call island = find( h.frames( 1 ) , "sprite" , "island" );
		assertEquals( -150 + 50 + 920 - 200 , island.x );
		assertEquals( 0 + 200 + 440 - 300 , island.y );
		// Visit: the friend's island centred; Home: the player's own where its window was.
		h.tap( 30 , 50 );
		IslandScene c = g.island;
		assertFalse( g.panels.children.indexOf( a ) >= 0 );
		assertEquals( -1010 , c.x );
		assertEquals( 75 , c.world.camera.offsetX );
		assertEquals( 200 , g.islandScrollX );
		c.x = 100;
		c.y = -5000;
		h.renderer().onSurfaceChanged( h.gl.gl , 480 , 800 );
		assertEquals( 0 , c.x );
		assertEquals( 800 - 1700 , c.y );
		h.tap( 30 , 50 );
		assertEquals( -150 , g.island.x );
		assertEquals( 200 , g.island.world.camera.offsetX );
	}

	@Test
	public void ratesFollowInfluenceCountersShowThemLabelsWhilePlacingOrDismantling() throws Exception {
		// Loaded: the collector (1 at 4,6) has the house (2 at 8,3) in reach, counted once.
		assertEquals( w.camera.toScreenY( 6 * 40 + 50 ) , find( h.frames( 1 ) , "text" , "Income 5%" ).y );
		// A house from the shop (Shop, House): out of the collector's reach it is not labelled; beside
		// it, its label shows the rate it would have, and once the server confirms (Build), its counter.
		h.tap( 30 , 740 );
		h.tap( 150 , 420 );
		tapCell( 12 , 1 );
		assertNull( find( h.frames( 1 ) , "text" , "Rate: 5%" ) );
		tapCell( 6 , 6 );
		Event.Call label = find( h.frames( 1 ) , "text" , "Rate: 5%>10%" );
		assertEquals( w.camera.toScreenX( 4 * 40 ) , label.x );
		assertEquals( w.camera.toScreenY( 6 * 40 + 30 ) , label.y );
		h.tap( 90 , 620 );
		assertNotNull( await( "Income 10%" ) );
		// The old house chosen for dismantling (Dismantle) would take it to 5% (shown as chosen);
		// once the server confirms (Remove, OK), the counter shows that.
		h.tap( 30 , 660 );
		tapCell( 8 , 3 );
		assertNotNull( find( h.frames( 0 ) , "text" , "Rate: 10%>5%" ) );
		h.tap( 450 , 620 );
		h.tap( 150 , 475 );
		assertNotNull( await( "Income 5%" ) );
	}

	@Test
	public void chosenBuildingsShowHighlightPlacedOnesTheCursorTile() {
		// Chosen for dismantling (mode 12), the plot, then the house, is highlighted until the choice is cancelled.
		h.tap( 30 , 660 );
		tapCell( 2 , 9 );
		Event.Call shown = find( h.frames( 1 ) , "sprite" , "highlight" );
		assertEquals( w.camera.toScreenX( 2 * 40 ) , shown.x );
		tapCell( 8 , 3 );
		assertEquals( w.camera.toScreenX( 8 * 40 ) , find( h.frames( 1 ) , "sprite" , "highlight" ).x );
		tapCell( 2 , 9 );
		h.tap( 450 , 620 );
		h.tap( 330 , 475 );
		assertNull( find( h.frames( 1 ) , "sprite" , "highlight" ) );
		// A house being placed shows the cursor tile where it goes.
		h.tap( 30 , 740 );
		h.tap( 150 , 420 );
		tapCell( 12 , 1 );
		assertEquals( w.camera.toScreenX( 12 * 40 ) , find( h.frames( 1 ) , "sprite" , "cursor" ).x );
	}

	/** Collision answers, which nothing on the island asks for yet: an effect's own test, else a collision. */
	@Test
	public void effectsAnswerCollisionTests() {
		BuildingSlot house = w.getCell( 2 );
		Effect idle = effect( house , 3 );
		assertTrue( idle.collides( rect( 330 , 130 , 5 , 5 ) ) );
		assertFalse( idle.collides( rect( 0 , 0 , 5 , 5 ) ) );
		idle.deactivate();
		assertTrue( idle.collides( rect( 0 , 0 , 5 , 5 ) ) );
		assertFalse( effect( w.getCell( 3 ) , 1 ).collides( rect( 90 , 370 , 5 , 5 ) ) );
		assertTrue( effect( house , 8 ).collides( rect( 330 , 130 , 5 , 5 ) ) );
		assertNull( Effect.create( 13 ) );
	}
}
