package app.button;

import engine.core.NameKey;
import engine.layout.TextNode;

import ui.FormPanel;

/** Panel 21: the tasks of a kind (layout form 21, page 1, node 2 the text). */
public class ButtonTask extends FormPanel {
	public TaskRequest request;

	public ButtonTask() {
		super( 21 , 1 );
	}

	public void open( TaskRequest request ) {
		this.request = request;
		( ( TextNode ) form.child( 2 ) ).text = new NameKey( "Tasks " + request.kind );
	}
}
