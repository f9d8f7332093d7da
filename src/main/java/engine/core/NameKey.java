package engine.core;

/** A text or name key; keys are equal when their texts are. */
public class NameKey {
	public String text;

	public NameKey() {
		this( "" );
	}

	public NameKey( String text ) {
		this.text = text;
	}

	public int length() {
		return text.length();
	}

	/** A new key holding this text followed by the other's. */
	public NameKey concat( NameKey other ) {
		return new NameKey( text + other.text );
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof NameKey && text.equals( ( ( NameKey ) o ).text );
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
