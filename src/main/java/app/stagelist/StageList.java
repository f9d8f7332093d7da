/*
 * Builds the stage list panel from layout forms 40 and 900: the frame sprite is the backdrop, and
 * a grid holds one SelectScene cell per stage. Each update re-anchors the frame to the panel and
 * starts a fade job when button 1 is tapped. Drawing paints the tinted frame first, then the grid
 * and other children on top.
 */
package app.stagelist;

import app.stage.SelectScene;

import engine.core.Event;
import engine.core.Rng;
import engine.layout.Sprite;
import engine.layout.Timer;

import lists.GridLayer;

import ui.DialogHelper;
import ui.anim.FadeJob;

/**
 * The stage list (panel 40): game.pagination's stages, one SelectScene cell each, in the frame of
 * layout form 40, whose button 1 closes it.
 */
public class StageList extends DialogHelper {
	public final Sprite frame;
	public final GridLayer grid = new GridLayer();

	public StageList() {
		Timer forms = game.newResources();
		forms.load( 40 , -1 );
		forms.load( 900 , -1 );
		frame = forms.createSprite( 40 );
		frame.page = 1;
		frame.prepare();
		SelectScene template = new SelectScene();
		template.attach( forms.createSprite( 900 ) );
		GridLayer.init( grid , false , game.pagination.stages , template , null );
		// The panel is centred across the screen, 100 pixels down: a screen 800 wide and a frame
		// 400 wide give x = 200.
		setBounds( this , ( Rng.getWidth() - frame.width ) / 2 , 100 , frame.width , frame.height );
		// The grid sits under a 40-pixel band at the top of the frame and fills the rest of its
		// height.
		setBounds( grid , 0 , 40 , frame.width , frame.height - 40 );
		addChild( this , grid , null );
	}

	@Override
	public void update() {
		super.update();
		frame.setBounds( screenX( this ) , screenY( this ) , width , height );
		if( frame.pollTapped() == 1 ) {
			FadeJob fade = new FadeJob();
			FadeJob.setup( fade , this , true , 6 , 255 , 0 );
			animator.start( this , fade );
		}
	}

	@Override
	public void draw( Event event ) {
		// The frame's bounds are set again here so it follows the panel even if the panel moved
		// after update.
		frame.setBounds( screenX( this ) , screenY( this ) , width , height );
		frame.color = Event.blend( opacity , tint );
		frame.draw( event );
		super.draw( event );
	}
}
