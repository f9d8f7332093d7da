package app.island;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.building.kinds.CollectorBuilding;
import app.building.kinds.PlotBuilding;
import app.building.panel.BuildingPanel;
import app.building.planting.PlantPanel;
import app.button.ButtonTask;
import app.dialog.MenuDialog;
import app.island.slot.BuildingSlot;
import app.land.LandTask;
import app.moving.MoveTask;
import app.shop.ShopInterface;
import client.GameClient;
import engine.cache.ResourceCache;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.ObjectList;
import engine.data.DataRecord;
import net.GameMessage;
import net.MessageHandler;
import net.message.ServerMessage;
import ui.DialogHelper;
import ui.FormPanel;
import widgets.AlertDialog2;
import zenlavia.main.Harness;

/** The manor's actions: HUD options and dialog buttons reach ManorCallback; requests go to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ManorTest {
	Harness h;
	GameClient g;
	ManorScene m;
	final ObjectList replies = new ObjectList();

	@Before
	public void start() {
		h = Harness.withServer();
		g = h.ready();
		g.net.addHandler( new MessageHandler() {
			@Override
			public void onMessage( GameMessage msg ) {
				if( msg.type != 1082 ) {
					replies.add( msg );
				}
			}

			@Override
			public void onTick( int delta ) {
			}
		} );
		// The start's island, loaded from the stand-in: 1 a collector at 4,6, 2 a house at 8,3, 3 a plot at 2,9, 4 land at 11,9, 5 a dock at 1,6.
		m = ( ( IslandScene ) g.panels.children.get( 0 ) ).world.manor;
		assertEquals( 5 , m.world.cells.size() );
	}

	@After
	public void stop() {
		h.stopServer();
	}

	ManorCallback step( int step ) {
		ManorCallback c = new ManorCallback();
		c.init( m , step );
		return c;
	}

	/** A tap on the HUD's button of the option (node 100 + option, eight a row from 0,600). */
	void option( int option ) {
		h.tap( option % 8 * 60 + 30 , option / 8 * 40 + 620 );
	}

	/** A tap on the island's cell where the camera shows it. */
	void tapCell( int x , int y ) {
		h.tap( x( x ) , y( y ) );
	}

	int x( int cell ) {
		return g.island.world.camera.toScreenX( cell * IslandWorld.CELL ) + 5;
	}

	int y( int cell ) {
		return g.island.world.camera.toScreenY( cell * IslandWorld.CELL ) + 5;
	}

	/** The shop's Collector. */
	void shopCollector() {
		shop( 70 );
	}

	/** The shop's button at x: Collector 70, House 170, Plot 270, Expand 370. */
	void shop( int x ) {
		option( 24 );
		h.tap( x , 420 );
	}

	/** Runs frames until the server's reply has come back. */
	ServerMessage reply( int type ) throws Exception {
		for( int i = 0; i < 300 && replies.size() == 0; i++ ) {
			Thread.sleep( 10 );
			h.frames( 1 );
		}
		ServerMessage r = ( ServerMessage ) replies.remove( 0 );
		assertEquals( type , r.type );
		return r;
	}

	static DataRecord first( ServerMessage r ) {
		return r.data.getList( new NameKey( "mybuildings" ) ).get( 0 );
	}

	/** The text of the alert on show, which a tap then closes, or null. */
	String alert() {
		Object a = top( g.overlay );
		if( !( a instanceof AlertDialog2 ) ) {
			return null;
		}
		h.tap( 240 , 400 );
		h.frames( 8 );
		return ( ( AlertDialog2 ) a ).text.text;
	}

	Object top( DialogHelper d ) {
		return d.children.get( d.children.size() - ( d == g.panels ? 2 : 1 ) );
	}

	@Test
	public void dismantleAsksThenSends1078UnlessBlocked() throws Exception {
		// The collector under way (Level, Upgrade) is not built yet.
		tapCell( 4 , 6 );
		option( 38 );
		option( 2 );
		reply( 1087 );
		option( 8 );
		assertEquals( 12 , m.mode );
		tapCell( 4 , 6 );
		assertSame( m.world.getCellAt( 4 , 6 ) , m.world.selected );
		option( 7 );
		assertEquals( "It is not built yet." , alert() );
		assertNull( m.world.selected );
		BuildingSlot s = m.world.getCellAt( 8 , 3 );
		tapCell( 8 , 3 );
		option( 7 );
		assertTrue( top( g.overlay ) instanceof MenuDialog );
		h.tap( 330 , 475 );
		assertEquals( 12 , m.mode );
		assertNull( m.world.selected );
		assertTrue( m.world.cells.indexOf( s ) >= 0 );
		tapCell( 8 , 3 );
		option( 7 );
		h.tap( 150 , 475 );
		assertEquals( 0 , reply( 1078 ).status );
		assertTrue( m.world.cells.indexOf( s ) < 0 );
		assertTrue( g.buildings.all.indexOf( s.building ) < 0 );
	}

	@Test
	public void placeChecksLimitAndCoinsThenCreates1077() throws Exception {
		shopCollector();
		assertEquals( 6 , m.mode );
		assertEquals( 12 , m.cursorX );
		assertEquals( 20 , m.cursorY );
		option( 3 );
		assertNull( m.world.selected );
		shopCollector();
		// 5,9 is in the forbidden zone: the tap moves the building there, Build places nothing.
		tapCell( 5 , 9 );
		assertEquals( 5 , m.cursorX );
		option( 1 );
		assertNull( m.world.getCellAt( 5 , 9 ) );
		tapCell( 7 , 9 );
		option( 1 );
		BuildingSlot placed = m.world.getCellAt( 7 , 9 );
		ServerMessage r = reply( 1077 );
		assertEquals( 0 , r.status );
		assertEquals( -1 , first( r ).getInt( new NameKey( "tempbuilding" ) ) );
		assertEquals( "7,9" , first( r ).getText( new NameKey( "coordinate" ) ).text );
		assertEquals( 3 , g.popup.mode );
		assertNotNull( Harness.find( h.frames( 1 ) , "text" , "+250" ) );
		assertEquals( 1 , m.mode );
		assertEquals( 6 , placed.building.id );
		// The stand-in charged the collector's 100 coins and sent the player's values.
		assertEquals( 400 , g.player.wallet.get( 0 ) );
		// An expansion: the server keeps it and says so; the cell placed for it grows, built.
		shop( 370 );
		tapCell( 10 , 1 );
		option( 1 );
		assertEquals( 1 , reply( 1077 ).status );
		assertEquals( 1 , m.world.getCellAt( 10 , 1 ).building.level );
		assertTrue( m.world.getCellAt( 10 , 1 ).building.built );
		assertNotNull( alert() );
		// A third collector reaches the data's limit of three.
		shopCollector();
		tapCell( 12 , 1 );
		option( 1 );
		reply( 1077 );
		shopCollector();
		assertEquals( 13 , g.sound.last );
		assertEquals( "You have the most of this building." , alert() );
		// The last 200 coins go on an upgrade; then a house is more than the wallet holds.
		tapCell( 4 , 6 );
		option( 38 );
		option( 2 );
		reply( 1087 );
		shop( 170 );
		assertEquals( "Not enough coins." , alert() );
	}

	@Test
	public void moveCancelsOnTheOldCellElseSends1079() throws Exception {
		BuildingSlot house = m.world.getCellAt( 8 , 3 );
		tapCell( 8 , 3 );
		assertSame( house , m.world.selected );
		option( 0 );
		assertNull( m.world.selected );
		tapCell( 8 , 3 );
		h.drag( x( 8 ) , y( 3 ) , x( 10 ) , y( 6 ) );
		assertEquals( 10 * IslandWorld.CELL , house.worldX );
		option( 0 );
		assertNull( m.world.selected );
		ServerMessage r = reply( 1079 );
		assertEquals( 0 , r.status );
		assertEquals( "10,6" , first( r ).getText( new NameKey( "coordinate" ) ).text );
		assertEquals( 10 , house.building.x );
	}

	@Test
	public void upgradeChecksCoinsThenSends1087AndIsUnderWay() throws Exception {
		tapCell( 4 , 6 );
		option( 38 );
		assertEquals( 23 , m.mode );
		BuildingSlot s = m.slotAt( 4 , 6 );
		option( 5 );
		assertTrue( s.building.reverted );
		assertFalse( shown( 2 ) );
		assertEquals( 1 , m.mode );
		tapCell( 4 , 6 );
		option( 38 );
		option( 2 );
		reply( 1087 );
		assertEquals( 2 , s.building.level );
		assertEquals( g.clock.now() + 1200 , s.building.finishTime , 1 );
		assertTrue( ( ( CollectorBuilding ) s.building ).constructing );
		// Under way, it is not upgraded again.
		tapCell( 4 , 6 );
		option( 38 );
		assertEquals( 1 , m.mode );
	}

	/** Whether the HUD shows the option's button. */
	boolean shown( int option ) {
		h.frames( 1 );
		return g.hudLayout.child( 100 + option ) != null;
	}

	@Test
	public void eachModeOffersItsOptionsAndAFriendsIslandNoneThatChangeBuildings() throws Exception {
		tapCell( 4 , 6 );
		assertTrue( shown( 0 ) && shown( 38 ) );
		assertFalse( shown( 1 ) || shown( 2 ) || shown( 5 ) || shown( 7 ) );
		shopCollector();
		assertTrue( shown( 1 ) && shown( 3 ) );
		assertFalse( shown( 0 ) || shown( 38 ) );
		// Nothing placed, a tap selects as when idle.
		option( 3 );
		tapCell( 8 , 3 );
		assertSame( m.slotAt( 8 , 3 ) , m.world.selected );
		assertEquals( 1 , m.mode );
		h.tap( 30 , 50 );
		reply( 1029 );
		tapCell( 6 , 4 );
		for( int o : new int[] { 0 , 1 , 2 , 3 , 4 , 5 , 6 , 7 , 8 , 9 , 10 , 11 , 12 , 21 , 24 , 36 , 38 } ) {
			assertFalse( shown( o ) );
		}
		assertTrue( shown( 13 ) );
	}

	@Test
	public void speedUpAsksOnlyWhileTimeIsLeftAndChecksCoins() throws Exception {
		tapCell( 4 , 6 );
		int shown = g.overlay.children.size();
		option( 10 );
		assertEquals( shown , g.overlay.children.size() );
		option( 38 );
		option( 2 );
		reply( 1087 );
		BuildingSlot s = m.slotAt( 4 , 6 );
		// Under way: a bar over it, just begun.
		Event.Call bar = Harness.find( h.frames( 1 ) , "image" , null );
		assertEquals( 72 , bar.width );
		assertTrue( bar.clipWidth < 2 );
		option( 10 );
		MenuDialog d = ( MenuDialog ) top( g.overlay );
		assertEquals( "Finish now for 20 coins?" , ( ( engine.layout.TextNode ) d.form.child( 2 ) ).text.text );
		g.player.wallet.amounts[0] = 0;
		h.tap( 150 , 475 );
		assertEquals( "Not enough coins." , alert() );
		g.player.wallet.amounts[0] = 300;
		option( 10 );
		h.tap( 150 , 475 );
		assertEquals( 0 , reply( 1089 ).status );
		assertEquals( 0 , s.building.finishTime );
		assertTrue( s.building.built );
		h.frames( 8 );
		assertNull( Harness.find( h.frames( 1 ) , "image" , null ) );
		option( 10 );
		assertEquals( shown , g.overlay.children.size() );
		// Done, it may go up again, but the 280 coins left fall short of the next level's 300.
		tapCell( 4 , 6 );
		option( 38 );
		assertEquals( "Not enough coins." , alert() );
	}

	@Test
	public void plantAPlotBuiltInTheGameAndFastPlant() throws Exception {
		g.player.wallet.amounts[3] = 0;
		option( 36 );
		assertEquals( "Not enough gems." , alert() );
		shop( 270 );
		tapCell( 7 , 9 );
		option( 1 );
		int plot = first( reply( 1077 ) ).getInt( new NameKey( "mybId" ) );
		tapCell( 7 , 9 );
		option( 12 );
		assertEquals( plot , first( reply( 1113 ) ).getInt( new NameKey( "mybId" ) ) );
		assertEquals( 4 , ( ( PlotBuilding ) m.slotAt( 7 , 9 ).building ).crop.cId );
		option( 36 );
		assertEquals( 0 , reply( 1119 ).status );
		option( 11 );
		g.player.wallet.amounts[0] = 0;
		PlantPanel p = ( PlantPanel ) top( g.overlay );
		h.frames( 8 );
		assertEquals( 600 , p.y );
		assertEquals( 4 , p.list.items.size() );
		h.tap( 60 , 670 );
		assertEquals( "Not enough coins." , alert() );
		// The plant list takes every press: a tap on the house beneath it changes nothing, a crop then plants the plot.
		g.player.wallet.amounts[0] = 5;
		option( 11 );
		tapCell( 8 , 3 );
		h.frames( 8 );
		h.tap( 60 , 670 );
		assertEquals( plot , first( reply( 1113 ) ).getInt( new NameKey( "mybId" ) ) );
	}

	@Test
	public void gatedSlotActionChecksGems() {
		BuildingSlot dock = m.slotAt( 1 , 6 );
		tapCell( 1 , 6 );
		g.player.wallet.amounts[3] = 0;
		option( 6 );
		assertEquals( "Not enough gems." , alert() );
		g.player.wallet.amounts[3] = 5;
		option( 6 );
		assertEquals( 2 , dock.stage );
		assertEquals( 0xFF604828 , Harness.find( h.frames( 1 ) , "sprite" , "dock" ).color );
		dock.stage = 0;
		step( 3 ).handle( null );
		assertEquals( 2 , dock.stage );
	}

	@Test
	public void landTaskMarksOrShowsTheLand() {
		BuildingSlot land = m.findSlotByType( 3008 );
		option( 21 );
		LandTask task = ( LandTask ) top( g.overlay );
		h.tap( 5 , 5 );
		assertSame( task , top( g.overlay ) );
		h.tap( 320 , 445 );
		assertEquals( 8 , land.badge );
		option( 21 );
		h.tap( 150 , 445 );
		assertEquals( 0 , land.badge );
		assertEquals( 1 , m.tasks.items.size() );
	}

	@Test
	public void panelsAndTools() throws Exception {
		tapCell( 4 , 6 );
		option( 13 );
		assertSame( m.slotAt( 4 , 6 ) , ( ( BuildingPanel ) top( g.panels ) ).slot );
		option( 14 );
		assertEquals( 8 , ( ( ButtonTask ) top( g.panels ) ).request.kind );
		int[] options = { 15 , 16 , 19 , 20 , 22 , 23 , 24 , 25 , 28 , 33 , 34 , 39 , 18 , 27 , 29 , 31 , 35 };
		int before = g.panels.children.size();
		for( int o : options ) {
			option( o );
		}
		assertEquals( before + options.length , g.panels.children.size() );
		assertTrue( top( g.panels ) instanceof FormPanel );
		// While a request of the manor awaits its reply, the shop shows over the busy scene.
		synchronized( h.server ) {
			option( 36 );
			assertEquals( 1 , m.busy );
			option( 24 );
		}
		assertTrue( top( g.overlay ) instanceof ShopInterface );
		reply( 1119 );
		assertEquals( 0 , m.busy );
		option( 30 );
		assertTrue( top( g.overlay ) instanceof MoveTask );
		// Clean: the resources read so far are read again when next needed.
		String[] speedup = ResourceCache.text( "data/speedup" );
		option( 26 );
		h.frames( 1 );
		assertNotSame( speedup , ResourceCache.text( "data/speedup" ) );
		assertNotNull( m.world.selected );
		option( 32 );
		h.frames( 1 );
		assertNull( m.world.selected );
		assertEquals( 1 , m.mode );
		// On the friend's island (Visit), what works on buildings opens nothing.
		h.tap( 30 , 50 );
		reply( 1029 );
		tapCell( 6 , 4 );
		before = g.panels.children.size();
		option( 13 );
		option( 35 );
		assertEquals( before , g.panels.children.size() );
	}

	@Test
	public void otherStepsAndDemolish() throws Exception {
		tapCell( 4 , 6 );
		step( 8 ).handle( null );
		h.frames( 1 );
		assertEquals( 23 , m.mode );
		step( 4 ).handle( null );
		assertEquals( 1 , m.mode );
		BuildingSlot s = m.slotAt( 8 , 3 );
		s.building.x = 9;
		step( 11 ).handle( s );
		assertEquals( 9 * IslandWorld.CELL , s.worldX );
		int count = m.world.cells.size();
		tapCell( 6 , 1 );
		option( 9 );
		assertEquals( count , m.world.cells.size() );
		tapCell( 9 , 3 );
		option( 9 );
		assertEquals( count - 1 , m.world.cells.size() );
		assertEquals( 0 , reply( 1078 ).status );
		tapCell( 4 , 6 );
		step( 14 ).handle( null );
		assertTrue( m.slotAt( 4 , 6 ).building.reverted );
		assertNull( m.world.selected );
		// It lasts: gone after Visit and Home, and the collector beside it has lost its rate.
		h.tap( 30 , 50 );
		reply( 1029 );
		h.tap( 30 , 50 );
		reply( 1112 );
		m = g.island.world.manor;
		assertNull( m.findSlotByType( 2 ) );
		assertEquals( 0 , ( ( CollectorBuilding ) m.slotAt( 4 , 6 ).building ).currentRate );
	}
}
