package app.building.kinds;

import app.building.Building;

/** Collects income: rates in percent, raised by the influence of buildings around it. */
public class CollectorBuilding extends Building {
	public int currentRate, nextRate, influence;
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
