package ui.anim;

import engine.core.Event;
import engine.core.MathUtil;

import ui.Transitions;
import ui.WidgetEvent;

/** Moves and resizes its target from one rect to another over steps ticks. */
public class Job extends WidgetEvent {
	public Transitions target;
	public boolean closing;
	public int steps, step;
	protected int[] from, to;

	public static void setup( Job job , Transitions target , boolean closing , int steps , int x0 , int y0 , int w0 , int h0 , int x1 , int y1 , int w1 , int h1 ) {
		job.target = target;
		job.closing = closing;
		job.steps = steps;
		job.from = new int[] { x0 , y0 , w0 , h0 };
		job.to = new int[] { x1 , y1 , w1 , h1 };
	}

	/** Applies the current step (the first tick applies the start), then moves on. */
	@Override
	public void tick() {
		apply( step );
		if( step >= steps ) {
			done = true;
		} else {
			step++;
		}
	}

	protected void apply( int step ) {
		int[] v = new int[4];
		for( int i = 0; i < 4; i++ ) {
			v[i] = MathUtil.tween( step , 0 , from[i] , steps , to[i] );
		}
		Transitions.setBounds( target , v[0] , v[1] , v[2] , v[3] );
	}

	@Override
	public void render( Event event ) {
	}
}
