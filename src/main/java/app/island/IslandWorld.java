package app.island;

import java.util.ArrayList;

import app.building.Building;
import app.egg.EggSlot;
import app.island.slot.BuildingSlot;
import engine.cache.ResourceCache;
import client.Player;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.ObjectList;
import engine.core.Size;
import engine.data.DataList;
import engine.data.DataRecord;
import engine.layout.Sprite;
import engine.layout.Timer;
import engine.sprite.Canvas;
import engine.util.TimeSync;
import ui.DialogHelper;
import ui.Transitions;

/**
 * The island widget: its building slots (drawn by its manor layer), camera, bounds, sprites,
 * settings, eggs, influence and view mode (0: the player's own island).
 */
public class IslandWorld extends DialogHelper {
	/** Size of a grid cell in world units. */
	public static final int CELL = 40;
	public IslandListener primaryListener, secondaryListener;
	public Object target, tileSet;
	public Canvas cursorTile, islandSprite, cloudOverlay;
	public Timer sceneModel;
	public IslandBounds bounds;
	public IslandCamera camera;
	public int centerX, centerY, selection, redraw;
	public int viewMode = game.islandViewMode;
	public ObjectList overlays;
	public Sprite cloudSprite, bounceSprite;
	public InfluenceCalculator influence;
	/** The building slots, each of one building. */
	public final ObjectList cells = new ObjectList();
	public final Settings settings = new Settings();
	public final EggManager eggManager = new EggManager();
	public final Catalog catalog = new Catalog();
	public final ManorScene manor = new ManorScene( this );
	/** Cells where nothing may be built. */
	public final ForbiddenZone forbiddenZone = new ForbiddenZone();

	public static final class Settings {
		public int auraSpriteId = 161;
	}

	/** The incubator's places (EggSlot). */
	public static final class EggManager {
		public final ObjectList slots = new ObjectList();
	}

	/** Egg types from data/eggtypes, one frameBase a line, by kind. */
	public static final class Catalog {
		public final ArrayList<EggType> eggTypes = new ArrayList<EggType>();

		Catalog() {
			for( String line : ResourceCache.text( "data/eggtypes" ) ) {
				EggType t = new EggType();
				t.frameBase = Integer.parseInt( line.trim() );
				eggTypes.add( t );
			}
		}
	}

	public static final class EggType {
		public int frameBase;
	}

	public IslandWorld() {
		DialogHelper.addChild( this , manor , null );
	}

	public void setCenter( int x , int y ) {
		centerX = x;
		centerY = y;
	}

	/** Shifts the view from the cell it is centred on; the player's own island keeps it for the next opening. */
	public void setScroll( int x , int y ) {
		camera.offsetX = x;
		camera.offsetY = y;
		if( viewMode == 0 ) {
			game.islandScrollX = x;
			game.islandScrollY = y;
		}
	}

	/** The sprite shows frames first to last. */
	public static void setFrames( Canvas sprite , int first , int last ) {
		sprite.first = first;
		sprite.last = last;
	}

	/** The slot whose building covers the cell, or null. */
	public BuildingSlot getCellAt( int x , int y ) {
		for( int i = 0; i < cells.size(); i++ ) {
			BuildingSlot s = ( BuildingSlot ) cells.get( i );
			Building b = s.building;
			Size size = b.getSize( b.getLevel() );
			if( x >= b.x && y >= b.y && x < b.x + size.width && y < b.y + size.height ) {
				return s;
			}
		}
		return null;
	}

	/** The island, the manor layer with the slots, then the clouds, through the camera. */
	@Override
	public void draw( Event event ) {
		camera.originX = Transitions.screenX( this );
		camera.originY = Transitions.screenY( this );
		int viewX = camera.originX - camera.offsetX, viewY = camera.originY - camera.offsetY;
		islandSprite.draw( event , camera.scrollX , camera.scrollY , viewX , viewY , camera.scaleX , camera.scaleY );
		drawChildren( this , event );
		cloudOverlay.draw( event , camera.scrollX , camera.scrollY , viewX , viewY , camera.scaleX , camera.scaleY );
	}

	/** The slot being placed, moved or worked on, or null. */
	public BuildingSlot selected;

	/** The sync that put the game's clock on the server's time, once one has run. */
	public TimeSync timeSync;
	/** Whose island it is when visiting (view mode not 0). */
	public Player owner;
	public final IslandMap map = new IslandMap( cells );
	static final NameKey BUILDINGS = new NameKey( "mybuildings" ), ID = new NameKey( "mybId" );

	/** The island's layers: buildingLayer holds the building slots (the world's cells); posX, posY where the manor's cursor is, in world units. */
	public static final class IslandMap {
		public final ObjectList buildingLayer;
		public int posX, posY;

		IslandMap( ObjectList buildingLayer ) {
			this.buildingLayer = buildingLayer;
		}
	}

	public void addCell( BuildingSlot slot ) {
		cells.add( slot );
	}

	/** The slot of the building with the id, or null. */
	public BuildingSlot getCell( int id ) {
		for( int i = 0; i < cells.size(); i++ ) {
			BuildingSlot s = ( BuildingSlot ) cells.get( i );
			if( s.building.id == id ) {
				return s;
			}
		}
		return null;
	}

	/** The slots become the buildings of the data's "mybuildings" (none if it is missing); on the player's own island they are the player's buildings. */
	public void loadBuildings( DataRecord data ) {
		map.buildingLayer.clear();
		if( viewMode == 0 ) {
			game.buildings.all.clear();
		}
		DataList list = data.getList( BUILDINGS );
		for( int i = 0; list != null && i < list.items.size(); i++ ) {
			Building b = Building.fromRecord( list.get( i ) );
			addCell( BuildingSlot.create( this , b ) );
			game.register( 1 , b );
		}
		relayout();
		influence.refreshInfluence();
		redraw = 1;
	}

	/** The changed buildings of the data's "mybuildings": a known one reloads, a new one gets its slot. */
	public void applyUpdate( DataRecord data ) {
		DataList list = data.getList( BUILDINGS );
		for( int i = 0; list != null && i < list.items.size(); i++ ) {
			BuildingSlot s = getCell( list.get( i ).getInt( ID ) );
			if( s == null ) {
				s = BuildingSlot.create( this , Building.fromRecord( list.get( i ) ) );
				addCell( s );
				game.register( 1 , s.building );
			} else {
				s.building.load( list.get( i ) );
				s.refresh();
			}
		}
		relayout();
		redraw = 1;
	}

	/** Orders the slots back to front (by row, then column), the order the manor layer draws them in. */
	public void relayout() {
		for( int i = 1; i < cells.size(); i++ ) {
			for( int j = i; j > 0 && behind( ( BuildingSlot ) cells.get( j ) , ( BuildingSlot ) cells.get( j - 1 ) ); j-- ) {
				cells.swap( j , j - 1 );
			}
		}
	}

	private static boolean behind( BuildingSlot a , BuildingSlot b ) {
		return a.building.y < b.building.y || a.building.y == b.building.y && a.building.x < b.building.x;
	}

	public void refreshCells() {
		for( int i = 0; i < cells.size(); i++ ) {
			( ( BuildingSlot ) cells.get( i ) ).refresh();
		}
	}

	/**
	 * A number that rises from a screen point over the given world, and moves with its camera, and
	 * fades: kind 2 is gold; it shows after delay updates, in the font given.
	 */
	public void showFloatingText( int kind , int amount , int x , int y , int delay , IslandWorld parent , int font ) {
		FloatingText t = new FloatingText();
		t.text = game.format( amount , true , null );
		t.color = kind == 2 ? 0xFFE0B000 : 0xFFFFFFFF;
		t.delay = delay;
		t.font = font;
		setBounds( t , x - parent.camera.toScreenX( 0 ) , y - parent.camera.toScreenY( 0 ) , 0 , 0 );
		DialogHelper.addChild( parent , t , null );
	}

	public static final class FloatingText extends Transitions {
		public NameKey text;
		public int color, delay, font, age;
		static final int LIFE = 30;

		@Override
		public void update() {
			if( delay > 0 ) {
				delay--;
			} else if( ++age < LIFE ) {
				y--;
			} else {
				parent.detachEffect( this , null );
			}
		}

		@Override
		public void draw( Event event ) {
			if( delay == 0 ) {
				IslandCamera c = ( ( IslandWorld ) parent ).camera;
				Event.setFont( font );
				event.drawText( text , Event.withAlpha( color , 255 * ( LIFE - age ) / LIFE ) , -1 , c.toScreenX( x ) , c.toScreenY( y ) , 0 , 0 , 32768 , 3 );
			}
		}
	}
}
