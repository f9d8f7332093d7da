package app.island;

import java.util.ArrayList;

import app.building.Building;
import app.egg.EggSlot;
import app.island.slot.BuildingSlot;
import engine.cache.ResourceCache;
import engine.core.Event;
import engine.core.ObjectList;
import engine.core.Size;
import engine.layout.Sprite;
import engine.layout.Timer;
import engine.sprite.Canvas;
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

	/** Scrolls the view; the player's own island keeps it for the next opening. */
	public void setScroll( int x , int y ) {
		camera.scrollX = x;
		camera.scrollY = y;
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
	public final IslandMap map = new IslandMap();

	/** Where the manor's cursor is on the map, in world units. */
	public static final class IslandMap {
		public int posX, posY;
	}
}
