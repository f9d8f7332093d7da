package engine.config;

import android.content.Context;
import android.content.SharedPreferences;

/** The game's stored settings, kept in the preferences file the application names. */
public final class GameConfig {
	public static String name;
	public static SharedPreferences prefs;

	public static void init( Context context , String configName ) {
		name = configName;
		prefs = context.getSharedPreferences( configName , Context.MODE_PRIVATE );
	}
}
