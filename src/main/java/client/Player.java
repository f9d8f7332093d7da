package client;

/** The player: the wallet's slots (0 coins, 3 premium). */
public class Player {
	public final Wallet wallet = new Wallet();

	public static final class Wallet {
		public final int[] amounts = new int[4];

		public int get( int slot ) {
			return amounts[slot];
		}
	}
}
