package app.island;

/** Helps the manor scene lay out a moved building; scene is the scene it serves. */
public class LayoutHelper {
	public ManorScene scene;
}
