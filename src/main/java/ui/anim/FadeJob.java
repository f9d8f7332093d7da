/*
 * Reuses Job's step counting and done flag, but tweens only the target's opacity, held in
 * one-element from and to arrays.
 */
package ui.anim;

import engine.core.MathUtil;

import ui.Transitions;

/** Tweens its target's opacity over steps ticks. */
public class FadeJob extends Job {
	public static void setup( FadeJob job , Transitions target , boolean closing , int steps , int from , int to ) {
		job.target = target;
		job.closing = closing;
		job.steps = steps;
		job.from = new int[] { from };
		job.to = new int[] { to };
	}

	@Override
	protected void apply( int step ) {
		// Leaves the rect as it is, which is why hasActiveEffects passes over fades.
		target.opacity = MathUtil.tween( step , 0 , from[0] , steps , to[0] );
	}
}
