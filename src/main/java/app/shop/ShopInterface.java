package app.shop;

import app.building.BuildingType;
import app.island.ManorCallback;

import ui.FormPanel;

/**
 * The shop strip (layout form 30, page 0), shown over a busy scene and as panel 30: a building's
 * button (tap 100 + its type id) hands the type to the manor's placement (ManorCallback step 6).
 */
public class ShopInterface extends FormPanel {
	public ShopInterface() {
		super( 30 , 0 );
	}

	public void open() {
		showWith( this , null , x , y , width , height );
	}

	@Override
	public void tapped( int id ) {
		close();
		if( id > 100 ) {
			ManorCallback callback = new ManorCallback();
			callback.init( game.island.world.manor , 6 );
			callback.handle( BuildingType.get( id - 100 ) );
		}
	}
}
