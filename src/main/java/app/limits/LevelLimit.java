package app.limits;

import java.util.ArrayList;

import engine.cache.ResourceCache;

/**
 * How many buildings of one category the player may have: of one type and of the category (0 or
 * less: no cap). From data/limits, one line a category: "maxPerType maxPerCategory".
 */
public class LevelLimit {
	public int maxPerType, maxPerCategory;

	/** The limits by category. */
	public static ArrayList<LevelLimit> load() {
		ArrayList<LevelLimit> list = new ArrayList<LevelLimit>();
		for( String line : ResourceCache.text( "data/limits" ) ) {
			String[] v = line.trim().split( "\\s+" );
			LevelLimit l = new LevelLimit();
			l.maxPerType = Integer.parseInt( v[0] );
			l.maxPerCategory = Integer.parseInt( v[1] );
			list.add( l );
		}
		return list;
	}
}
