package engine.layout;

import java.util.HashMap;

import engine.cache.ResourceCache;
import engine.core.Node;
import engine.core.ObjectList;

/**
 * Loads layout forms (asset layout/N: one line a node, "page index type x y width height tap
 * [text]") and makes Sprites of them.
 */
public class Timer {
	private final HashMap<Integer, String[][]> forms = new HashMap<Integer, String[][]>();
	/** The scene's draw layers (layer 0 the ground); select makes one current. */
	public final Layers layers = new Layers();

	public static final class Layers extends ObjectList {
		public int current;

		Layers() {
			add( new Node() );
		}

		public void select( int i ) {
			current = i;
		}
	}

	public void load( int id , int palette ) {
		String[] lines = ResourceCache.text( "layout/" + id );
		String[][] rows = new String[lines.length][];
		for( int i = 0; i < lines.length; i++ ) {
			rows[i] = lines[i].trim().split( "\\s+" , 9 );
		}
		forms.put( id , rows );
	}

	public Sprite createSprite( int id ) {
		return new Sprite( forms.get( id ) );
	}

	public void release() {
		forms.clear();
	}
}
