package app.cleanup;

import engine.cache.ResourceCache;

/** Frees memory: every cached resource is released, dropped at the next frame and read again when needed. */
public final class Cleaner {
	public static void run() {
		ResourceCache.releaseAll();
	}
}
