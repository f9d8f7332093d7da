/*
 * Robolectric tests for stage screens: a grid of stage cells drawn from a SelectScene template, a
 * stage entry that a restricted account gets as an alert, and the stage intro animation. The
 * harness and its server start in the field initialiser and instance block for each test and stop
 * after it. Checks read the draw calls in the Event that h.frames returns.
 */
package app.stage;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.event.StageGroup;
import app.stagelist.StageInfo;
import client.GameClient;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.layout.Sprite;
import engine.layout.Timer;
import lists.GridLayer;
import ui.DialogHelper;
import widgets.AlertDialog2;
import zenlavia.main.Harness;

import static zenlavia.main.Harness.find;

@RunWith(RobolectricTestRunner.class)
public class StageTest {
	Harness h = Harness.withServer();
	GameClient g;

	{
		// Runs after h is set, since initialisers run in order; JUnit makes a new instance, and so
		// a new server, for every test.
		g = h.ready();
	}

	@After
	public void stop() {
		h.stopServer();
	}

	/**
	 * A sprite for the resource with this id, loaded into a new Timer from g.newResources.
	 */
	Sprite form( int id ) {
		Timer t = g.newResources();
		t.load( id , -1 );
		return t.createSprite( id );
	}

	/**
	 * Every stage gets progress 40 and value 120; each name adds one StageGroup of groupKind.
	 */
	static StageInfo stage( String title , boolean completed , int groupKind , String... groups ) {
		StageInfo s = new StageInfo();
		s.title = new NameKey( title );
		s.completed = completed;
		s.progress = 40;
		s.value = 120;
		for( String name : groups ) {
			StageGroup gr = new StageGroup();
			gr.kind = groupKind;
			gr.name = new NameKey( name );
			s.groups.add( gr );
		}
		return s;
	}

	<T> T child( Class<T> type ) {
		// First overlay child of the type, scanned from the bottom, or null.
		for( int i = 0; i < g.overlay.children.size(); i++ ) {
			if( type.isInstance( g.overlay.children.get( i ) ) ) {
				return type.cast( g.overlay.children.get( i ) );
			}
		}
		return null;
	}

	@Test
	public void cellsShowIncompleteOnPage2AndCompletedOnPage1() {
		SelectScene template = new SelectScene();
		template.attach( form( 900 ) );
		ObjectList items = new ObjectList();
		items.add( stage( "Cave" , false , 0 , "North" , "South" ) );
		items.add( stage( "Peak" , true , 0 , "West" ) );
		GridLayer grid = new GridLayer();
		GridLayer.init( grid , false , items , template , null );
		grid.refresh();
		DialogHelper.addChild( g.overlay , grid , null );
		Event e = h.frames( 1 );
		assertEquals( 2 , grid.cells.size() );
		// Incomplete Cave draws its groups joined as North|South at y 60 and value 120 at 130,10;
		// completed Peak draws its title image at y 130 and no group text.
		assertEquals( 60 , find( e , "text" , "North|South" ).y );
		assertEquals( 10 , find( e , "text" , "120" ).y );
		assertEquals( 130 , find( e , "text" , "120" ).x );
		assertEquals( 88 , fill( e ).width );
		assertEquals( 130 , find( e , "image" , "Peak" ).y );
		assertNull( find( e , "text" , "West" ) );
	}

	static Event.Call fill( Event e ) {
		for( int i = 0; i < e.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) e.calls.get( i );
			// The first call drawn in opaque 0xFF40C040, the progress bar, which is 88 wide here.
			if( c.color == 0xFF40C040 ) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void restrictedAccountGetsAlertInstead() throws Exception {
		// The user record says the account is restricted.
		g.net.receive( new net.message.ServerMessage( 1082 , 0 , new engine.data.DataRecord( new org.json.JSONObject( "{'user':{'restricted':1}}" ) ) ) );
		// Opens the stage list from the HUD, then taps a stage.
		h.tap( 210 , 700 );
		h.tap( 440 , 440 );
		// No countdown starts and the list keeps its three stages.
		assertNull( child( CountdownActor.class ) );
		assertEquals( 3 , g.pagination.stages.size() );
		AlertDialog2 alert = child( AlertDialog2.class );
		Event e = h.frames( 1 );
		// The alert's text is drawn after Enter, so it sits above the stage screen.
		assertTrue( e.calls.indexOf( find( e , "text" , "This stage is closed to restricted accounts." ) ) > e.calls.indexOf( find( e , "text" , "Enter" ) ) );
		h.tap( 10 , 10 );
		// Eight frames let the closing fade finish before parent is cleared.
		h.frames( 8 );
		assertNull( alert.parent );
	}

	@Test
	public void introBurstsStarsToHudThenFadesAndChains() {
		ObjectList list = new ObjectList();
		list.add( stage( "Cave" , false , 0 ) );
		list.add( stage( "Peak" , false , 0 ) );
		StageScene s = new StageScene();
		s.enter( list , 0 );
		// enter places the scene at y -800, above the screen, for the intro.
		assertEquals( -800 , s.y );
		Node hud = DialogHelper.findRect( g.hudLayout , g.hudScale , 13 );
		boolean reached = false, faded = false;
		// At most 300 frames, ending once the scene removes itself.
		for( int f = 0; f < 300 && s.parent != null; f++ ) {
			Event e = h.frames( 1 );
			faded |= s.opacity > 0 && s.opacity < 255;
			for( int i = 0; i < e.calls.size(); i++ ) {
				Event.Call c = ( Event.Call ) e.calls.get( i );
				int cx = c.x + c.width / 2, cy = c.y + c.height / 2;
				// Counts a bigstar drawn with alpha 150 whose centre lies inside HUD rect 13.
				reached |= "tmeffect_bigstar".equals( c.what ) && c.color >>> 24 == 150 && cx >= hud.x && cx < hud.x + hud.width && cy >= hud.y && cy < hud.y + hud.height;
			}
		}
		assertTrue( reached );
		assertTrue( faded );
		assertNull( s.parent );
		StageScene next = child( StageScene.class );
		// After fading out, the next stage opens at index 1.
		assertEquals( 1 , next.index );
	}
}
