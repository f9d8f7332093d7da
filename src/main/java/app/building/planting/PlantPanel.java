package app.building.planting;

import lists.DialogLayer;

import engine.core.Event;
import engine.core.Node;
import engine.core.ObjectList;
import engine.core.Rng;
import engine.layout.Sprite;
import engine.layout.Timer;

import ui.DialogHelper;
import ui.MessageHandler;
import ui.anim.Job;

/**
 * The crops to plant (layout form 21, page 0: 9 the title, 20 the list), sliding up over the
 * HUD; a crop chosen goes to callback. It shows on the overlay as soon as it is made.
 */
public class PlantPanel extends DialogHelper {
	public Object source, selection;
	public MessageHandler callback;
	public final Timer layouts = game.newResources();
	public Sprite form;
	public int panelHeight, top;
	public Node titleBox;
	public DialogLayer list;
	public PlantPanel previous;
	public ObjectList content;
	public boolean visible;

	public PlantPanel() {
		addChild( game.overlay , this , null );
	}

	/** The list shows the crops of every level up to the player's. */
	public void refreshItems() {
		list.items.clear();
		for( int i = 0; i <= game.currentLevel && i < game.requirements.size(); i++ ) {
			list.items.add( game.requirements.get( i ) );
		}
	}

	/** Slides back down and goes. */
	public void close() {
		Job job = new Job();
		Job.setup( job , this , true , 6 , x , y , width , height , x , Rng.getHeight() , width , height );
		animator.start( this , job );
	}

	@Override
	public void draw( Event event ) {
		if( visible ) {
			form.setBounds( screenX( this ) , screenY( this ) , width , height );
			form.draw( event );
			event.record( "text" , ( ( engine.core.Label ) list.items ).text.text , screenX( this ) + titleBox.x , screenY( this ) + titleBox.y , titleBox.width , titleBox.height , 0xFFFFFFFF );
			drawChildren( this , event );
		}
	}
}
