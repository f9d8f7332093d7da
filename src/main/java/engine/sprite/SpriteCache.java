package engine.sprite;

import engine.cache.ResourceCache;
import engine.core.NameKey;

/** Loads sprites by name from their descriptors; holders retain and release it. */
public class SpriteCache {
	public int holders;

	public void retain() {
		holders++;
	}

	public void release() {
		holders--;
	}

	public Canvas loadSprite( NameKey name , Object palette ) {
		return new Canvas( new Animation( name.text , ResourceCache.text( "sprite/" + name.text ) ) );
	}

	/** The sprite whose descriptor is sprite/ID. */
	public Canvas loadSprite( int id , Object palette ) {
		return loadSprite( new NameKey( String.valueOf( id ) ) , palette );
	}

	/** The sprite id of the highlight shown over a slot. */
	public int highlightImage = 162;
}
