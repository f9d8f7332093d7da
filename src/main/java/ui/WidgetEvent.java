package ui;

import engine.core.Event;

/** An effect or animation on a widget: ticked each update and rendered after it until done. */
public abstract class WidgetEvent {
	public boolean done;

	public abstract void tick();

	public abstract void render( Event event );
}
