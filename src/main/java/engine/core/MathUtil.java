package engine.core;

public final class MathUtil {
	public static int abs( int v ) {
		return v < 0 ? -v : v;
	}

	/** Linear value at t between (t0, v0) and (t1, v1), held at the ends. */
	public static int tween( int t , int t0 , int v0 , int t1 , int v1 ) {
		if( t <= t0 ) {
			return v0;
		}
		if( t >= t1 ) {
			return v1;
		}
		return v0 + ( v1 - v0 ) * ( t - t0 ) / ( t1 - t0 );
	}
}
