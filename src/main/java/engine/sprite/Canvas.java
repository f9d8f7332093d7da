package engine.sprite;

import engine.core.Event;
import engine.core.Node;
import engine.core.ObjectList;

/**
 * An animated sprite instance: position, altitude above it and velocities (8-bit fixed point,
 * pixels a step), scale (10000 = 1), colour (its alpha applies). Missing art draws as box 0 in
 * its frame's colour.
 */
public class Canvas {
	public final Animation animation;
	public boolean visible = true;
	public short velocityX, velocityY;
	public int scaleX = 10000, scaleY = 10000;
	public int x, y, altitude;
	public int color = -1;
	/** Sort depth; frame range shown (last -1: to the end); frame duration bounds (0: none). */
	public int posZ, first, last = -1, minDuration, maxDuration, playMode;
	public boolean expired;
	/** Boxes of the first frame: box 0 the body (bounds), the rest anchors. */
	public final ObjectList frames = new ObjectList();
	public final Node bounds;

	Canvas( Animation animation ) {
		this.animation = animation;
		for( int i = 0; animation.isLoaded() && i < animation.frames[0].length; i++ ) {
			frames.add( animation.frames[0][i] );
		}
		bounds = frames.size() > 0 ? ( Node ) frames.get( 0 ) : new Node();
	}

	public static Canvas create( Animation animation ) {
		return new Canvas( animation );
	}

	/** Mode 2 loops. */
	public void setPlayMode( int mode ) {
		playMode = mode;
	}

	/** Plays from the frame given (descriptors hold one animation). */
	public void setAnimation( int anim , int frame ) {
		first = frame;
		animation.restart();
	}

	public boolean isFinished() {
		return playMode != 2 && animation.isFinished();
	}

	public void restart( int anim , int frame ) {
		animation.restart();
	}

	public void advance() {
		x += velocityX >> 8;
		altitude += velocityY >> 8;
	}

	public void moveTo( int x , int y ) {
		this.x = x;
		this.y = y;
	}

	public void setPosition( int x , int y , int z ) {
		moveTo( x , y );
		posZ = z;
	}

	public void draw( Event event , int dx , int dy ) {
		draw( event , 0 , 0 , dx , dy , 10000 , 10000 );
	}

	/** Drawn through a view: screen = view + (position - scroll) * viewScale (10000 = 1). */
	public void draw( Event event , int scrollX , int scrollY , int viewX , int viewY , int viewScaleX , int viewScaleY ) {
		if( !animation.isLoaded() ) {
			return;
		}
		int f = animation.frame( first , last , minDuration , maxDuration , playMode == 2 );
		Node b = animation.frames[f][0];
		int c = animation.colors[f], sx = scaleX * viewScaleX / 10000, sy = scaleY * viewScaleY / 10000;
		event.record( "sprite" , animation.name , viewX + ( x - scrollX ) * viewScaleX / 10000 + b.x * sx / 10000 ,
				viewY + ( y - altitude - scrollY ) * viewScaleY / 10000 + b.y * sy / 10000 ,
				b.width * sx / 10000 , b.height * sy / 10000 , Event.withAlpha( c , ( c >>> 24 ) * ( color >>> 24 ) / 255 ) );
	}
}
