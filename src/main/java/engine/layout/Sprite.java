/*
 * Builds a grid of typed layout nodes, page by index, from a form's parsed rows, then draws the
 * current page and hit-tests presses against it. The constructor gives every page as many slots as
 * the largest index, so indices with no row stay null and prepare, pollTapped and draw skip them.
 * Node positions are relative: pollTapped and draw add left and top, which setBounds sets. The
 * alpha of color scales everything drawn for the sprite's own nodes, but not Light sprites, which
 * draw themselves.
 */
package engine.layout;

import engine.core.Event;
import engine.core.EventPump;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.core.TouchPoint;
import engine.view.IconWidget;
import engine.core.Image;
import engine.ui.ImageComponent;

/**
 * One instance of a layout form: per page, nodes by index, each with its tap id (0 = none).
 * Missing art draws as plain rects: panels grey, tap nodes blue, images orange, icons yellow.
 */
public class Sprite {
	public int page, color = -1;
	public short left, top, width, height;
	private final String[][] form;
	private final ObjectList[] pages;
	private final int[][] taps;

	Sprite( String[][] form ) {
		this.form = form;
		// Two passes over the rows: this one finds the page count and slot count as the largest
		// index plus one, so rows on pages 0 and 2 give three pages.
		int n = 0, m = 0;
		for( String[] r : form ) {
			n = Math.max( n , Integer.parseInt( r[0] ) + 1 );
			m = Math.max( m , Integer.parseInt( r[1] ) + 1 );
		}
		pages = new ObjectList[n];
		taps = new int[n][m];
		for( int p = 0; p < n; p++ ) {
			pages[p] = new ObjectList();
			// Filling each page with nulls up to m slots lets set place a node at any index.
			pages[p].resize( m );
		}
		for( String[] r : form ) {
			// A type name not listed here falls back to a plain Node, which draw fills as a panel
			// rect.
			Node node = r[2].equals( "TextNode" ) ? new TextNode() : r[2].equals( "Actor" ) ? new Actor()
					: r[2].equals( "Light" ) ? new Light() : r[2].equals( "ProgressBar" ) ? new ProgressBar()
					: r[2].equals( "IconWidget" ) ? new IconWidget() : r[2].equals( "ImageComponent" ) ? new ImageComponent() : new Node();
			node.x = Integer.parseInt( r[3] );
			node.y = Integer.parseInt( r[4] );
			node.width = Integer.parseInt( r[5] );
			node.height = Integer.parseInt( r[6] );
			if( node instanceof ImageComponent ) {
				( ( ImageComponent ) node ).image = new Image( node.width , node.height , 0xFF40C040 );
			}
			// Only TextNode rows may carry the ninth field, the text; load splits at most nine
			// fields, so the text keeps its spaces.
			if( r.length > 8 ) {
				( ( TextNode ) node ).text = new NameKey( r[8] );
			}
			int p = Integer.parseInt( r[0] ), i = Integer.parseInt( r[1] );
			pages[p].set( i , node );
			taps[p][i] = Integer.parseInt( r[7] );
		}
	}

	public ObjectList nodes() {
		return pages[page];
	}

	public Object child( int i ) {
		return pages[page].get( i );
	}

	public Node childBounds( int i ) {
		return ( Node ) child( i );
	}

	/** Sizes the sprite to the current page's nodes. */
	public void prepare() {
		// The size is the furthest right and bottom edge over the page's nodes: a node at 10,20
		// sized 30 by 40 gives 40 by 60.
		width = height = 0;
		for( int i = 0; i < pages[page].size(); i++ ) {
			Node n = childBounds( i );
			if( n != null ) {
				width = ( short ) Math.max( width , n.x + n.width );
				height = ( short ) Math.max( height , n.y + n.height );
			}
		}
	}

	public void setBounds( int x , int y , int w , int h ) {
		left = ( short ) x;
		top = ( short ) y;
		width = ( short ) w;
		height = ( short ) h;
	}

	/** The tap id of the node this frame's press hit, or -1; the press is used up. */
	public int pollTapped() {
		TouchPoint t = EventPump.pressed;
		for( int i = 0; t != null && i < pages[page].size(); i++ ) {
			Node n = childBounds( i );
			// Only nodes with a positive tap id count, and the first match in index order wins;
			// the test is half-open, so a press exactly at the right or bottom edge misses.
			if( taps[page][i] > 0 && n != null && t.x >= left + n.x && t.y >= top + n.y && t.x < left + n.x + n.width && t.y < top + n.y + n.height ) {
				// Clearing the shared press stops other code that reads it from handling the same
				// touch.
				EventPump.pressed = null;
				return taps[page][i];
			}
		}
		return -1;
	}

	public Sprite copy() {
		// The copy is rebuilt from the same rows, so it has fresh nodes; only the page is carried
		// over, while left, top and color start anew.
		Sprite s = new Sprite( form );
		s.page = page;
		return s;
	}

	public void draw( Event event ) {
		// The default color of -1 gives an alpha of 255.
		int a = color >>> 24;
		for( int i = 0; i < pages[page].size(); i++ ) {
			Object o = pages[page].get( i );
			if( o == null ) {
				continue;
			}
			Node n = ( Node ) o;
			int x = left + n.x, y = top + n.y;
			// A tap node of any type also gets this backing rect under its own drawing.
			if( taps[page][i] > 0 || o.getClass() == Node.class ) {
				event.fillRect( x , y , n.width , n.height , Event.withAlpha( taps[page][i] > 0 ? 0x3060C0 : 0x405060 , a ) );
			}
			if( o instanceof TextNode ) {
				TextNode t = ( TextNode ) o;
				if( t.text != null ) {
					// The text's alpha is the node's alpha scaled by the sprite's: 128 and 128
					// give 128 * 128 / 255 = 64.
					event.record( "text" , t.text.text , x , y , n.width , n.height , Event.withAlpha( t.color , ( t.color >>> 24 ) * a / 255 ) );
				}
			} else if( o instanceof Actor ) {
				event.record( "image" , ( ( Actor ) o ).image , x , y , n.width , n.height , Event.withAlpha( 0xE08030 , a ) );
			} else if( o instanceof ProgressBar ) {
				event.fillRect( x , y , n.width , n.height , Event.withAlpha( 0x303030 , a ) );
				// The fill is value percent of the width, using integer division: a value of 50 on
				// a width of 120 gives 60.
				event.fillRect( x , y , n.width * ( ( ProgressBar ) o ).value / 100 , n.height , Event.withAlpha( 0x40C040 , a ) );
			} else if( o instanceof IconWidget ) {
				event.record( "icon" , ( ( IconWidget ) o ).frame , x , y , n.width , n.height , Event.withAlpha( 0xE0C040 , a ) );
			} else if( o instanceof Light ) {
				Light l = ( Light ) o;
				if( l.visible && l.sprite != null ) {
					// The Light's sprite is offset to the node's centre, on top of its own
					// position.
					l.sprite.draw( event , x + n.width / 2 , y + n.height / 2 );
				}
			}
		}
	}
}
