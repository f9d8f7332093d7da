package app.island;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.building.Building;
import app.building.BuildingType;
import app.building.kinds.CollectorBuilding;
import app.building.kinds.CustomBuilding;
import app.egg.EggSlot;
import app.island.slot.BuildingSlot;
import app.shop.ShopItem;
import client.GameClient;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.io.DataReader;
import engine.util.KeySet;
import ui.DialogHelper;
import zenlavia.main.Harness;

import static zenlavia.main.Harness.find;

@RunWith(RobolectricTestRunner.class)
public class IslandTest {
	Harness h = new Harness();
	GameClient g;

	{
		g = h.ready();
	}

	IslandScene open( int mode ) {
		g.islandViewMode = mode;
		IslandScene s = new IslandScene();
		DialogHelper.addChild( g.panels , s , null );
		h.frames( 1 );
		return s;
	}

	static int count( Event e , String kind , String what ) {
		int n = 0;
		for( int i = 0; i < e.calls.size(); i++ ) {
			Event.Call c = ( Event.Call ) e.calls.get( i );
			n += c.kind.equals( kind ) && String.valueOf( c.what ).equals( what ) ? 1 : 0;
		}
		return n;
	}

	static <T extends Building> T building( T b , int id , int type , int x , int y , boolean built ) {
		b.id = id;
		b.type = BuildingType.get( type );
		b.x = x;
		b.y = y;
		b.built = built;
		return b;
	}

	BuildingSlot slot( IslandWorld w , Building b ) {
		BuildingSlot s = BuildingSlot.create( w , b );
		w.cells.add( s );
		return s;
	}

	static Effect effect( BuildingSlot s , int type ) {
		for( int i = 0; i < s.effects.size(); i++ ) {
			if( ( ( Effect ) s.effects.get( i ) ).type == type ) {
				return ( Effect ) s.effects.get( i );
			}
		}
		return null;
	}

	static Node rect( int x , int y , int w , int hh ) {
		Node n = new Node();
		n.x = x;
		n.y = y;
		n.width = w;
		n.height = hh;
		return n;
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
		a.dispose();
		assertFalse( g.panels.children.remove( a ) );
		IslandScene b = open( 0 );
		assertEquals( -150 , b.x );
		assertEquals( 200 , b.world.camera.offsetX );
		b.dispose();
		IslandScene c = open( 1 );
		assertEquals( -1010 , c.x );
		assertEquals( 75 , c.world.camera.offsetX );
		assertEquals( 200 , g.islandScrollX );
		c.x = 100;
		c.y = -5000;
		h.renderer().onSurfaceChanged( h.gl.gl , 480 , 800 );
		assertEquals( 0 , c.x );
		assertEquals( 800 - 1700 , c.y );
	}

	@Test
	public void effectsDrawOnTheirSlotsEachFrame() {
		IslandScene window = open( 1 );
		window.x = window.y = 0;
		IslandWorld w = window.world;
		CollectorBuilding cb = building( new CollectorBuilding() , 1 , 1 , 2 , 3 , true );
		cb.currentRate = 25;
		cb.nextRate = 30;
		BuildingSlot collector = slot( w , cb );
		effect( collector , 2 ).activate();
		effect( collector , 5 ).activate();
		collector.tick = 50;
		( ( SparkEffect ) effect( collector , 9 ) ).shopItem = new ShopItem();
		( ( SparkEffect ) effect( collector , 9 ) ).shopItem.status = 6;
		BuildingSlot house = slot( w , building( new Building() , 2 , 2 , 6 , 6 , true ) );
		effect( house , 8 ).activate();
		effect( house , 11 ).activate();
		BuildingSlot plot = slot( w , building( new Building() , 3 , 3 , 9 , 2 , true ) );
		plot.highlight = g.assets.loadSprite( new NameKey( "highlight" ) , null );
		CustomBuilding dock = building( new CustomBuilding() , 4 , 4 , 12 , 2 , true );
		BuildingSlot shore = slot( w , dock );
		shore.decorations = new ObjectList();
		for( int y : new int[] { 10 , 5 } ) {
			Decoration d = new Decoration();
			d.sprite = g.assets.loadSprite( new NameKey( "bengbeng" ) , null );
			d.sprite.moveTo( 0 , y );
			shore.decorations.add( d );
		}
		EggSlot egg = new EggSlot();
		egg.active = true;
		egg.kind = 1;
		w.eggManager.slots.add( egg );
		slot( w , building( new Building() , 5 , 5 , 2 , 8 , true ) );

		Event e = h.frames( 1 );
		Event.Call text = find( e , "text" , "Income 25%" );
		assertEquals( w.camera.toScreenY( 3 * 40 + 50 ) , text.y );
		assertNotNull( find( e , "text" , "Rate: 25%>30%" ) );
		Event.Call bar = find( e , "image" , null );
		assertEquals( 72 , bar.width );
		assertEquals( 36 , bar.clipWidth );
		assertEquals( 8 , count( e , "sprite" , "3022_6_shine" ) );
		assertEquals( 2 , count( e , "sprite" , "collector" ) );
		assertEquals( 1 , count( e , "sprite" , "161" ) );
		assertEquals( 1 , count( e , "sprite" , "cursor" ) );
		assertEquals( 1 , count( e , "sprite" , "highlight" ) );
		assertEquals( 5 , ( ( Decoration ) shore.decorations.get( 0 ) ).sprite.y );
		assertEquals( 0 , count( e , "sprite" , "chain" ) );
		assertEquals( 0 , count( e , "sprite" , "egg" ) );

		dock.link = cb;
		h.frames( 1 );
		e = h.frames( 1 );
		assertEquals( 2 , count( e , "sprite" , "chain" ) );
		Event.Call drawn = find( e , "sprite" , "egg" );
		assertEquals( w.camera.toScreenX( 2 * 40 + 10 ) - 8 , drawn.x );
		assertNull( find( e , "text" , "Rate: 25%>30%" ) );
	}

	@Test
	public void collisionAnswersAndCodeChecks() {
		IslandWorld w = open( 1 ).world;
		BuildingSlot house = slot( w , building( new Building() , 2 , 2 , 6 , 6 , true ) );
		Effect idle = effect( house , 3 );
		assertTrue( idle.collides( rect( 250 , 250 , 5 , 5 ) ) );
		assertFalse( idle.collides( rect( 0 , 0 , 5 , 5 ) ) );
		idle.deactivate();
		assertTrue( idle.collides( rect( 0 , 0 , 5 , 5 ) ) );
		assertFalse( Effect.create( 1 ).collides( rect( 250 , 250 , 5 , 5 ) ) );
		Effect aura = effect( house , 8 );
		assertTrue( aura.collides( rect( 0 , 0 , 5 , 5 ) ) );
		aura.activate();
		h.frames( 1 );
		assertFalse( aura.collides( rect( 0 , 0 , 5 , 5 ) ) );
		assertTrue( aura.collides( rect( 220 , 220 , 5 , 5 ) ) );
		assertNull( Effect.create( 13 ) );
		assertNull( Effect.create( -1 ) );
		CollectorBuilding cb = building( new CollectorBuilding() , 1 , 1 , 2 , 3 , true );
		BuildingSlot collector = slot( w , cb );
		effect( collector , 7 ).deactivate();
		assertEquals( 0 , count( h.frames( 1 ) , "text" , "Income 0%" ) );
		effect( collector , 7 ).activate();
		assertEquals( 1 , count( h.frames( 1 ) , "text" , "Income 0%" ) );
	}

	@Test
	public void influenceCountsBuiltSourcesOnceAndCollectsBuiltCollectors() {
		IslandWorld w = open( 0 ).world;
		CollectorBuilding cb = building( new CollectorBuilding() , 1 , 1 , 10 , 10 , true );
		BuildingSlot cs = slot( w , cb );
		slot( w , building( new Building() , 2 , 2 , 8 , 8 , true ) );
		slot( w , building( new Building() , 3 , 2 , 13 , 13 , true ) );
		slot( w , building( new Building() , 4 , 2 , 6 , 12 , false ) );
		slot( w , building( new Building() , 5 , 2 , 16 , 10 , true ) );
		slot( w , building( new CollectorBuilding() , 6 , 1 , 12 , 7 , false ) );
		assertEquals( 10 , w.influence.countInfluence( cb , 10 , 10 ) );
		g.buildings.all.add( cb );
		w.influence.refreshInfluence();
		assertEquals( 10 , cb.influence );
		KeySet near = w.influence.collectBuildings( building( new Building() , 9 , 2 , 9 , 9 , true ) , 9 , 9 );
		assertEquals( 1 , near.size() );
		assertSame( cs , near.get( NameKey.valueOf( 1 ) ) );
	}

	@Test
	public void forbiddenZoneRefusesListedCells() {
		ForbiddenZone zone = new ForbiddenZone();
		assertFalse( zone.isAllowed( 5 , 9 ) );
		assertFalse( zone.isAllowed( 0 , 0 ) );
		assertTrue( zone.isAllowed( 9 , 5 ) );
		assertTrue( zone.isAllowed( 5 , 8 ) );
		assertFalse( new DataReader().open( new NameKey( "islandforbiddenzone2" ) ) );
	}
}
