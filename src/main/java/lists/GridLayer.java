package lists;

import engine.ComponentBase;
import engine.core.ObjectList;

import ui.DialogHelper;
import ui.MessageHandler;

import widgets.SceneBase;

/** A list of cells: one copy of the template a data item, set and bound, laid out in a row or a column. */
public class GridLayer extends DialogHelper {
	public final ObjectList cells = new ObjectList();
	public boolean horizontal;
	public ObjectList items;
	public SceneBase template;
	public MessageHandler listener;
	/** Scroll offset and arrangement the owner picks; kept as set. */
	public int offset, layoutMode;

	public static void init( GridLayer grid , boolean horizontal , ObjectList items , SceneBase template , MessageHandler listener ) {
		grid.horizontal = horizontal;
		grid.items = items;
		grid.template = template;
		grid.listener = listener;
	}

	/** A grid whose cells don't match its items (as before its first refresh) rebuilds them. */
	@Override
	public void update() {
		if( cells.size() != items.size() ) {
			refresh();
		}
		super.update();
	}

	/** Rebuilds the cells from the items. */
	public void refresh() {
		disposeChildren( this );
		cells.clear();
		int at = 0;
		for( int i = 0; i < items.size(); i++ ) {
			SceneBase cell = template.copy();
			cell.setData( ( ComponentBase ) items.get( i ) );
			cell.bind();
			cell.modal = template.modal;
			setBounds( cell , horizontal ? at : 0 , horizontal ? 0 : at , cell.width , cell.height );
			at += horizontal ? cell.width : cell.height;
			cells.add( cell );
			addChild( this , cell , null );
		}
	}
}
