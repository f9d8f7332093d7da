package engine.sprite;

import engine.core.Node;
import game.GameLoop;

/**
 * A sprite's frames as its descriptor gives them (asset sprite/NAME: the placeholder colour in
 * hex ARGB, then one line a frame: duration in updates and boxes "x y w h", box 0 the body, the
 * rest anchors, and a colour of the frame's own where one follows), played once from start,
 * counted in game updates.
 */
public class Animation {
	public final String name;
	public final int color;
	public final int[] durations, colors;
	public final Node[][] frames;
	private int start = GameLoop.updates;

	Animation( String name , String[] lines ) {
		this.name = name;
		color = ( int ) Long.parseLong( lines[0].trim() , 16 );
		durations = new int[lines.length - 1];
		frames = new Node[lines.length - 1][];
		colors = new int[durations.length];
		for( int f = 0; f < durations.length; f++ ) {
			String[] v = lines[f + 1].trim().split( "\\s+" );
			durations[f] = Integer.parseInt( v[0] );
			colors[f] = v.length % 4 == 2 ? ( int ) Long.parseLong( v[v.length - 1] , 16 ) : color;
			frames[f] = new Node[v.length / 4];
			for( int b = 0; b < frames[f].length; b++ ) {
				Node n = frames[f][b] = new Node();
				n.x = Integer.parseInt( v[1 + b * 4] );
				n.y = Integer.parseInt( v[2 + b * 4] );
				n.width = Integer.parseInt( v[3 + b * 4] );
				n.height = Integer.parseInt( v[4 + b * 4] );
			}
		}
	}

	void restart() {
		start = GameLoop.updates;
	}

	/**
	 * The frame shown now, playing from frame first to last (-1: the end), each frame's duration
	 * held within min and max (0: no bound); the last one once finished, or round again on loop.
	 */
	int frame( int first , int last , int min , int max , boolean loop ) {
		last = last < 0 ? durations.length - 1 : last;
		int t = GameLoop.updates - start, total = 0;
		for( int f = first; f <= last; f++ ) {
			total += duration( f , min , max );
		}
		if( loop && total > 0 ) {
			t %= total;
		}
		for( int f = first; f <= last; f++ ) {
			if( ( t -= duration( f , min , max ) ) < 0 ) {
				return f;
			}
		}
		return last;
	}

	private int duration( int f , int min , int max ) {
		int d = Math.max( durations[f] , min );
		return max > 0 ? Math.min( d , max ) : d;
	}

	/** A descriptor without frames has not loaded. */
	public boolean isLoaded() {
		return durations.length > 0;
	}

	public boolean isFinished() {
		int total = 0;
		for( int d : durations ) {
			total += d;
		}
		return GameLoop.updates - start >= total;
	}
}
