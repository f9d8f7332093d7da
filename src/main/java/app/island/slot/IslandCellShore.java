package app.island.slot;

import client.GameClient;
import engine.core.NameKey;
import engine.sprite.Canvas;

/** The slot of a shore building; its chain links it to what it is moored to. */
public class IslandCellShore extends BuildingSlot {
	public Canvas chainSprite = GameClient.getInstance().assets.loadSprite( new NameKey( "chain" ) , null );
}
