package engine.view;

import engine.core.Node;

/** An icon node of a layout form, showing one frame; missing art draws as a plain rect. */
public class IconWidget extends Node {
	public int frame;

	/** Puts the icon at the rect, kept inside an area of the given size. */
	public void place( int areaWidth , int areaHeight , int x , int y , int w , int h ) {
		this.x = Math.max( 0 , Math.min( x , areaWidth - w ) );
		this.y = Math.max( 0 , Math.min( y , areaHeight - h ) );
		width = w;
		height = h;
	}
}
