package engine.core;

import engine.ComponentBase;

/** A text or name key; keys are equal when their texts are. */
public class NameKey extends ComponentBase {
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

	public static NameKey valueOf( int value ) {
		return new NameKey( String.valueOf( value ) );
	}

	/** A new key holding this text followed by the given one. */
	public NameKey append( String more ) {
		return new NameKey( text + more );
	}

	public NameKey append( int more ) {
		return append( String.valueOf( more ) );
	}

	/** True when the other key has the same text. */
	public boolean matches( NameKey other ) {
		return equals( other );
	}

	public static NameKey valueOf( char c ) {
		return new NameKey( String.valueOf( c ) );
	}

	/** A new key with each occurrence of the token replaced by the value. */
	public NameKey replace( NameKey token , NameKey value ) {
		return new NameKey( text.replace( token.text , value.text ) );
	}

	/** A new key with each template argument ({0}, {1}, ...) filled with s. */
	public NameKey fill( String s ) {
		return new NameKey( text.replaceAll( "\\{\\d+\\}" , java.util.regex.Matcher.quoteReplacement( s ) ) );
	}
}
