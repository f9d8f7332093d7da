package app.island.slot;

import app.building.Building;
import app.building.kinds.CollectorBuilding;
import app.building.kinds.CustomBuilding;
import app.building.kinds.PlotBuilding;
import app.island.Effect;
import app.island.IslandCamera;
import app.island.IslandWorld;
import app.island.ManorScene;
import app.core.Strings;
import engine.ComponentBase;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.ObjectList;
import engine.sprite.Canvas;

/**
 * A building's place on the island: its sprite at the building's cell and the effects its type
 * lists, drawn after the sprite. tick is the progress (0-100) of its timed job.
 */
public class BuildingSlot extends ComponentBase {
	public ManorScene island;
	public Building building;
	public Canvas sprite, highlight;
	public int worldX, worldY, tick;
	/** Decoration sprites, or null. */
	public ObjectList decorations;
	public final ObjectList effects = new ObjectList();

	/** The slot of the building's kind, its sprite placed and its type's effects attached. */
	public static BuildingSlot create( IslandWorld world , Building building ) {
		BuildingSlot s = building instanceof CollectorBuilding ? new CollectorSlot() : building instanceof PlotBuilding ? new PlotSlot()
				: building instanceof CustomBuilding ? new IslandCellShore() : new BuildingSlot();
		s.island = world.manor;
		s.building = building;
		s.sprite = world.game.assets.loadSprite( new NameKey( building.type.sprite ) , world.game.palette );
		s.refresh();
		for( int code : building.type.effects ) {
			Effect e = Effect.create( code );
			if( e != null ) {
				e.attach( s );
				s.effects.add( e );
			}
		}
		return s;
	}

	public void draw( Event event ) {
		IslandCamera c = island.camera;
		screenX = c.toScreenX( worldX );
		screenY = c.toScreenY( worldY );
		IslandWorld.setFrames( sprite , stage , stage );
		sprite.draw( event , c.scrollX , c.scrollY , c.originX - c.offsetX , c.originY - c.offsetY , c.scaleX , c.scaleY );
		if( badge != 0 ) {
			event.fillRect( screenX , screenY - 16 , 16 , 16 , 0xFFE04040 );
		}
		for( int i = 0; i < effects.size(); i++ ) {
			( ( Effect ) effects.get( i ) ).render( event );
		}
	}

	// The manor's actions (ManorCallback): the cell the slot is shown at, its view, timer, frames,
	// stage, badge (0: none) and place on screen.
	public int homeX, homeY, frame, idleFrame, badge;
	public final SlotView view = new SlotView();
	public Object timer;

	/** How the slot shows: scrolled to posX, posY; blinking while it waits for a choice. */
	public static final class SlotView {
		public int posX, posY;
		public boolean blinking;

		public void scrollTo( int x , int y , int speed ) {
			posX = x;
			posY = y;
		}
	}

	public static BuildingSlot create( ManorScene scene , Building building ) {
		return create( scene.world , building );
	}

	/** The slot and its building leave the island. */
	public void commit() {
		island.world.cells.remove( this );
		island.game.buildings.all.remove( building );
	}

	/** Why the building may not be dismantled, or null: one not built yet may not. */
	public NameKey blockReason() {
		return building.built ? null : Strings.get( 966251 );
	}

	public static void setBadge( BuildingSlot slot , int badge , boolean shown ) {
		slot.badge = shown ? badge : 0;
	}

	/** Where the slot was last drawn on screen. */
	public int screenX, screenY;
	/** The stage of its timed job as the island shows it (3: done): the slot draws its sprite's frame of that number. */
	public int stage;

	/** Puts the slot, and its home cell, at its building's cell, with the building's type's sprite; a built collector is not constructing. */
	public void refresh() {
		if( !sprite.animation.name.equals( building.type.sprite ) ) {
			sprite = island.game.assets.loadSprite( new NameKey( building.type.sprite ) , island.game.palette );
		}
		if( building instanceof CollectorBuilding && building.built ) {
			( ( CollectorBuilding ) building ).constructing = false;
		}
		homeX = building.x;
		homeY = building.y;
		worldX = building.x * IslandWorld.CELL;
		worldY = building.y * IslandWorld.CELL;
		sprite.setPosition( worldX , worldY , worldY );
	}

	/** The expansion the server granted: its building goes up a level, built. */
	public void expand() {
		building.level++;
		building.built = true;
	}

	/** Turns the slot's effects of the type on or off, those not already so. */
	public void setEffect( int type , boolean on ) {
		for( int i = 0; i < effects.size(); i++ ) {
			Effect e = ( Effect ) effects.get( i );
			if( e.type != type || e.active == on ) {
				continue;
			} else if( on ) {
				e.activate();
			} else {
				e.deactivate();
			}
		}
	}

	/** Plays the sprite's animation from its start, looping or once. */
	public static void playAnimation( BuildingSlot s , int animation , boolean loop ) {
		s.sprite.setAnimation( animation , 0 );
		s.sprite.setPlayMode( loop ? 2 : 0 );
	}
}
