package engine.layout;

import engine.core.NameKey;
import engine.core.Node;

/** An image node of a layout form; the image is named by a key. */
public class Actor extends Node {
	public NameKey image;
}
