package widgets;

import client.GameClient;

/** A visual effect a widget shows; it holds the sprite assets until released. */
public class Effect {
	public Effect() {
		GameClient.getInstance().assets.retain();
	}

	public void release() {
		GameClient.getInstance().assets.release();
	}
}
