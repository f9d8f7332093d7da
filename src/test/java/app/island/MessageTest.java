/*
 * Drives the island world through server messages in Robolectric tests. Each test starts a harness
 * with its own server, then either pushes a ServerMessage into game.net and runs one frame, or
 * sends a request and polls frames until a reply is handled. The replies counter, bumped by the
 * handler added in start, is what send and await wait on. Because scene and w are cached by open,
 * it must run again after any visit or return home. Fixtures are JSON with single-quoted keys,
 * which JSONObject accepts.
 */
package app.island;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.building.Building;
import app.building.kinds.CollectorBuilding;
import app.building.kinds.PlotBuilding;
import app.island.slot.BuildingSlot;
import app.pet.BuildingData;
import client.GameClient;
import engine.core.Event;
import engine.core.NameKey;
import engine.data.DataRecord;
import engine.util.TimeSync;
import net.GameMessage;
import net.MessageHandler;
import net.message.ServerMessage;
import zenlavia.main.Harness;

/** Server replies reach the open island's IslandMessageHandler through game.net: pushed, or answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	Harness h;
	GameClient g;
	IslandScene scene;
	IslandWorld w;
	/**
	 * Count of handled messages other than type 1082; send and await compare it with a snapshot
	 * taken before the request.
	 */
	int replies;

	@Before
	public void start() {
		h = Harness.withServer();
		g = h.ready();
		g.net.addHandler( new MessageHandler() {
			public void onMessage( GameMessage msg ) {
				// Type 1082 carries the user record, so leaving it out of the count keeps such a
				// message from satisfying await.
				replies += msg.type == 1082 ? 0 : 1;
			}

			public void onTick( int delta ) {
			}
		} );
	}

	@After
	public void stop() {
		h.stopServer();
		// TimeSync.offset is static and the visit test moves the clock an hour ahead, so it is
		// reset here or later tests would start with the shifted time.
		TimeSync.offset = 0;
	}

	/** The island open now. */
	void open() {
		scene = g.island;
		w = scene.world;
	}

	static DataRecord rec( String json ) throws Exception {
		return new DataRecord( new JSONObject( json ) );
	}

	/**
	 * One building entry: mybId is the instance id, bId the type, coordinate an "x,y" string;
	 * b(1,1,"4,6",1,0) gives {'mybId':1,'bId':1,'coordinate':'4,6','level':1,'state':0}.
	 */
	static String b( int id , int type , String at , int level , int state ) {
		return "{'mybId':" + id + ",'bId':" + type + ",'coordinate':'" + at + "','level':" + level + ",'state':" + state + "}";
	}

	/** Pushes a server message; the next frame hands it on. */
	Event push( int type , int status , String json ) throws Exception {
		g.net.receive( new ServerMessage( type , status , rec( json ) ) );
		// Returns the frame's Event, so callers can look for drawn text such as "+260".
		return h.frames( 1 );
	}

	/** Sends a request to the stand-in and runs frames until its reply has been handed on. */
	int send( int type , String action , String json ) throws Exception {
		int before = replies;
		// The count returned comes from await, which has already checked that exactly one reply
		// arrived.
		g.net.send( 1 , new NameKey( "manorcp" ) , new NameKey( "layout" ) , new NameKey( action ) , type , rec( json ) , true , true , true , null );
		return await( before );
	}

	/** Runs frames until a reply after the first before has been handed on. */
	int await( int before ) throws Exception {
		// At most 300 rounds of a 10 ms sleep and one frame, about three seconds, ending as soon
		// as the counter moves.
		for( int i = 0; i < 300 && replies == before; i++ ) {
			Thread.sleep( 10 );
			h.frames( 1 );
		}
		// Fails both when no reply came in time and when more than one was counted.
		assertEquals( before + 1 , replies );
		return replies;
	}

	/** Opens the player's island and loads its buildings from the stand-in (1 collector, 2 house, 3 plot, 4 land, 5 dock). */
	void openLoaded() throws Exception {
		open();
		send( 1112 , "load" , "{}" );
		assertEquals( 5 , w.cells.size() );
	}

	Building building( int id ) {
		return w.getCell( id ).building;
	}

	static boolean shows( Event e , String text ) {
		for( int i = 0; i < e.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) e.calls.get( i );
			// Only text calls whose content equals the string exactly, so "+90" does not match
			// "+900".
			if( c.kind.equals( "text" ) && text.equals( c.what ) ) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void visitLoadsTimeFriendWorshipPetsAndBuildingsThenHomeReturns() throws Exception {
		open();
		int own = g.buildings.all.size();
		// Scrolls the view before visiting, so the return home can be checked to put it back
		// (scene.x is -610 afterwards).
		h.drag( 10 , 10 , 410 , 10 );
		// Visit, on the HUD: the friend's island in view mode 1, from the stand-in.
		int before = replies;
		h.tap( 30 , 50 );
		await( before );
		open();
		assertEquals( 1 , w.viewMode );
		assertSame( g.registry.friend , w.owner );
		assertEquals( 80 , w.owner.gold );
		assertEquals( 2 , g.worship.current.data.getInt( new NameKey( "level" ) ) );
		assertEquals( 2 , g.registry.pets.list.size() );
		BuildingData pet = ( BuildingData ) g.registry.pets.get( 1 );
		assertSame( g.petCatalog.templates.get( 3 ) , pet.template );
		assertSame( ( ( BuildingData ) g.registry.pets.get( 0 ) ).template , pet.template );
		// The friend's island has cells 101 and 102, and building 101 is also entered in
		// g.buildings.all.
		assertEquals( 2 , w.cells.size() );
		assertArrayEquals( new int[] { 7 } , ( ( CollectorBuilding ) building( 101 ) ).petIds.values );
		assertTrue( g.buildings.all.indexOf( building( 101 ) ) >= 0 );
		// Pushed again, an hour ahead of the game's clock: it resyncs; the slots are not added twice.
		long now = System.currentTimeMillis() / 1000;
		String friend = ",'mybuildings':[" + b( 101 , 1 , "6,4" , 2 , 0 ) + "," + b( 102 , 2 , "9,6" , 1 , 0 ) + "]}";
		// serverTime is one hour past local time in seconds; the game clock moves to match within
		// one second.
		push( 1029 , 0 , "{'serverTime':" + ( now + 3600 ) + friend );
		assertTrue( Math.abs( g.clock.now() - ( now + 3600 ) ) <= 1 );
		TimeSync sync = w.timeSync;
		// Pushed again at the clock's own time, the TimeSync object is kept and the count stays 2,
		// so a repeated push does not add slots twice.
		push( 1029 , 0 , "{'serverTime':" + g.clock.now() + friend );
		assertSame( sync , w.timeSync );
		assertEquals( 2 , w.cells.size() );
		// Home: the player's own island again, where its window was, with the player's buildings.
		before = replies;
		h.tap( 30 , 50 );
		await( before );
		open();
		assertEquals( 0 , w.viewMode );
		assertEquals( -610 , scene.x );
		// Back to the counts taken before the visit, so the friend's buildings were dropped from
		// g.buildings.all as well.
		assertEquals( own , w.cells.size() );
		assertEquals( own , g.buildings.all.size() );
		// The player's own island takes no visit.
		push( 1029 , 0 , "{'mybuildings':[]}" );
		assertEquals( own , w.cells.size() );
	}

	@Test
	public void pushedLoadAndUpdate() throws Exception {
		open();
		push( 1112 , 0 , "{'mybuildings':[" + b( 1 , 1 , "4,6" , 1 , 0 ) + "," + b( 2 , 2 , "2,3" , 1 , 0 ) + "]}" );
		assertEquals( 2 , w.cells.size() );
		// Cells are not kept in message order: building 2 at 2,3 comes first.
		assertEquals( 2 , ( ( BuildingSlot ) w.cells.get( 0 ) ).building.id );
		// An update moves building 1 to 6,6 and level 2 and adds building 5; grid x 6 maps to
		// worldX 240.
		push( 1114 , 0 , "{'mybuildings':[" + b( 1 , 1 , "6,6" , 2 , 0 ) + "," + b( 5 , 4 , "9,9" , 1 , 0 ) + "]}" );
		assertEquals( 6 , building( 1 ).x );
		assertEquals( 240 , w.getCell( 1 ).worldX );
		assertEquals( 4 , building( 5 ).type.id );
		// An update with no mybuildings key leaves all three cells in place.
		push( 1114 , 0 , "{}" );
		assertEquals( 3 , w.cells.size() );
		assertEquals( 3 , g.buildings.all.size() );
	}

	@Test
	public void plantResults() throws Exception {
		openLoaded();
		g.player.gold = 90;
		send( 1119 , "fastPlant" , "{'cId':13}" );
		PlotBuilding plot = ( PlotBuilding ) building( 3 );
		assertEquals( 13 , plot.product.id );
		assertEquals( 13 , g.lastProduct );
		assertEquals( 6 , g.popup.mode );
		assertEquals( 2 , w.getCell( 3 ).sprite.playMode );
		// The "+90" drawn on the next frame matches the gold set before the request.
		assertTrue( shows( h.frames( 1 ) , "+90" ) );
		send( 1113 , "plant" , "{'mybId':3,'cId':12}" );
		assertEquals( 12 , g.lastProduct );
		// Not a plot: refused; the popup stays, the island still redraws.
		g.popup.mode = 0;
		w.redraw = 0;
		send( 1113 , "plant" , "{'mybId':2,'cId':12}" );
		assertEquals( 0 , g.popup.mode );
		// redraw counts up from 0, so exactly one redraw follows the refused request.
		assertEquals( 1 , w.redraw );
	}

	@Test
	public void userRepairAndIncome() throws Exception {
		openLoaded();
		// Gold reaches both player and HUD; the house listed with the user record goes to level 5,
		// which shows as stage 3.
		push( 1082 , 0 , "{'user':{'gold':260,'level':4},'mybuildings':[" + b( 2 , 2 , "8,3" , 5 , 0 ) + "]}" );
		assertEquals( 260 , g.player.gold );
		assertEquals( 260 , g.hud.gold );
		assertEquals( 4 , g.currentLevel );
		assertEquals( 5 , building( 2 ).level );
		assertEquals( 3 , w.getCell( 2 ).stage );
		// An empty user record changes nothing, and status -1 is ignored even when gold is
		// present.
		push( 1082 , 0 , "{'user':{}}" );
		assertEquals( 260 , g.player.gold );
		assertEquals( 4 , g.currentLevel );
		push( 1082 , -1 , "{'user':{'gold':1}}" );
		assertEquals( 260 , g.player.gold );
		CollectorBuilding cb = ( CollectorBuilding ) building( 1 );
		// damaged is set here only through an update's damaged field; the 1088 push then clears
		// it.
		push( 1114 , 0 , "{'mybuildings':[{'mybId':1,'bId':1,'coordinate':'4,6','level':1,'state':0,'damaged':1}]}" );
		assertTrue( cb.damaged );
		Event e = push( 1088 , 0 , "{'mybuildings':[" + b( 1 , 1 , "4,6" , 1 , 1 ) + "]}" );
		assertFalse( cb.damaged || cb.constructing );
		assertTrue( cb.built );
		assertEquals( 5 , cb.influence );
		assertEquals( 3 , g.popup.mode );
		assertEquals( 260 , g.hud.gold );
		assertTrue( shows( e , "+260" ) );
		g.player.gold = 300;
		// Unknown id 99 listed first does not stop building 1 from levelling; HUD gold follows the
		// 300 set on the player.
		push( 1084 , 0 , "{'mybuildings':[" + b( 99 , 1 , "0,0" , 1 , 0 ) + "," + b( 1 , 1 , "4,6" , 2 , 0 ) + "]}" );
		assertEquals( 2 , cb.level );
		assertEquals( 300 , g.hud.gold );
	}
}
