package lists;

import engine.ComponentBase;
import engine.core.ObjectList;
import engine.core.EventPump;
import engine.core.TouchPoint;

import ui.Transitions;

/**
 * The tab strip: a list of cells, one an item. A tap on a cell makes it the selected and current
 * tab, then the listener hears of the chosen item.
 */
public class DialogLayer extends GridLayer {
	public int selectedIndex, currentIndex;

	/** Takes the strip's natural size: every item's cell side by side. */
	public void measure() {
		width = horizontal ? items.size() * template.width : template.width;
		height = horizontal ? template.height : items.size() * template.height;
	}

	@Override
	public void update() {
		TouchPoint t = EventPump.pressed;
		for( int i = 0; t != null && i < cells.size(); i++ ) {
			Transitions c = ( Transitions ) cells.get( i );
			int x = screenX( c ), y = screenY( c );
			if( t.x >= x && t.y >= y && t.x < x + c.width && t.y < y + c.height ) {
				EventPump.pressed = null;
				selectedIndex = currentIndex = i;
				if( listener != null ) {
					listener.handle( ( ComponentBase ) items.get( i ) );
				}
				break;
			}
		}
		super.update();
	}

	// Set by a list's owner (the plant panel): alignment, margin and scroll kept as set; content is
	// the laid-out cells.
	public int align, margin, scroll;
	public ObjectList content;

	/** Builds the cells from the items. */
	public void layout() {
		refresh();
	}

	/** Takes its natural size; content is the cells. */
	public void pack() {
		measure();
		content = cells;
	}

	public void select( int i ) {
		selectedIndex = currentIndex = i;
	}
}
