package app.island.data;

import java.util.ArrayList;

import engine.ComponentBase;
import engine.cache.ResourceCache;

/**
 * What planting costs at a player level, in premium (costThree) and coins (costZero), and the crop
 * (cId) it plants. From data/requirements, one line a level from 0: "costThree costZero cId".
 */
public class BuildRequirement extends ComponentBase {
	public int costThree, costZero, cId;

	/** The requirements by level. */
	public static ArrayList<BuildRequirement> load() {
		ArrayList<BuildRequirement> list = new ArrayList<BuildRequirement>();
		for( String line : ResourceCache.text( "data/requirements" ) ) {
			String[] v = line.trim().split( "\\s+" );
			BuildRequirement r = new BuildRequirement();
			r.costThree = Integer.parseInt( v[0] );
			r.costZero = Integer.parseInt( v[1] );
			r.cId = Integer.parseInt( v[2] );
			list.add( r );
		}
		return list;
	}
}
