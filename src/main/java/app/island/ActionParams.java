package app.island;

/** The context a manor request is sent with: the manor scene it came from. */
public class ActionParams {
	public ManorScene scene;
}
