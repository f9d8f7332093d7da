package engine.core;

/** Frame pacing: about 30 frames a second. */
public final class FrameTiming {
	public static int frameMillis = 33;
}
