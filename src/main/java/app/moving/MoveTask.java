package app.moving;

import ui.FormPanel;

/** The move task's panel (layout form 906). */
public class MoveTask extends FormPanel {
	public MoveTask() {
		super( 906 , 0 );
	}

	public void open() {
		showWith( this , null , x , y , width , height );
	}
}
