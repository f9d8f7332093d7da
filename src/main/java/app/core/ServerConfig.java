package app.core;

import engine.cache.ResourceCache;

/**
 * The game server's address and the player's world: asset "server", "key=value" lines; the system
 * properties server.host and server.port override the address.
 */
public final class ServerConfig {
	public String host;
	public int port;
	public int worldId;

	public static ServerConfig get() {
		ServerConfig c = new ServerConfig();
		for( String line : ResourceCache.text( "server" ) ) {
			int eq = line.indexOf( '=' );
			String key = line.substring( 0 , eq ).trim(), value = line.substring( eq + 1 ).trim();
			if( key.equals( "host" ) ) {
				c.host = value;
			} else if( key.equals( "port" ) ) {
				c.port = Integer.parseInt( value );
			} else if( key.equals( "worldId" ) ) {
				c.worldId = Integer.parseInt( value );
			}
		}
		c.host = System.getProperty( "server.host" , c.host );
		c.port = Integer.getInteger( "server.port" , c.port );
		return c;
	}
}
