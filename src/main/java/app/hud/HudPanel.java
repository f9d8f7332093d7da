package app.hud;

import app.island.ManorCallback;

import engine.core.ActionMessage;
import engine.core.Event;
import engine.core.Node;
import engine.layout.Sprite;

import ui.Transitions;

/**
 * The HUD (game.hud, named game.hudSlot among game.panels): the player's gold as of its last
 * refresh, and the buttons of layout form 902, each sending its option to a ManorCallback of step 9
 * on the player's island; bounds is the button area. It can point the player at a special or a
 * featured building.
 */
public class HudPanel extends Transitions {
	public final Node bounds = new Node();

	public HudPanel() {
		Node area = game.hudLayout.childBounds( 20 );
		bounds.x = area.x;
		bounds.y = area.y;
		bounds.width = area.width;
		bounds.height = area.height;
	}

	@Override
	public void update() {
		Sprite layout = game.hudLayout;
		layout.setBounds( screenX( this ) , screenY( this ) , width , height );
		int tap = layout.pollTapped();
		if( tap > 0 ) {
			ActionMessage msg = new ActionMessage();
			msg.option = tap - 1;
			ManorCallback callback = new ManorCallback();
			callback.init( game.island.world.manor , 9 );
			callback.handle( msg );
		}
	}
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
		game.hudLayout.draw( event );
		if( pointer != 0 ) {
			event.fillRect( bounds.x , bounds.y - 24 , 24 , 24 , pointer == 1 ? 0xFFFF4080 : 0xFF40FF80 );
		}
		event.drawText( game.format( gold , false , null ) , 0xFFE0B000 , -1 , screenX( this ) + 8 , screenY( this ) + 8 , 0 , 0 , 32768 , 0 );
	}
}
