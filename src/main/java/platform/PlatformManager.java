package platform;

import platform.channel.ChannelPlatform;

/** Holds the channel's platform; the default platform until a channel is picked. */
public final class PlatformManager {
	private static Platform platform = new Platform();

	public static void initPlatform( String channel ) {
		platform = new ChannelPlatform( channel );
	}

	public static Platform getPlatform() {
		return platform;
	}
}
