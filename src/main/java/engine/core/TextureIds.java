package engine.core;

/** GL texture names waiting to be deleted on the GL thread; lock this object to change it. */
public class TextureIds {
	public int[] ids = new int[0];

	public void add( int id ) {
		int[] n = new int[ids.length + 1];
		System.arraycopy( ids , 0 , n , 0 , ids.length );
		n[ids.length] = id;
		ids = n;
	}

	public void remove( int index ) {
		int[] n = new int[ids.length - 1];
		System.arraycopy( ids , 0 , n , 0 , index );
		System.arraycopy( ids , index + 1 , n , index , n.length - index );
		ids = n;
	}
}
