package widgets;

import engine.ComponentBase;
import engine.core.Event;

import ui.DialogHelper;

/** A list cell: the list copies the template, sets the copy's data, then binds it. */
public abstract class SceneBase extends DialogHelper {
	public abstract void drawAt( Event event , int x , int y );

	public abstract ComponentBase getData();

	public abstract void setData( ComponentBase data );

	public abstract void bind();

	public boolean isSelectable() {
		return false;
	}

	public boolean hasData() {
		return getData() != null;
	}

	public abstract void onRecycle();

	public abstract SceneBase copy();
}
