package engine.input;

/** When set, touches on the GL view are left unconsumed for the views beneath. */
public final class InputState {
	public static boolean touchPassThrough;
}
