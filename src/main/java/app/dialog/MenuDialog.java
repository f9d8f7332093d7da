package app.dialog;

import engine.ComponentBase;
import engine.core.NameKey;
import engine.layout.TextNode;

import ui.FormPanel;
import ui.MessageHandler;

/** A question with OK (button 1) and Cancel (button 2) (layout form 908); the chosen handler hears of it. */
public class MenuDialog extends FormPanel {
	public MessageHandler ok, cancel;

	public MenuDialog() {
		super( 908 , 0 );
	}

	public void show( NameKey title , NameKey body , int style , MessageHandler ok , MessageHandler cancel ) {
		this.ok = ok;
		this.cancel = cancel;
		( ( TextNode ) form.child( 1 ) ).text = title;
		( ( TextNode ) form.child( 2 ) ).text = body;
		showWith( this , null , x , y , width , height );
	}

	@Override
	public void tapped( int id ) {
		close();
		MessageHandler h = id == 1 ? ok : cancel;
		if( h != null ) {
			h.handle( ( ComponentBase ) placeholder );
		}
	}
}
