package client;

/** The player's account. */
public class Account {
	public final Status status = new Status();

	public static class Status {
		/** Set from the server's account state; restricted accounts may not enter some stages. */
		public boolean restricted;

		public boolean isRestricted() {
			return restricted;
		}
	}
}
