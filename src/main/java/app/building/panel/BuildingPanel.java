package app.building.panel;

import app.island.slot.BuildingSlot;

import engine.core.NameKey;
import engine.layout.TextNode;

import ui.FormPanel;

/** Panel 27: a building's type and level (layout form 27, page 1, node 2 the text). */
public class BuildingPanel extends FormPanel {
	public BuildingSlot slot;

	public BuildingPanel() {
		super( 27 , 1 );
	}

	public void show( BuildingSlot slot ) {
		this.slot = slot;
		( ( TextNode ) form.child( 2 ) ).text = new NameKey( "Building " + slot.building.type.id + " level " + slot.building.level );
	}
}
