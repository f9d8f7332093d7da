package ui.anim;

import engine.core.ObjectList;

import ui.Transitions;

/**
 * Runs jobs on widgets. A closing job stops the widget's updates at once; when it has ended the
 * widget leaves its parent and is disposed.
 */
public class Animator {
	private final ObjectList closing = new ObjectList();

	/** The job joins the widget's effects and applies its start at once. */
	public void start( Transitions widget , Job job ) {
		widget.addEffect( job );
		job.tick();
		if( job.closing ) {
			widget.closing = true;
			closing.add( job );
		}
	}

	/** Closes the widgets whose closing job has ended. */
	public void update() {
		for( int i = 0; i < closing.size(); i++ ) {
			Job job = ( Job ) closing.get( i );
			if( job.done ) {
				closing.remove( i-- );
				if( job.target.parent != null ) {
					job.target.parent.detachEffect( job.target , null );
				}
				job.target.dispose();
			}
		}
	}
}
