package app.island;

/**
 * The island's view: origin is where the world is on screen, offset a shift from it, scroll the
 * world point at the origin, scale 10000 = 1, fadeColor a tint over highlights (-1: none).
 */
public class IslandCamera {
	public IslandWorld world;
	public Object target;
	public int originX, originY, offsetX, offsetY, scrollX, scrollY, scaleX = 10000, scaleY = 10000, fadeColor = -1;

	/** Scrolls so that the cell is at the middle of the world's view. */
	public void centerOn( int x , int y ) {
		scrollX = x * IslandWorld.CELL - world.width / 2;
		scrollY = y * IslandWorld.CELL - world.height / 2;
	}

	public int toScreenX( int x ) {
		return originX - offsetX + ( x - scrollX ) * scaleX / 10000;
	}

	public int toScreenY( int y ) {
		return originY - offsetY + ( y - scrollY ) * scaleY / 10000;
	}
}
