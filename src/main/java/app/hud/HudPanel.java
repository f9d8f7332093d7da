package app.hud;

import engine.core.Event;
import ui.Transitions;

/** The HUD (game.hud, named game.hudSlot among game.panels): it shows the player's gold as of its last refresh. */
public class HudPanel extends Transitions {
	public int gold;

	public void refresh() {
		gold = game.player.gold;
	}

	@Override
	public void draw( Event event ) {
		event.drawText( game.format( gold , false , null ) , 0xFFE0B000 , -1 , screenX( this ) + 8 , screenY( this ) + 8 , 0 , 0 , 32768 , 0 );
	}
}
