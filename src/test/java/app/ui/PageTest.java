/*
 * Robolectric tests for the HUD's page screen: its fade in and out, switching between list and
 * info panes, and the level overview in the list pane. open pushes a user record with a level,
 * taps the Levels button and waits eight frames for the fade; page reads the newest overlay child.
 * Taps are screen pixels, with tabs along y 85 and the close control at 410,85.
 */
package app.ui;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.page.PageScreen;
import app.ui.page.list.ItemScreen;
import app.ui.page.list.ListScreen;
import app.ui.screen.page.info.InfoScreen;
import client.GameClient;
import engine.core.Event;
import engine.data.DataRecord;
import engine.layout.TextNode;
import net.message.ServerMessage;
import ui.Transitions;
import zenlavia.main.Harness;

import static zenlavia.main.Harness.find;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
	Harness h = Harness.withServer();
	GameClient g;

	{
		g = h.ready();
	}

	@After
	public void stop() {
		h.stopServer();
	}

	/** The page (Levels, on the HUD) once the player's user record says the level, and its overview pane. */
	ListScreen open( int level ) throws Exception {
		// The level comes only from this user-record message, sent with status 0.
		g.net.receive( new ServerMessage( 1082 , 0 , new DataRecord( new JSONObject( "{'user':{'level':" + level + "}}" ) ) ) );
		h.tap( 90 , 700 );
		h.frames( 8 );
		return ( ListScreen ) page().currentPane;
	}

	PageScreen page() {
		// Newest overlay child; fails with an index error if the overlay is empty.
		return ( PageScreen ) g.overlay.children.get( g.overlay.children.size() - 1 );
	}

	@Test
	public void pageFadesInSwitchesTabsReusingPanesAndClosesOnTap63() {
		h.tap( 90 , 700 );
		PageScreen p = page();
		assertTrue( g.overlay.children.indexOf( p ) >= 0 );
		assertTrue( p.opacity < 255 );
		// The Menu text's alpha equals the page's opacity on that frame.
		assertEquals( find( h.frames( 1 ) , "text" , "Menu" ).color >>> 24 , p.opacity );
		Event e = h.frames( 7 );
		assertEquals( 255 , p.opacity );
		assertNotNull( find( e , "text" , "Levels" ) );
		Transitions list = p.currentPane;
		assertTrue( list instanceof ListScreen );
		// The second tab's centre: 40 margin, one 110 tab, then half of the next.
		h.tap( 40 + 110 + 55 , 85 );
		assertTrue( p.currentPane instanceof InfoScreen );
		// The list pane leaves the children but stays in listPane, and the same object comes back.
		assertEquals( -1 , p.children.indexOf( list ) );
		e = h.frames( 1 );
		assertEquals( 40 + 20 , find( e , "text" , "About your island" ).x );
		h.tap( 40 + 55 , 85 );
		assertSame( list , p.currentPane );
		assertSame( list , p.listPane );
		h.tap( 410 , 85 );
		assertTrue( p.opacity < 255 && g.overlay.children.indexOf( p ) >= 0 );
		h.frames( 8 );
		// Eight frames finish the closing fade and remove the page.
		assertEquals( -1 , g.overlay.children.indexOf( p ) );
	}

	/** Centre x of the drawn marker (node 2) against the centre x of the strip's row. */
	static void assertMarkerOver( Event e , Transitions row ) {
		Event.Call marker = null;
		for( int i = 0; i < e.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) e.calls.get( i );
			// The last icon call of height 16; if none is found the assertion fails with a
			// NullPointerException.
			if( c.kind.equals( "icon" ) && c.height == 16 ) {
				marker = c;
			}
		}
		assertEquals( Transitions.screenX( row ) + row.width / 2 , marker.x + marker.width / 2 );
	}

	@Test
	public void overviewShowsCurrentNextAndLastWithMarkerOverCurrentRow() throws Exception {
		// data/progress: Hut 1, Cottage 5, Farm 10, Village 20, Town 30, Borough 40, City 50.
		ListScreen l = open( 25 );
		Event e = h.frames( 1 );
		// Level 25 is in the 20-29 band; row child 56 holds the next title, Town, and the marker
		// sits over the middle of three cells.
		assertNotNull( find( e , "text" , "20-29" ) );
		assertEquals( "Town" , ( ( TextNode ) l.rowBuffer.child( 56 ) ).text.text );
		assertNotNull( find( e , "icon" , "51" ) );
		assertEquals( 3 , l.tableLayout.cells.size() );
		assertMarkerOver( e , ( Transitions ) l.tableLayout.cells.get( 1 ) );
		h.tap( 410 , 85 );
		h.frames( 8 );

		// Level 55 is past the last threshold, 50, so the band reads 50+ and the marker moves to
		// the last cell.
		l = open( 55 );
		e = h.frames( 1 );
		assertNotNull( find( e , "text" , "50+" ) );
		assertEquals( "City" , ( ( TextNode ) l.rowBuffer.child( 79 ) ).text.text );
		assertNotNull( find( e , "icon" , "52" ) );
		assertMarkerOver( e , ( Transitions ) l.tableLayout.cells.get( 2 ) );
	}

	@Test
	public void reachedEntryCellShowsPositionAndName() throws Exception {
		ListScreen l = open( 25 );
		Event e = h.frames( 1 );
		assertEquals( 2 , l.headerLayout.cells.size() );
		ItemScreen cell = ( ItemScreen ) l.headerLayout.cells.get( 1 );
		Event.Call name = find( e , "text" , "Village" );
		assertNotNull( name );
		boolean position = false;
		for( int i = 0; i < e.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) e.calls.get( i );
			// The position text 3 must be drawn 5 pixels below the top of the reached cell.
			position |= c.kind.equals( "text" ) && "3".equals( c.what ) && c.y == Transitions.screenY( cell ) + 5;
		}
		assertTrue( position );
	}
}
