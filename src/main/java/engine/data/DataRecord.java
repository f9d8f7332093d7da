package engine.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import engine.ComponentBase;
import engine.core.NameKey;

/** A record of named values, as the server sends and takes them (a JSON object underneath). */
public class DataRecord extends ComponentBase {
	public final JSONObject json;

	public DataRecord() {
		this( new JSONObject() );
	}

	public DataRecord( JSONObject json ) {
		this.json = json;
	}

	public boolean has( NameKey key ) {
		return json.has( key.text );
	}

	/** The value as a number, 0 when it is missing or not one. */
	public int getInt( NameKey key ) {
		return json.optInt( key.text );
	}

	/** The value as text, or null when it is missing. */
	public NameKey getText( NameKey key ) {
		return json.has( key.text ) ? new NameKey( json.optString( key.text ) ) : null;
	}

	/** The record under key, or null. */
	public DataRecord getRecord( NameKey key ) {
		JSONObject o = json.optJSONObject( key.text );
		return o == null ? null : new DataRecord( o );
	}

	/** The list under key, or null. */
	public DataList getList( NameKey key ) {
		JSONArray a = json.optJSONArray( key.text );
		if( a == null ) {
			return null;
		}
		DataList list = new DataList();
		for( int i = 0; i < a.length(); i++ ) {
			JSONObject o = a.optJSONObject( i );
			list.add( o == null ? null : new DataRecord( o ) );
		}
		return list;
	}

	public void putInt( NameKey key , int value ) {
		put( key , value );
	}

	public void putText( NameKey key , NameKey value ) {
		put( key , value.text );
	}

	public void putList( NameKey key , DataList list ) {
		JSONArray a = new JSONArray();
		for( int i = 0; i < list.items.size(); i++ ) {
			a.put( list.get( i ).json );
		}
		put( key , a );
	}

	private void put( NameKey key , Object value ) {
		try {
			json.put( key.text , value );
		} catch( JSONException e ) {
			throw new IllegalArgumentException( key.text , e );
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
