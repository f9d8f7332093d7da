package app.building.kinds;

import app.building.Building;
import engine.core.NameKey;
import engine.data.DataRecord;

/** A shore building; linked once link is set. */
public class CustomBuilding extends Building {
	public Building link;
	/** What grows on it (the record's "crop", 0: nothing), or null. */
	public Product product;

	public static final class Product {
		public int id;
	}

	@Override
	public void load( DataRecord r ) {
		super.load( r );
		int crop = r.getInt( new NameKey( "crop" ) );
		product = crop == 0 ? null : new Product();
		if( product != null ) {
			product.id = crop;
		}
	}
}
