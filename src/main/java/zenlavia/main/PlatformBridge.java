/*
 * Static forwarders from activity lifecycle callbacks to the platform, which PlatformManager
 * returns afresh on every call. Create, resume and pause also notify PlatformLifecycle, and stop
 * notifies it through onPause as well. Create also registers the platform after creating it.
 */
package zenlavia.main;

import bridge.PlatformLifecycle;

import android.content.Intent;

import engine.GameEngine;
import engine.sdk.core.PlatformRegistry;

import platform.Platform;
import platform.PlatformManager;

/**
 * Forwards the activity lifecycle calls to the current platform.
 */
public final class PlatformBridge extends GameEngine {
	
	public static void createPlatform() {
		PlatformLifecycle.onCreate();
		Platform platform = PlatformManager.getPlatform();
		// getActivity comes from the GameEngine superclass; MainActivity calls this last in
		// onCreate, after GameEngine.init.
		platform.create(getActivity());
		/* Register platform instance. */
		PlatformRegistry.register(platform);
	}
	
	public static void startPlatform() {
		Platform platform = PlatformManager.getPlatform();
		platform.start();
	}

	public static void forwardActivityResult(int requestCode, int resultCode, Intent data) {
		Platform platform = PlatformManager.getPlatform();
		platform.activityResult(requestCode, resultCode, data);
	}
	
	public static void resumePlatform() {
		PlatformLifecycle.onResume();
		Platform platform = PlatformManager.getPlatform();
		platform.resume();
	}
	
	public static void pausePlatform() {
		PlatformLifecycle.onPause();
		Platform platform = PlatformManager.getPlatform();
		platform.pause();
	}
	
	public static void stopPlatform() {
		PlatformLifecycle.onPause();
		Platform platform = PlatformManager.getPlatform();
		platform.stop();
	}
	
	public static void destroyPlatform() {
		Platform platform = PlatformManager.getPlatform();
		platform.destroy();
	}
}
