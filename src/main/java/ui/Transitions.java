package ui;

import client.GameClient;

import engine.ComponentBase;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.core.Rng;

import ui.anim.Animator;
import ui.anim.FadeJob;
import ui.anim.Job;

/**
 * The widget base: bounds relative to its parent, opacity and tint, effects. Widgets start at the
 * logical screen's size, opaque and untinted.
 */
public abstract class Transitions extends ComponentBase {
	public GameClient game = GameClient.getInstance();
	public Animator animator = game.animator;
	public DialogHelper parent;
	public NameKey name;
	public boolean persistent;
	/** Set once a closing job runs: the widget is no longer updated. */
	public boolean closing;
	/** Set by the first update its container gives it: only then is it drawn. */
	public boolean updated;
	/** Takes every press while it is updated (the cells of a modal list). */
	public boolean modal;
	public int x, y, width = Rng.getWidth(), height = Rng.getHeight();
	public int opacity = 255, tint = 0xFFFFFF;
	public final ObjectList effects = new ObjectList();

	public void dispose() {
	}

	public void update() {
	}

	public void draw( Event event ) {
	}

	/** The screen changed size. */
	public void onResize( Event event ) {
	}

	public void addEffect( WidgetEvent effect ) {
		applyEffect( this , effect );
	}

	public boolean isBusy() {
		return hasActiveEffects( this );
	}

	public Node getBounds( int id ) {
		return null;
	}

	public Transitions find( NameKey key , boolean deep ) {
		return null;
	}

	public static void applyEffect( Transitions t , WidgetEvent effect ) {
		t.effects.add( effect );
	}

	/** True while an effect or job of the widget has not finished; a fade, which leaves its rect as it is, aside. */
	public static boolean hasActiveEffects( Transitions t ) {
		for( int i = 0; i < t.effects.size(); i++ ) {
			if( !( ( WidgetEvent ) t.effects.get( i ) ).done && !( t.effects.get( i ) instanceof FadeJob ) ) {
				return true;
			}
		}
		return false;
	}

	/** Ticks the widget's effects; one that finished renders its last state once, then is dropped. */
	static void tickEffects( Transitions t ) {
		for( int i = 0; i < t.effects.size(); i++ ) {
			WidgetEvent e = ( WidgetEvent ) t.effects.get( i );
			if( e.done ) {
				t.effects.remove( i-- );
			} else {
				e.tick();
			}
		}
	}

	public static int screenX( Transitions t ) {
		return t.x + ( t.parent == null ? 0 : screenX( t.parent ) );
	}

	public static int screenY( Transitions t ) {
		return t.y + ( t.parent == null ? 0 : screenY( t.parent ) );
	}

	public static void setBounds( Transitions t , int x , int y , int w , int h ) {
		t.x = x;
		t.y = y;
		t.width = w;
		t.height = h;
	}

	/** Puts the widget on screen (the overlay) at the rect, with its entry job. */
	public static void showWith( Transitions t , Job job , int x , int y , int w , int h ) {
		setBounds( t , x , y , w , h );
		DialogHelper.addChild( t.game.overlay , t , job );
	}
}
