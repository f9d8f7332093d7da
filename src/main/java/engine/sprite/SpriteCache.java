package engine.sprite;

import engine.cache.ResourceCache;
import engine.core.NameKey;

/** Loads sprites by name from their descriptors; holders retain and release it (nothing is freed here). */
public class SpriteCache {
	public void retain() {
	}

	public void release() {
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
