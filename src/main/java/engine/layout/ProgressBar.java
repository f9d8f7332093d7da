package engine.layout;

import engine.core.Node;

/** A bar filled to value percent. */
public class ProgressBar extends Node {
	public int value;
}
