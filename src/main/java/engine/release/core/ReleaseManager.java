package engine.release.core;

import engine.cache.ResourceCache;

/** Releases every engine resource when the activity goes. */
public final class ReleaseManager {
	public static void releaseAll() {
		ResourceCache.releaseAll();
		ResourceCache.flush();
	}
}
