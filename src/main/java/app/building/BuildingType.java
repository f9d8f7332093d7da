package app.building;

import engine.ComponentBase;
import engine.cache.ResourceCache;

/**
 * A kind of building, from the data asset data/buildingtypes: one line a type, "id category
 * influence width height sprite effect...". Category 1 is a collector, 4 an influence source.
 */
public class BuildingType extends ComponentBase {
	public int id, category, influence, width, height;
	public String sprite;
	/** Codes of the effects its slots run (Effect.create). */
	public int[] effects;
	/** Placed from the player's list of buildings to place (game.buildings.entries). */
	public boolean unique;

	/** The type with the id, or null when the data has none. */
	public static BuildingType get( int id ) {
		for( String line : ResourceCache.text( "data/buildingtypes" ) ) {
			String[] v = line.trim().split( "\\s+" );
			if( Integer.parseInt( v[0] ) == id ) {
				BuildingType t = new BuildingType();
				t.id = id;
				t.category = Integer.parseInt( v[1] );
				t.influence = Integer.parseInt( v[2] );
				t.width = Integer.parseInt( v[3] );
				t.height = Integer.parseInt( v[4] );
				t.sprite = v[5];
				t.effects = new int[v.length - 6];
				for( int i = 0; i < t.effects.length; i++ ) {
					t.effects[i] = Integer.parseInt( v[6 + i] );
				}
				costs( t );
				return t;
			}
		}
		return null;
	}

	// What building one costs: premium (costThree) or coins (costZero), the player level needed;
	// store types are free. From data/buildingcosts: "id costZero costThree requiredLevel isStore".
	public int costZero, costThree, requiredLevel;
	public boolean isStore;

	static void costs( BuildingType t ) {
		for( String line : ResourceCache.text( "data/buildingcosts" ) ) {
			String[] v = line.trim().split( "\\s+" );
			if( Integer.parseInt( v[0] ) == t.id ) {
				t.costZero = Integer.parseInt( v[1] );
				t.costThree = Integer.parseInt( v[2] );
				t.requiredLevel = Integer.parseInt( v[3] );
				t.isStore = v[4].equals( "1" );
			}
		}
	}
}
