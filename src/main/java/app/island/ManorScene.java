package app.island;

import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.layout.Timer;
import engine.ui.Panel;
import ui.Transitions;

/**
 * The manor layer of the island world: it draws the world's slots through the world's camera.
 * state 0 is normal; mode is the action under way (6 place, 12 move); selection and the drag
 * cell are the building being moved; ui is the progress panel's template (layout form 905).
 */
public class ManorScene extends Transitions {
	public static final int UI_FORM = 905;
	public IslandWorld world;
	public IslandCamera camera;
	public int state, mode, dragX, dragY, frameCount;
	public final Selection selection = new Selection();
	public Panel ui;

	public static final class Selection {
		public BuildingSlot slot;
	}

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
		frameCount++;
	}
}
