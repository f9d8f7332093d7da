package app.building.kinds;

import app.building.Building;
import client.GameClient;
import engine.core.NameKey;
import engine.data.DataRecord;

/** Collects income: rates in percent, raised by the influence of buildings around it. */
public class CollectorBuilding extends Building {
	/** currentRate is the influence counted on the island; nextRate the one it would have after the action being chosen (ManorScene.mark). */
	public int currentRate, nextRate, influence;

	/** A build or upgrade is under way. */
	public boolean constructing;

	/** Under way while its record's job is; damaged as the record's "damaged" (1) says. */
	@Override
	public void load( DataRecord r ) {
		super.load( r );
		constructing = !built;
		damaged = r.getInt( new NameKey( "damaged" ) ) == 1;
	}

	/** Seconds it takes to build the level: ten minutes a level. */
	public int buildTime( int level ) {
		return level * 600;
	}

	/**
	 * Whether the next level may be built: 0 not while building, -2 the player's level is below
	 * the type's plus this level, -4 too few coins, -3 too little premium (the type's costs times
	 * the next level), else 1.
	 */
	public int checkUpgrade() {
		GameClient game = GameClient.getInstance();
		int next = level + 1;
		if( !built || constructing ) {
			return 0;
		}
		if( game.currentLevel < type.requiredLevel + level ) {
			return -2;
		}
		if( game.coinBalance() < type.costZero * next ) {
			return -4;
		}
		return game.premiumBalance() < type.costThree * next ? -3 : 1;
	}

	/** The ids of the pets kept in it. */
	public final IdList petIds = new IdList();
	/** Needs repairing. */
	public boolean damaged;

	public static final class IdList {
		public int[] values = new int[0];

		public void add( int id ) {
			values = java.util.Arrays.copyOf( values , values.length + 1 );
			values[values.length - 1] = id;
		}
	}
}
