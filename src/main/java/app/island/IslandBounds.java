package app.island;

import engine.core.Node;
import engine.sprite.Canvas;
import engine.sprite.Geometry;

/** The island content's size and pan limits; collides tests a sprite against a rect. */
public class IslandBounds {
	public IslandWorld world;
	public short contentWidth, contentHeight;
	public int minX, maxX, minY, maxY;

	/** True when the sprite's body, where it stands, overlaps the rect. */
	public static boolean collides( Canvas sprite , Node node ) {
		Node b = sprite.bounds;
		return Geometry.intersects( sprite.x + b.x , sprite.y + b.y , b.width , b.height , node.x , node.y , node.width , node.height );
	}
}
