package app.egg;

/** One incubator place: active once opened, holding an egg of a kind (-1: none). */
public class EggSlot {
	public boolean active;
	public int kind = -1;

	public boolean isActive() {
		return active;
	}

	public boolean hasEgg() {
		return kind >= 0;
	}

	public int getKind() {
		return kind;
	}
}
