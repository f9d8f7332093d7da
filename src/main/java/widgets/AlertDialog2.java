/*
 * Shows a message box at a fixed rect on the overlay. The first update that sees a press takes it
 * and starts a closing fade. The Animator then detaches and disposes the box, and dispose hands on
 * to the listener.
 */
package widgets;

import engine.ComponentBase;
import engine.core.Event;
import engine.core.EventPump;
import engine.core.NameKey;

import ui.DialogHelper;
import ui.MessageHandler;
import ui.Transitions;
import ui.anim.FadeJob;

/** A message box over everything; a tap anywhere fades it out, then the listener hears of it. */
public class AlertDialog2 extends Transitions {
	public NameKey text;
	public MessageHandler listener;

	public void show( NameKey text , int align , int buttons , MessageHandler listener ) {
		this.text = text;
		this.listener = listener;
		setBounds( this , 40 , 320 , 400 , 160 );
		// Added with no entry job, so it is drawn once its container has updated it.
		DialogHelper.addChild( game.overlay , this , null );
	}

	@Override
	public void update() {
		// Clearing the press keeps widgets beneath from seeing it. The closing fade stops further
		// updates, so only one fade starts.
		if( EventPump.pressed != null ) {
			EventPump.pressed = null;
			FadeJob fade = new FadeJob();
			FadeJob.setup( fade , this , true , 6 , 255 , 0 );
			animator.start( this , fade );
		}
	}

	@Override
	public void dispose() {
		if( listener != null ) {
			listener.handle( ( ComponentBase ) placeholder );
		}
	}

	@Override
	public void draw( Event event ) {
		int x = screenX( this ), y = screenY( this );
		event.fillRect( x , y , width , height , Event.blend( opacity , 0x202840 ) );
		event.record( "text" , text.text , x + 16 , y + 16 , width - 32 , height - 32 , Event.blend( opacity , 0xFFFFFF ) );
	}
}
