package engine.core;

/** One pointer in logical units. */
public class TouchPoint {
	public final int id;
	public final int x;
	public final int y;

	public TouchPoint( int id , int x , int y ) {
		this.id = id;
		this.x = x;
		this.y = y;
	}
}
