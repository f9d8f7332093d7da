package app.hud;

import engine.core.Event;
import engine.core.Node;

import ui.Transitions;

/** The HUD (game.hud, named game.hudSlot among game.panels): the player's gold as of its last refresh; bounds is its button area. It can point the player at a special or a featured building. */
public class HudPanel extends Transitions {
	public final Node bounds = new Node();
	/** What the HUD points at: 0 nothing, 1 the special building, 2 a featured one. */
	public int pointer;
	public int gold;

	public void pointToSpecial() {
		pointer = 1;
	}

	public void pointToFeatured() {
		pointer = 2;
	}

	public void refresh() {
		gold = game.player.gold;
	}

	@Override
	public void draw( Event event ) {
		if( pointer != 0 ) {
			event.fillRect( bounds.x , bounds.y - 24 , 24 , 24 , pointer == 1 ? 0xFFFF4080 : 0xFF40FF80 );
		}
		event.drawText( game.format( gold , false , null ) , 0xFFE0B000 , -1 , screenX( this ) + 8 , screenY( this ) + 8 , 0 , 0 , 32768 , 0 );
	}
}
