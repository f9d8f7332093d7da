package app.building.kinds;

import app.island.data.BuildRequirement;
import client.GameClient;
import engine.data.DataRecord;

/** A plot that crops are planted on. */
public class PlotBuilding extends CustomBuilding {
	/** What grows on it, or null while empty. */
	public BuildRequirement crop;

	/** The crop is the requirement that plants the record's product. */
	@Override
	public void load( DataRecord r ) {
		super.load( r );
		crop = null;
		for( BuildRequirement q : GameClient.getInstance().requirements ) {
			crop = product != null && q.cId == product.id ? q : crop;
		}
	}
}
