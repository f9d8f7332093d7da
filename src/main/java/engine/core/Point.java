/*
 * Holds a mutable pair of integer coordinates, x and y.
 */
package engine.core;

public class Point {
	public int x, y;
}
