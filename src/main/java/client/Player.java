package client;

import engine.core.NameKey;
import engine.data.DataRecord;

/** A player's own values as the server sends them ("user" records): the gold held; and the wallet's slots (0 coins, 3 premium). */
public class Player {
	static final NameKey GOLD = new NameKey( "gold" ), COINS = new NameKey( "coins" ), PREMIUM = new NameKey( "premium" );
	public int gold;
	public final Wallet wallet = new Wallet();

	/** Takes the record; an update changes only the values it carries, else a missing one is 0. */
	public void load( DataRecord r , boolean update ) {
		if( !update || r.has( GOLD ) ) {
			gold = r.getInt( GOLD );
		}
		if( !update || r.has( COINS ) ) {
			wallet.amounts[0] = r.getInt( COINS );
		}
		if( !update || r.has( PREMIUM ) ) {
			wallet.amounts[3] = r.getInt( PREMIUM );
		}
	}

	public static final class Wallet {
		public final int[] amounts = new int[4];

		public int get( int slot ) {
			return amounts[slot];
		}
	}
}
