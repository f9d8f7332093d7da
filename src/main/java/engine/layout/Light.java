package engine.layout;

import engine.core.Node;
import engine.sprite.Canvas;

/** A node that shows an animated sprite at its centre. */
public class Light extends Node {
	public boolean visible = true;
	public Canvas sprite;
}
