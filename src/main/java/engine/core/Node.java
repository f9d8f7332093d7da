package engine.core;

/** A rectangle; layout form nodes extend it. */
public class Node {
	public int x, y, width, height;
}
