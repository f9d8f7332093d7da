package engine.cache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import engine.init.AppInitializer;

/** Loaded resources by name; released ones are dropped at the next flush on the GL thread. */
public final class ResourceCache {
	private static final HashMap<Object, Object> loaded = new HashMap<Object, Object>();
	private static final HashMap<Object, Object> released = new HashMap<Object, Object>();

	public static synchronized Object get( Object key ) {
		return loaded.get( key );
	}

	/** The lines of a text asset, blank and '#' lines left out; read once, then cached. */
	public static synchronized String[] text( String asset ) {
		String[] lines = ( String[] ) loaded.get( asset );
		if( lines == null ) {
			ArrayList<String> list = new ArrayList<String>();
			try( BufferedReader in = new BufferedReader( new InputStreamReader( AppInitializer.context.getAssets().open( asset ) , "UTF-8" ) ) ) {
				for( String l; ( l = in.readLine() ) != null; ) {
					if( !l.trim().isEmpty() && !l.startsWith( "#" ) ) {
						list.add( l );
					}
				}
			} catch( IOException e ) {
				throw new RuntimeException( "asset " + asset , e );
			}
			lines = list.toArray( new String[0] );
			put( asset , lines );
		}
		return lines;
	}

	public static synchronized void put( Object key , Object value ) {
		loaded.put( key , value );
		released.remove( key );
	}

	public static synchronized void release( Object key ) {
		released.put( key , loaded.get( key ) );
	}

	public static synchronized void flush() {
		for( Object key : released.keySet() ) {
			loaded.remove( key );
		}
		released.clear();
	}

	public static synchronized void releaseAll() {
		released.putAll( loaded );
	}
}
