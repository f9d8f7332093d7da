package engine.ui;

import engine.core.Event;
import engine.core.Node;
import engine.layout.Sprite;

/** A panel made from a layout form; createPanel copies it, init sizes it to its nodes. */
public class Panel {
	public int x, y, width, height;
	public boolean visible = true;
	private final Sprite form;

	public Panel( Sprite form ) {
		this.form = form;
	}

	public Panel createPanel() {
		return new Panel( form.copy() );
	}

	public void init() {
		form.prepare();
		width = form.width;
		height = form.height;
	}

	public Object get( int i ) {
		return form.child( i );
	}

	public Node getChildBounds( int i ) {
		return form.childBounds( i );
	}

	public void paint( Event event ) {
		if( visible ) {
			form.setBounds( x , y , width , height );
			form.draw( event );
		}
	}
}
