package app.shop;

/** A shop item; status 6 makes its building shine. */
public class ShopItem {
	public int status;
}
