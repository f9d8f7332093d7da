package app.shop;

import ui.FormPanel;

/** The shop strip shown over a busy scene (layout form 30, page 0). */
public class ShopInterface extends FormPanel {
	public ShopInterface() {
		super( 30 , 0 );
	}

	public void open() {
		showWith( this , null , x , y , width , height );
	}
}
