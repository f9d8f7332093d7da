package app.island.slot;

import app.building.Building;
import app.building.kinds.CollectorBuilding;
import app.building.kinds.CustomBuilding;
import app.building.kinds.PlotBuilding;
import app.island.Effect;
import app.island.IslandCamera;
import app.island.IslandWorld;
import app.island.ManorScene;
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
		s.worldX = building.x * IslandWorld.CELL;
		s.worldY = building.y * IslandWorld.CELL;
		s.sprite = world.game.assets.loadSprite( new NameKey( building.type.sprite ) , world.game.palette );
		s.sprite.setPosition( s.worldX , s.worldY , s.worldY );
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
		sprite.draw( event , c.scrollX , c.scrollY , c.originX - c.offsetX , c.originY - c.offsetY , c.scaleX , c.scaleY );
		for( int i = 0; i < effects.size(); i++ ) {
			( ( Effect ) effects.get( i ) ).render( event );
		}
	}

	/** Where the slot was last drawn on screen. */
	public int screenX, screenY;
	/** The stage of its timed job as the island shows it (3: done). */
	public int stage;

	/** Puts the slot at its building's cell, with the building's type's sprite. */
	public void refresh() {
		if( !sprite.animation.name.equals( building.type.sprite ) ) {
			sprite = island.game.assets.loadSprite( new NameKey( building.type.sprite ) , island.game.palette );
		}
		worldX = building.x * IslandWorld.CELL;
		worldY = building.y * IslandWorld.CELL;
		sprite.setPosition( worldX , worldY , worldY );
	}

	/** The expansion the server granted: its building goes up a level, built. */
	public void expand() {
		building.level++;
		building.built = true;
	}

	/** Plays the sprite's animation from its start, looping or once. */
	public static void playAnimation( BuildingSlot s , int animation , boolean loop ) {
		s.sprite.setAnimation( animation , 0 );
		s.sprite.setPlayMode( loop ? 2 : 0 );
	}
}
