package app.ui;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.data.ActionParams;
import app.ui.page.PageScreen;
import app.ui.page.list.ItemScreen;
import app.ui.page.list.ListScreen;
import app.ui.screen.page.info.InfoScreen;
import client.GameClient;
import engine.core.Event;
import engine.core.NameKey;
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

	/** Opens the page on the root, with entries at the given levels and the player's user record at level player. */
	PageScreen open( int player , int... levels ) throws Exception {
		g.progress.entries.clear();
		for( int level : levels ) {
			ActionParams a = new ActionParams();
			a.requiredLevel = level;
			a.name = new NameKey( "L" + level );
			a.rate = 2;
			g.progress.entries.add( a );
		}
		g.net.receive( new ServerMessage( 1082 , 0 , new DataRecord( new JSONObject( "{'user':{'level':" + player + "}}" ) ) ) );
		h.frames( 1 );
		PageScreen p = new PageScreen();
		p.build();
		h.frames( 8 );
		return p;
	}

	@Test
	public void pageFadesInSwitchesTabsReusingPanesAndClosesOnTap63() {
		PageScreen p = new PageScreen();
		p.build();
		h.frames( 1 );
		assertTrue( g.overlay.children.indexOf( p ) >= 0 );
		assertTrue( p.opacity < 255 );
		assertEquals( find( h.frames( 1 ) , "text" , "Menu" ).color >>> 24 , p.opacity );
		Event e = h.frames( 7 );
		assertEquals( 255 , p.opacity );
		assertNotNull( find( e , "text" , "Levels" ) );
		Transitions list = p.currentPane;
		assertTrue( list instanceof ListScreen );
		h.tap( 40 + 110 + 55 , 85 );
		assertTrue( p.currentPane instanceof InfoScreen );
		assertEquals( -1 , p.children.indexOf( list ) );
		e = h.frames( 1 );
		assertEquals( 40 + 20 , find( e , "text" , "About your island" ).x );
		h.tap( 40 + 55 , 85 );
		assertSame( list , p.currentPane );
		assertSame( list , p.headerPane );
		h.tap( 410 , 85 );
		assertTrue( p.opacity < 255 && g.overlay.children.indexOf( p ) >= 0 );
		h.frames( 8 );
		assertEquals( -1 , g.overlay.children.indexOf( p ) );
	}

	/** Centre x of the drawn marker (node 2) against the centre x of the strip's row. */
	static void assertMarkerOver( Event e , Transitions row ) {
		Event.Call marker = null;
		for( int i = 0; i < e.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) e.calls.get( i );
			if( c.kind.equals( "icon" ) && c.height == 16 ) {
				marker = c;
			}
		}
		assertEquals( Transitions.screenX( row ) + row.width / 2 , marker.x + marker.width / 2 );
	}

	@Test
	public void overviewShowsCurrentNextAndLastWithMarkerOverCurrentRow() throws Exception {
		ListScreen l = ( ListScreen ) open( 12 , 1 , 4 , 7 , 10 , 20 , 30 , 40 ).currentPane;
		Event e = h.frames( 1 );
		assertNotNull( find( e , "text" , "10-19" ) );
		assertEquals( "L20" , ( ( TextNode ) l.rowBuffer.child( 56 ) ).text.text );
		assertNotNull( find( e , "icon" , "51" ) );
		assertEquals( 3 , l.tableLayout.cells.size() );
		assertMarkerOver( e , ( Transitions ) l.tableLayout.cells.get( 1 ) );
		l.dispose();

		l = ( ListScreen ) open( 15 , 1 , 4 , 7 , 10 ).currentPane;
		e = h.frames( 1 );
		assertNotNull( find( e , "text" , "10+" ) );
		assertEquals( "L10" , ( ( TextNode ) l.rowBuffer.child( 79 ) ).text.text );
		assertNotNull( find( e , "icon" , "52" ) );
		assertMarkerOver( e , ( Transitions ) l.tableLayout.cells.get( 1 ) );
	}

	@Test
	public void reachedEntryCellShowsPositionAndName() throws Exception {
		ListScreen l = ( ListScreen ) open( 12 , 1 , 4 , 7 , 10 , 20 , 30 , 40 ).currentPane;
		Event e = h.frames( 1 );
		assertEquals( 2 , l.headerLayout.cells.size() );
		ItemScreen cell = ( ItemScreen ) l.headerLayout.cells.get( 1 );
		Event.Call name = find( e , "text" , "L10" );
		assertNotNull( name );
		boolean position = false;
		for( int i = 0; i < e.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) e.calls.get( i );
			position |= c.kind.equals( "text" ) && "3".equals( c.what ) && c.y == Transitions.screenY( cell ) + 5;
		}
		assertTrue( position );
	}
}
