package app.features;

import client.GameClient;

/** What the player may do now. */
public final class FeatureFlags {
	/** Buildings are worked on only on the player's own island (view mode 0). */
	public static boolean canAct() {
		return GameClient.getInstance().islandViewMode == 0;
	}
}
