package app.pet;

import engine.core.NameKey;
import engine.data.DataRecord;

/** A pet, from its record: "id", its template's id "tId" and the collector it lives in, "mybId". */
public class BuildingData {
	static final NameKey ID = new NameKey( "id" ), TEMPLATE = new NameKey( "tId" ), BUILDING = new NameKey( "mybId" );
	public int id, buildingId;
	public PetCatalog.Template template;

	public void load( DataRecord r ) {
		id = r.getInt( ID );
		buildingId = r.getInt( BUILDING );
		template = new PetCatalog.Template( r.getInt( TEMPLATE ) );
	}
}
