package app.building.planting;

import engine.ComponentBase;

import ui.MessageHandler;

/** Hands the crop chosen in a plant panel's list to the panel's callback and closes the panel. */
public class PlantListAdapter extends MessageHandler {
	public PlantPanel panel;
	public int index;

	public void bind( PlantPanel panel , int index ) {
		this.panel = panel;
		this.index = index;
	}

	@Override
	public void handle( ComponentBase item ) {
		panel.close();
		panel.callback.handle( item );
	}
}
