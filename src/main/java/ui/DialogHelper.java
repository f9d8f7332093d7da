package ui;

import app.building.panel.BuildingPanel;
import app.button.ButtonTask;
import app.shop.ShopInterface;
import app.stagelist.StageList;
import app.ui.page.PageScreen;

import engine.core.Event;
import engine.core.EventPump;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.core.TouchPoint;
import engine.layout.Sprite;
import engine.sprite.Geometry;

import ui.anim.Job;

/**
 * The widget container. Children update from the top down (one closing no longer does), then their
 * effects tick; they draw in order, each followed by its effects, once they have been updated, and
 * what they draw takes on the container's opacity.
 */
public class DialogHelper extends Transitions {
	public final ObjectList children = new ObjectList();
	public int state, nextState;

	@Override
	public void dispose() {
		disposeChildren( this );
	}

	@Override
	public void update() {
		updateChildren( this );
		commitChildren( this );
	}

	@Override
	public void draw( Event event ) {
		drawChildren( this , event );
	}

	@Override
	public Transitions find( NameKey key , boolean deep ) {
		return findChild( this , key , deep );
	}

	public void attachEffect( Transitions child , WidgetEvent effect ) {
		attachEffectTo( this , child , effect );
	}

	public void detachEffect( Transitions child , WidgetEvent effect ) {
		detachEffectFrom( this , child , effect );
	}

	private static Transitions[] snapshot( DialogHelper d ) {
		Transitions[] a = new Transitions[d.children.size()];
		for( int i = 0; i < a.length; i++ ) {
			a[i] = ( Transitions ) d.children.get( i );
		}
		return a;
	}

	public static void disposeChildren( DialogHelper d ) {
		for( Transitions c : snapshot( d ) ) {
			c.dispose();
		}
		d.children.clear();
	}

	/**
	 * The topmost child updates first, so it is the first to see this frame's input. A press it
	 * leaves is then taken by a modal child, and by an open screen (the overlay's children and the
	 * panels opened above the HUD) when it is inside the screen's rect, tap node or not.
	 */
	public static void updateChildren( DialogHelper d ) {
		Transitions[] a = snapshot( d );
		boolean screens = d == d.game.overlay || d == d.game.panels;
		for( int i = a.length - 1; i >= 0; i-- ) {
			screens &= a[i] != d.game.hud;
			if( !a[i].closing ) {
				a[i].update();
				a[i].updated = true;
				TouchPoint p = EventPump.pressed;
				if( p != null && ( a[i].modal || screens && a[i] != d.game.overlay && Geometry.intersects( p.x , p.y , 1 , 1 , screenX( a[i] ) , screenY( a[i] ) , a[i].width , a[i].height ) ) ) {
					EventPump.pressed = null;
				}
			}
		}
	}

	public static void commitChildren( DialogHelper d ) {
		for( Transitions c : snapshot( d ) ) {
			tickEffects( c );
		}
	}

	public static void drawChildren( DialogHelper d , Event event ) {
		int alpha = event.alpha;
		event.alpha = alpha * d.opacity / 255;
		for( Transitions c : snapshot( d ) ) {
			if( !c.updated ) {
				continue;
			}
			c.draw( event );
			for( int i = 0; i < c.effects.size(); i++ ) {
				( ( WidgetEvent ) c.effects.get( i ) ).render( event );
			}
		}
		event.alpha = alpha;
	}

	public static Transitions findChild( DialogHelper d , NameKey key , boolean deep ) {
		for( Transitions c : snapshot( d ) ) {
			Transitions f = key.equals( c.name ) ? c : deep ? c.find( key , true ) : null;
			if( f != null ) {
				return f;
			}
		}
		return null;
	}

	/** Adds the child; a job given runs on it from now. */
	public static void attachEffectTo( DialogHelper d , Transitions child , WidgetEvent effect ) {
		d.children.add( child );
		child.parent = d;
		if( effect != null ) {
			d.animator.start( child , ( Job ) effect );
		}
	}

	public static void detachEffectFrom( DialogHelper d , Transitions child , WidgetEvent effect ) {
		d.children.remove( child );
		child.parent = null;
	}

	public static void addChild( DialogHelper parent , Transitions child , Job job ) {
		parent.attachEffect( child , job );
	}

	/** Node id of a layout in screen units, the layout drawn at scale percent. */
	public static Node findRect( Sprite layout , int scale , int id ) {
		Node n = layout.childBounds( id ), r = new Node();
		r.x = layout.left + n.x * scale / 100;
		r.y = layout.top + n.y * scale / 100;
		r.width = n.width * scale / 100;
		r.height = n.height * scale / 100;
		return r;
	}

	@Override
	public void onResize( Event event ) {
		onResize( this , event );
	}

	/** Passes the resize on to the children. */
	public static void onResize( DialogHelper d , Event event ) {
		for( Transitions c : snapshot( d ) ) {
			c.onResize( event );
		}
	}

	/** Takes the container off its parent. */
	public static void release( DialogHelper d ) {
		if( d.parent != null ) {
			d.parent.detachEffect( d , null );
		}
	}

	/**
	 * Opens the panel for id on this container and returns it: the building panel (27), the task
	 * panel (21), the shop (30), the stage list (40), the three-tab page (41), else a plain panel
	 * from the page of layout form id. The overlay stays above it.
	 */
	public Transitions open( int id , int page , boolean modal ) {
		if( id == 41 ) {
			// The three-tab page shows itself.
			PageScreen screen = new PageScreen();
			screen.build();
			return screen;
		}
		Transitions p = id == 27 ? new BuildingPanel() : id == 21 ? new ButtonTask() : id == 30 ? new ShopInterface() : id == 40 ? new StageList() : new FormPanel( id , page );
		addChild( this , p , null );
		if( children.remove( game.overlay ) ) {
			children.add( game.overlay );
		}
		return p;
	}
}
