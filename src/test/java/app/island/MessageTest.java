package app.island;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.building.Building;
import app.building.BuildingListEntry;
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
import ui.DialogHelper;
import widgets.AlertDialog2;
import zenlavia.main.Harness;

/** Server replies reach the open island's IslandMessageHandler through game.net: pushed, or answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	Harness h;
	GameClient g;
	IslandScene scene;
	IslandWorld w;
	int replies;

	@Before
	public void start() {
		h = Harness.withServer();
		g = h.ready();
	}

	@After
	public void stop() {
		h.stopServer();
		TimeSync.offset = 0;
	}

	void open( int mode ) {
		// The start opened the player's own island (view mode 0); a visit opens another.
		g.islandViewMode = mode;
		scene = mode == 0 ? ( IslandScene ) g.panels.children.get( 0 ) : new IslandScene();
		w = scene.world;
		if( mode != 0 ) {
			DialogHelper.addChild( g.panels , scene , null );
		}
		g.net.addHandler( new MessageHandler() {
			public void onMessage( GameMessage msg ) {
				replies++;
			}

			public void onTick( int delta ) {
			}
		} );
		h.frames( 1 );
	}

	static DataRecord rec( String json ) throws Exception {
		return new DataRecord( new JSONObject( json ) );
	}

	static String b( int id , int type , String at , int level , int state ) {
		return "{'mybId':" + id + ",'bId':" + type + ",'coordinate':'" + at + "','level':" + level + ",'state':" + state + "}";
	}

	/** Pushes a server message; the next frame hands it on. */
	Event push( int type , int status , String json ) throws Exception {
		g.net.receive( new ServerMessage( type , status , rec( json ) ) );
		return h.frames( 1 );
	}

	/** Sends a request to the stand-in and runs frames until its reply has been handed on. */
	int send( int type , String action , String json ) throws Exception {
		int before = replies;
		g.net.send( 1 , new NameKey( "manorcp" ) , new NameKey( "layout" ) , new NameKey( action ) , type , rec( json ) , true , true , true , null );
		for( int i = 0; i < 300 && replies == before; i++ ) {
			Thread.sleep( 10 );
			h.frames( 1 );
		}
		assertEquals( before + 1 , replies );
		return replies;
	}

	/** Opens the player's island and loads its buildings from the stand-in (1 collector, 2 house, 3 plot). */
	void openLoaded() throws Exception {
		open( 0 );
		send( 1112 , "load" , "{}" );
		assertEquals( 3 , w.cells.size() );
	}

	Building building( int id ) {
		return w.getCell( id ).building;
	}

	static boolean shows( Event e , String text ) {
		for( int i = 0; i < e.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) e.calls.get( i );
			if( c.kind.equals( "text" ) && text.equals( c.what ) ) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void visitLoadsTimeFriendWorshipPetsAndBuildings() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		String visit = "{'serverTime':" + ( now + 3600 ) + ",'friendUser':{'gold':70},'myWorship':{'level':2},"
				+ "'mypet':[{'id':7,'tId':3,'mybId':1},{'id':8,'tId':3,'mybId':2}],"
				+ "'mybuildings':[" + b( 1 , 1 , "4,6" , 1 , 0 ) + "," + b( 2 , 2 , "8,3" , 1 , 0 ) + "],'mybuildingsOther':[" + b( 9 , 4 , "1,1" , 1 , 0 ) + "]}";
		open( 0 );
		int own = w.cells.size();
		push( 1029 , 0 , visit );
		assertEquals( own , w.cells.size() );
		assertNull( w.timeSync );
		scene.dispose();
		open( 1 );
		push( 1029 , 0 , visit );
		assertTrue( Math.abs( g.clock.now() - ( now + 3600 ) ) <= 1 );
		assertSame( g.registry.friend , w.owner );
		assertEquals( 70 , w.owner.gold );
		assertEquals( 2 , g.worship.current.data.getInt( new NameKey( "level" ) ) );
		assertEquals( 2 , g.registry.pets.list.size() );
		BuildingData pet = ( BuildingData ) g.registry.pets.get( 1 );
		assertSame( g.petCatalog.templates.get( 3 ) , pet.template );
		assertSame( ( ( BuildingData ) g.registry.pets.get( 0 ) ).template , pet.template );
		assertEquals( 3 , w.cells.size() );
		CollectorBuilding cb = ( CollectorBuilding ) building( 1 );
		assertArrayEquals( new int[] { 7 } , cb.petIds.values );
		assertTrue( g.buildings.all.indexOf( cb ) >= 0 );
		// Again, in step with the server: no resync, and the slots are not added twice.
		TimeSync sync = w.timeSync;
		push( 1029 , 0 , visit.replace( "" + ( now + 3600 ) , "" + g.clock.now() ) );
		assertSame( sync , w.timeSync );
		assertEquals( 3 , w.cells.size() );
		assertEquals( 1 , g.buildings.getCollectors().size() );
	}

	@Test
	public void pushedLoadAndUpdate() throws Exception {
		open( 0 );
		push( 1112 , 0 , "{'mybuildings':[" + b( 1 , 1 , "4,6" , 1 , 0 ) + "," + b( 2 , 2 , "2,3" , 1 , 0 ) + "]}" );
		assertEquals( 2 , w.cells.size() );
		assertEquals( 2 , ( ( BuildingSlot ) w.cells.get( 0 ) ).building.id );
		push( 1114 , 0 , "{'mybuildings':[" + b( 1 , 1 , "6,6" , 2 , 0 ) + "," + b( 5 , 4 , "9,9" , 1 , 0 ) + "]}" );
		assertEquals( 6 , building( 1 ).x );
		assertEquals( 240 , w.getCell( 1 ).worldX );
		assertEquals( 4 , building( 5 ).type.id );
		push( 1114 , 0 , "{}" );
		assertEquals( 3 , w.cells.size() );
	}

	@Test
	public void placementConfirmedRefusedAndExpansion() throws Exception {
		openLoaded();
		Building temp = Building.fromRecord( rec( b( -1 , 2 , "12,12" , 0 , 1 ) ) );
		temp.type.unique = true;
		w.addCell( BuildingSlot.create( w , temp ) );
		int[] held = { 2 , 1 , 2 };
		for( int t : held ) {
			BuildingListEntry e = new BuildingListEntry();
			e.typeId = t;
			g.buildings.entries.add( e );
		}
		g.player.gold = 40;
		send( 1077 , "create" , "{'id':2,'coordinate':'12,12','tempbuilding':-1}" );
		assertEquals( 4 , temp.id );
		assertTrue( temp.built );
		assertEquals( 0 , g.player.gold );
		assertEquals( 3 , g.popup.mode );
		assertEquals( 2 , g.buildings.entries.size() );
		assertEquals( 1 , ( ( BuildingListEntry ) g.buildings.entries.get( 1 ) ).typeId );
		assertTrue( shows( h.frames( 1 ) , "+40" ) );
		// A taken cell is refused: nothing changes.
		g.popup.mode = 0;
		send( 1077 , "create" , "{'id':2,'coordinate':'12,12','tempbuilding':-1}" );
		assertEquals( 0 , g.popup.mode );
		// An expansion: the cell placed for it grows, the HUD shows the gold, the message shows.
		Building land = Building.fromRecord( rec( b( -5 , 1 , "14,14" , 1 , 1 ) ) );
		w.addCell( BuildingSlot.create( w , land ) );
		g.expansionCell = 5;
		g.player.gold = 123;
		send( 1077 , "create" , "{'id':9001,'coordinate':'14,14','tempbuilding':-5}" );
		assertEquals( 2 , land.level );
		assertTrue( land.built );
		assertEquals( 123 , g.hud.gold );
		assertSame( g.hud , DialogHelper.findChild( g.panels , g.hudSlot , true ) );
		assertEquals( "The island grows." , ( ( AlertDialog2 ) g.overlay.children.get( 0 ) ).text.text );
	}

	@Test
	public void dismantleMoveUpgradeAndSpeedUp() throws Exception {
		openLoaded();
		CollectorBuilding cb = ( CollectorBuilding ) building( 1 );
		cb.influence = 9;
		send( 1078 , "dismantle" , "{'id':999}" );
		assertEquals( 9 , cb.influence );
		send( 1078 , "dismantle" , "{'id':3}" );
		assertEquals( 5 , cb.influence );
		send( 1079 , "move" , "{'id':1,'coordinate':'20,20'}" );
		assertEquals( 20 , cb.x );
		assertEquals( 800 , w.getCell( 1 ).worldY );
		assertEquals( 0 , cb.currentRate );
		send( 1087 , "uplevel" , "{'id':2}" );
		assertEquals( 3 , building( 2 ).level );
		building( 2 ).built = false;
		send( 1089 , "acceleration" , "{'id':2}" );
		assertTrue( building( 2 ).built );
		// A reply for a building the island has no slot for is skipped.
		w.cells.remove( w.getCell( 2 ) );
		send( 1087 , "uplevel" , "{'id':2}" );
		assertEquals( 2 , w.cells.size() );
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
		assertTrue( shows( h.frames( 1 ) , "+90" ) );
		send( 1113 , "plant" , "{'mybId':3,'cId':12}" );
		assertEquals( 12 , g.lastProduct );
		// Not a plot: refused; the popup stays, the island still redraws.
		g.popup.mode = 0;
		w.redraw = 0;
		send( 1113 , "plant" , "{'mybId':2,'cId':12}" );
		assertEquals( 0 , g.popup.mode );
		assertEquals( 1 , w.redraw );
	}

	@Test
	public void userRepairAndIncome() throws Exception {
		openLoaded();
		push( 1082 , 0 , "{'user':{'gold':250},'mybuildings':[" + b( 2 , 2 , "8,3" , 5 , 0 ) + "]}" );
		assertEquals( 250 , g.player.gold );
		assertEquals( 5 , building( 2 ).level );
		assertEquals( 3 , w.getCell( 2 ).stage );
		push( 1082 , 0 , "{'user':{}}" );
		assertEquals( 250 , g.player.gold );
		push( 1082 , -1 , "{'user':{'gold':1}}" );
		assertEquals( 250 , g.player.gold );
		CollectorBuilding cb = ( CollectorBuilding ) building( 1 );
		cb.damaged = true;
		Event e = push( 1088 , 0 , "{'mybuildings':[" + b( 1 , 1 , "4,6" , 1 , 1 ) + "]}" );
		assertFalse( cb.damaged );
		assertTrue( cb.built );
		assertEquals( 5 , cb.influence );
		assertEquals( 3 , g.popup.mode );
		assertEquals( 250 , g.hud.gold );
		assertTrue( shows( e , "+250" ) );
		g.player.gold = 300;
		push( 1084 , 0 , "{'mybuildings':[" + b( 99 , 1 , "0,0" , 1 , 0 ) + "," + b( 1 , 1 , "4,6" , 2 , 0 ) + "]}" );
		assertEquals( 2 , cb.level );
		assertEquals( 300 , g.hud.gold );
	}
}
