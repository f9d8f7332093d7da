package engine.core;

/** Screen metrics: the logical size the game draws in and the physical screen size. */
public final class Rng {
	private static int width = 480;
	private static int height = 800;
	private static int screenWidth;
	private static int screenHeight;

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenSize( int w , int h ) {
		screenWidth = w;
		screenHeight = h;
	}
}
