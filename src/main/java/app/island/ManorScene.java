package app.island;

import java.util.Arrays;
import java.util.List;

import app.building.Building;
import app.building.kinds.CollectorBuilding;
import app.island.slot.BuildingSlot;
import app.island.task.PlotTask;
import engine.core.EventPump;
import engine.core.NameKey;
import engine.core.ObjectList;
import engine.core.Point;
import engine.core.Size;
import engine.core.TouchPoint;
import engine.core.Event;
import engine.layout.Timer;
import engine.util.KeySet;
import engine.ui.Panel;
import ui.Transitions;

/**
 * The manor layer of the island world: it draws the world's slots through the world's camera and
 * takes the taps and drags the panels above it leave. state 0 is normal; mode is the action under
 * way (1 idle, 6 placing, 12 choosing what to dismantle, 23 upgrading); world.selected and the
 * cursor cell are the building being placed, moved or worked on; ui is the progress panel's
 * template (layout form 905).
 */
public class ManorScene extends Transitions {
	public static final int UI_FORM = 905;
	public IslandWorld world;
	public IslandCamera camera;
	public int state, mode, frameCount;
	public Panel ui;

	public ManorScene( IslandWorld world ) {
		this.world = world;
		Timer forms = game.newResources();
		forms.load( UI_FORM , -1 );
		ui = new Panel( forms.createSprite( UI_FORM ) );
	}

	@Override
	public void draw( Event event ) {
		camera = world.camera;
		for( int i = 0; i < world.cells.size(); i++ ) {
			( ( BuildingSlot ) world.cells.get( i ) ).draw( event );
		}
		if( placing() ) {
			world.selected.draw( event );
		}
		for( int i = 0; i < tasks.items.size(); i++ ) {
			( ( PlotTask ) tasks.items.get( i ) ).sprite.draw( event , camera.scrollX , camera.scrollY , camera.originX - camera.offsetX , camera.originY - camera.offsetY , camera.scaleX , camera.scaleY );
		}
		frameCount++;
	}

	// The manor's actions (ManorCallback): the cursor cell, the mode to take at the next update (0:
	// none), busy (its requests awaiting their replies; 0: idle), and what a placement or move works
	// with.
	public int cursorX, cursorY, nextMode, busy, gridSize = IslandWorld.CELL;
	public boolean dirty;
	public Transitions overlay;
	public final LayoutHelper layoutHelper = new LayoutHelper();
	public final LayoutState layoutState = new LayoutState();
	public final TaskQueue tasks = new TaskQueue();
	/** The island's size in cells. */
	public static final int COLUMNS = 60, ROWS = 30;

	{
		layoutHelper.scene = this;
	}

	/** Buildings placed here and not yet confirmed by the server. */
	public static final class LayoutState {
		public final ObjectList newBuildings = new ObjectList();
	}

	/** Tasks running on the scene; their sprites are drawn over the slots. */
	public static final class TaskQueue {
		public final ObjectList items = new ObjectList();

		public void post( int priority , PlotTask task ) {
			items.add( task );
		}
	}

	@Override
	public void update() {
		if( nextMode != 0 ) {
			mode = nextMode;
			nextMode = 0;
		}
		// Upgrading ends with its building's selection (Upgrade, its Cancel).
		mode = mode == 23 && world.selected == null ? 1 : mode;
		input();
		mark();
		// A collector under way shows its follower (effect 5), the bar at tick: 0 to 100 as its time runs out.
		int now = game.clock.now();
		for( int i = 0; i < world.cells.size(); i++ ) {
			BuildingSlot s = ( BuildingSlot ) world.cells.get( i );
			int left = s.building.finishTime - now;
			s.setEffect( 5 , !s.building.built && left > 0 );
			if( s.building instanceof CollectorBuilding && left > 0 ) {
				s.tick = 100 - left * 100 / ( ( CollectorBuilding ) s.building ).buildTime( s.building.level );
			}
		}
	}

	// The selection, mode and cursor cell that mark() last worked for.
	private List<Object> marked = Arrays.asList( null , 0 , 0 , 0 );

	/**
	 * Each time the selection, the mode or the cursor changes: the building chosen in mode 12 or 23
	 * is highlighted (the dismantle and the upgrade clear it); one being placed (mode 6) shows the
	 * cursor tile. Each update in modes 6 and 12, the collectors it reaches show their label with
	 * the rate each would have after the action (nextRate), counted on the island as it would then
	 * be: the building standing built at the cursor (1077 makes it built), or gone.
	 */
	void mark() {
		BuildingSlot s = world.selected, previous = ( BuildingSlot ) marked.get( 0 );
		List<Object> now = Arrays.asList( s , mode , cursorX , cursorY );
		if( !now.equals( marked ) ) {
			marked = now;
			if( previous != null ) {
				previous.building.highlighted = false;
				previous.highlight = null;
				previous.setEffect( 11 , false );
			}
			if( s != null ) {
				s.building.highlighted = mode == 12 || mode == 23;
				s.highlight = s.building.highlighted ? game.assets.loadSprite( new NameKey( "highlight" ) , null ) : null;
				s.setEffect( 11 , mode == 6 );
			}
		}
		if( s == null || mode != 6 && mode != 12 ) {
			return;
		}
		Building b = s.building;
		int x = b.x, y = b.y;
		boolean built = b.built, placed = world.cells.indexOf( s ) >= 0;
		b.x = mode == 6 ? cursorX : x;
		b.y = mode == 6 ? cursorY : y;
		b.built = mode == 6;
		if( !placed ) {
			world.cells.add( s );
		}
		KeySet reached = world.influence.collectBuildings( b , b.x , b.y );
		for( Object o : reached.values() ) {
			CollectorBuilding c = ( CollectorBuilding ) ( ( BuildingSlot ) o ).building;
			c.nextRate = world.influence.countInfluence( c , c.x , c.y );
			( ( BuildingSlot ) o ).setEffect( 2 , true );
		}
		b.x = x;
		b.y = y;
		b.built = built;
		if( !placed ) {
			world.cells.remove( s );
		}
	}

	// The gesture under way on the island: where it was pressed and last seen, the cell of the
	// selected building it grabbed (carry), and whether it has moved further than a tap.
	private TouchPoint pressed, last;
	private int grabX, grabY;
	private boolean carry, dragged;

	/**
	 * This frame's input that the widgets above have left: a tap puts the cursor on the cell under
	 * it and selects the slot there, or in mode 6 moves the building being placed there; a drag
	 * that starts on the selected building carries it with the cursor, any other drag pans the
	 * island window.
	 */
	void input() {
		if( EventPump.pressed != null ) {
			pressed = last = EventPump.pressed;
			EventPump.pressed = null;
			dragged = false;
			BuildingSlot s = world.selected;
			grabX = cellX( pressed.x ) - ( s == null ? 0 : s.worldX / IslandWorld.CELL );
			grabY = cellY( pressed.y ) - ( s == null ? 0 : s.worldY / IslandWorld.CELL );
			Size size = s == null ? null : s.building.getSize( s.building.getLevel() );
			carry = s != null && grabX >= 0 && grabY >= 0 && grabX < size.width && grabY < size.height;
		}
		if( pressed == null ) {
			return;
		}
		TouchPoint t = EventPump.touches.size() > 0 ? ( TouchPoint ) EventPump.touches.get( 0 ) : EventPump.released;
		if( t != null ) {
			dragged |= Math.abs( t.x - pressed.x ) + Math.abs( t.y - pressed.y ) > 10;
			if( dragged && carry ) {
				moveTo( cellX( t.x ) - grabX , cellY( t.y ) - grabY );
			} else if( dragged ) {
				IslandScene window = ( IslandScene ) world.parent;
				window.x += t.x - last.x;
				window.y += t.y - last.y;
				window.clampView();
			}
			last = t;
		}
		if( EventPump.touches.size() == 0 ) {
			if( t != null && !dragged ) {
				tap( cellX( pressed.x ) , cellY( pressed.y ) );
			}
			pressed = null;
		}
	}

	private void tap( int x , int y ) {
		BuildingSlot previous = world.selected;
		if( placing() ) {
			moveTo( x , y );
			return;
		}
		clearSelection();
		BuildingSlot s = world.selected = slotAt( x , y );
		mode = mode == 6 || mode == 23 && s != previous ? 1 : mode;
		moveTo( s == null ? x : s.building.x , s == null ? y : s.building.y );
	}

	/** Whether a building is being placed: mode 6, the selected one not yet on the island. */
	public boolean placing() {
		return mode == 6 && world.selected != null && world.cells.indexOf( world.selected ) < 0;
	}

	/** The cell shown at a screen point. */
	int cellX( int x ) {
		return Math.floorDiv( x - world.camera.toScreenX( 0 ) , IslandWorld.CELL );
	}

	int cellY( int y ) {
		return Math.floorDiv( y - world.camera.toScreenY( 0 ) , IslandWorld.CELL );
	}

	/** Takes the slot out of the selection; it stays on the island, shown at its building's cell. */
	public BuildingSlot removeSlot( BuildingSlot slot ) {
		if( world.selected == slot ) {
			world.selected = null;
		}
		if( slot != null ) {
			slot.refresh();
		}
		return slot;
	}

	public void clearSelection() {
		removeSlot( world.selected );
	}

	/** The world is drawn again. */
	public void refresh() {
		world.redraw = 1;
	}

	/** The slot whose building covers the cell, or null. */
	public BuildingSlot slotAt( int x , int y ) {
		return world.getCellAt( x , y );
	}

	/** The selected slot when its building can stand with its corner at the cell, else null. */
	public BuildingSlot findSlot( int x , int y ) {
		BuildingSlot s = world.selected;
		if( s == null || !canPlace( x , y , s.building ) ) {
			return null;
		}
		Size size = s.building.getSize( s.building.getLevel() );
		return fitsInBounds( x , y , size.width , size.height ) ? s : null;
	}

	public BuildingSlot findSlotByType( int typeId ) {
		for( int i = 0; i < world.cells.size(); i++ ) {
			BuildingSlot s = ( BuildingSlot ) world.cells.get( i );
			if( s.building.type.id == typeId ) {
				return s;
			}
		}
		return null;
	}

	/** No other building covers, and the forbidden zone holds, no cell the building would take with its corner at x, y. */
	public boolean canPlace( int x , int y , Building building ) {
		Size size = building.getSize( building.getLevel() );
		for( int i = x; i < x + size.width; i++ ) {
			for( int j = y; j < y + size.height; j++ ) {
				BuildingSlot s = world.getCellAt( i , j );
				if( s != null && s.building != building || !world.forbiddenZone.isAllowed( i , j ) ) {
					return false;
				}
			}
		}
		return true;
	}

	public static boolean fitsInBounds( int x , int y , int w , int h ) {
		return x >= 0 && y >= 0 && x + w <= COLUMNS && y + h <= ROWS;
	}

	/** The cursor and the selected building's slot go to the cell. */
	public void moveTo( int x , int y ) {
		cursorX = x;
		cursorY = y;
		BuildingSlot s = world.selected;
		if( s != null ) {
			s.worldX = x * IslandWorld.CELL;
			s.worldY = y * IslandWorld.CELL;
			s.sprite.setPosition( s.worldX , s.worldY , s.worldY );
		}
	}

	/** The free cell nearest to x, y (rings outwards) where the selected building fits, or x, y. */
	public Point nearestFree( int x , int y ) {
		Building b = world.selected.building;
		Size size = b.getSize( b.getLevel() );
		Point p = new Point();
		for( int r = 0; r < COLUMNS; r++ ) {
			for( int i = x - r; i <= x + r; i++ ) {
				for( int j = y - r; j <= y + r; j++ ) {
					if( Math.max( Math.abs( i - x ) , Math.abs( j - y ) ) == r && fitsInBounds( i , j , size.width , size.height ) && canPlace( i , j , b ) ) {
						p.x = i;
						p.y = j;
						return p;
					}
				}
			}
		}
		p.x = x;
		p.y = y;
		return p;
	}

	/** The map's position follows the cursor cell. */
	public static void placeCursor( IslandWorld.IslandMap map , int x , int y ) {
		map.posX = x * IslandWorld.CELL;
		map.posY = y * IslandWorld.CELL;
	}

	/** A placed slot joins the island and its building the player's buildings. */
	public void addSlot( BuildingSlot slot ) {
		world.cells.add( slot );
		game.buildings.all.add( slot.building );
	}

	/** Slots in drawing order (IslandWorld.relayout). */
	public void resort() {
		world.relayout();
	}

	/** The slot's building is taken down as a dismantle is (ManorCallback step 1, request 1078). */
	public void demolish( BuildingSlot slot ) {
		if( slot != null ) {
			world.selected = slot;
			ManorCallback c = new ManorCallback();
			c.init( this , 1 );
			c.handle( null );
		}
	}

	/** Back to idle: no selection, mode 1. */
	public void reset() {
		clearSelection();
		nextMode = 1;
		refresh();
	}
}
