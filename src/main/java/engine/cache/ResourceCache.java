package engine.cache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import engine.init.AppInitializer;

/** Loaded resources by name; released ones are dropped at the next flush on the GL thread. */
public final class ResourceCache {
	private static final HashMap<Object, Object> loaded = new HashMap<Object, Object>();
	private static final HashSet<Object> released = new HashSet<Object>();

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
			loaded.put( asset , lines );
			released.remove( asset );
		}
		return lines;
	}

	public static synchronized void flush() {
		loaded.keySet().removeAll( released );
		released.clear();
	}

	public static synchronized void releaseAll() {
		released.addAll( loaded.keySet() );
	}
}
