package engine.init;

import android.content.Context;

/** Keeps the application context the engine's loaders read assets through. */
public final class AppInitializer {
	public static Context context;

	public static void init( Context app ) {
		context = app;
	}
}
