package engine.core;

/** A list's items under a caption. */
public class Label extends ObjectList {
	public NameKey text;

	public void setText( NameKey text ) {
		this.text = text;
	}
}
