/*
 * Holds a mutable width and height pair as public integer fields.
 */
package engine.core;

public class Size {
	public int width, height;
}
