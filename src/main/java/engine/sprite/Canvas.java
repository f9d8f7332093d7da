package engine.sprite;

import engine.core.Event;
import engine.core.Node;

/**
 * An animated sprite instance: position, altitude above it and velocities (8-bit fixed point,
 * pixels a step), scale (10000 = 1), colour (its alpha applies). Missing art draws as box 0 in
 * the descriptor's colour.
 */
public class Canvas {
	public final Animation animation;
	public boolean visible = true;
	public short velocityX, velocityY;
	public int scaleX = 10000, scaleY = 10000;
	public int x, y, altitude;
	public int color = -1;

	Canvas( Animation animation ) {
		this.animation = animation;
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
	}

	public void draw( Event event , int dx , int dy ) {
		Node b = animation.frames[animation.frame()][0];
		int c = animation.color;
		event.record( "sprite" , animation.name , dx + x + b.x * scaleX / 10000 , dy + y - altitude + b.y * scaleY / 10000 ,
				b.width * scaleX / 10000 , b.height * scaleY / 10000 , Event.withAlpha( c , ( c >>> 24 ) * ( color >>> 24 ) / 255 ) );
	}
}
