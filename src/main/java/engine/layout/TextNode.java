package engine.layout;

import engine.core.NameKey;
import engine.core.Node;

/** A text node of a layout form. */
public class TextNode extends Node {
	public NameKey text;
	public int align, font, color = -1, outline, shadow, lineGap;
}
