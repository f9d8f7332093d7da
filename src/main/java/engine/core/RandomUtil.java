/*
 * Converts ints to 8-bit fixed point and draws inclusive random ints from one Random.
 */
package engine.core;

import java.util.Random;

/** Random numbers (both bounds inclusive) and 8-bit fixed-point helpers. */
public final class RandomUtil {
	private final Random random = new Random();

	public static int fixed( int v ) {
		return v << 8;
	}

	public static int fixedFraction( int num , int den ) {
		// Shifting before dividing keeps the fraction: 1 over 4 gives (1 << 8) / 4 = 64, a quarter
		// of 256.
		return ( num << 8 ) / den;
	}

	public int nextInt( int min , int max ) {
		return min + random.nextInt( max - min + 1 );
	}

	public int nextRange( int min , int max ) {
		return nextInt( min , max );
	}
}
