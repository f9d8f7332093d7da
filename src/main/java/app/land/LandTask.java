package app.land;

import engine.core.ActionMessage;

import ui.FormPanel;
import ui.MessageHandler;

/**
 * The land task's question (layout form 907): button 1 shows where the land is, button 2 marks
 * it; the callback hears the choice as an ActionMessage option.
 */
public class LandTask extends FormPanel {
	public MessageHandler callback;

	public LandTask() {
		super( 907 , 0 );
	}

	public void start( MessageHandler callback ) {
		this.callback = callback;
		showWith( this , null , x , y , width , height );
	}

	@Override
	public void tapped( int id ) {
		close();
		ActionMessage msg = new ActionMessage();
		msg.option = id;
		callback.handle( msg );
	}
}
