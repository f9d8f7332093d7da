package engine.ui;

import engine.core.Image;
import engine.core.Node;

/** An image node of a layout form (placeholder: a green image of the node's size). */
public class ImageComponent extends Node {
	public Image image;
}
