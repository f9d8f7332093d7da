package app.hud;

import app.building.kinds.CollectorBuilding;
import app.features.FeatureFlags;
import app.island.ManorCallback;
import app.island.ManorScene;
import app.island.slot.BuildingSlot;
import app.island.slot.PlotSlot;

import engine.core.ActionMessage;
import engine.core.Event;
import engine.core.EventPump;
import engine.core.Node;
import engine.core.TouchPoint;
import engine.layout.Sprite;
import engine.layout.TextNode;
import engine.sprite.Geometry;

import ui.Transitions;

/**
 * The HUD (game.hud, named game.hudSlot among game.panels): the player's gold as of its last
 * refresh, and the buttons of layout form 902, each sending its option to a ManorCallback of step 9
 * on the player's island; bounds is the button area, whose taps are the HUD's. An option whose
 * action works on the selected slot or the slot at the cursor is offered (shown and sent) only
 * while that slot is there, of the kind the action takes. It can point the player at a special or
 * a featured building. Its Visit button (tap 41) opens the friend's island in place of the
 * player's own, and then, as Home, the player's own again.
 */
public class HudPanel extends Transitions {
	public final Node bounds = new Node();
	/** The option buttons, nodes 100 + option, as the layout holds them. */
	private final Object[] buttons = new Object[40];

	public HudPanel() {
		for( int o = 0; o < buttons.length; o++ ) {
			buttons[o] = game.hudLayout.child( 100 + o );
		}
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
		ManorScene m = game.island.world.manor;
		BuildingSlot selected = m.world.selected, at = m.slotAt( m.cursorX , m.cursorY );
		boolean placing = m.placing();
		for( int o = 0; o < buttons.length; o++ ) {
			layout.nodes().set( 100 + o , offered( o , selected , at , placing ) ? buttons[o] : null );
		}
		( ( TextNode ) layout.child( 140 ) ).text.text = game.islandViewMode == 0 ? "Visit" : "Home";
		int tap = layout.pollTapped();
		TouchPoint p = EventPump.pressed;
		if( p != null && Geometry.intersects( p.x , p.y , 1 , 1 , bounds.x , bounds.y , bounds.width , bounds.height ) ) {
			EventPump.pressed = null;
		}
		if( tap == 41 ) {
			game.openIsland( game.islandViewMode == 0 ? 1 : 0 );
		} else if( tap > 0 ) {
			ActionMessage msg = new ActionMessage();
			msg.option = tap - 1;
			ManorCallback callback = new ManorCallback();
			callback.init( game.island.world.manor , 9 );
			callback.handle( msg );
		}
	}

	/**
	 * Whether the option's button is shown and sent, with the slot selected, the one at the cursor
	 * and whether a building is being placed: each mode's options in that mode (ManorScene.mode), on
	 * a friend's island none that changes buildings.
	 */
	private boolean offered( int option , BuildingSlot selected , BuildingSlot at , boolean placing ) {
		ManorScene m = game.island.world.manor;
		if( !FeatureFlags.canAct() && CHANGES.indexOf( " " + option + " " ) >= 0 ) {
			return false;
		}
		switch( option ) {
		case 0:
			return m.mode != 6;
		case 1:
			return placing;
		case 2:
		case 5:
			return m.mode == 23 && selected != null && selected.building instanceof CollectorBuilding;
		case 3:
		case 4:
			return m.mode == 6;
		case 7:
			return m.mode == 12;
		case 6:
		case 9:
		case 10:
		case 13:
			return at != null;
		case 11:
		case 12:
			return at instanceof PlotSlot;
		case 21:
			return m.findSlotByType( 3008 ) != null;
		case 38:
			return m.mode != 6 && at != null && at == selected && at.building instanceof CollectorBuilding;
		default:
			return true;
		}
	}

	/** The options that place, move, upgrade, dismantle, demolish or plant, and the shop. */
	private static final String CHANGES = " 0 1 2 3 4 5 6 7 8 9 10 11 12 24 36 38 ";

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
		Event.setFont( 11 );
		event.drawText( game.format( gold , false , null ) , 0xFFE0B000 , -1 , screenX( this ) + 8 , screenY( this ) + 8 , 0 , 0 , 32768 , 0 );
	}
}
