// Stand-in for the GL device (a renderer can't be had under Robolectric): a GL10 that records
// each call it gets, by name and arguments, and does nothing else.
package gl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public final class RecordingGL {
	public final ArrayList<String> calls = new ArrayList<String>();
	public final GL10 gl = ( GL10 ) Proxy.newProxyInstance( GL10.class.getClassLoader() , new Class<?>[] { GL10.class } ,
			( proxy , method , args ) -> {
				if( method.getDeclaringClass() == Object.class ) {
					return method.getName().equals( "equals" ) ? proxy == args[0] : method.getName().equals( "hashCode" ) ? System.identityHashCode( proxy ) : "RecordingGL";
				}
				synchronized( calls ) {
					calls.add( method.getName() + ( args == null ? "" : Arrays.deepToString( args ) ) );
				}
				return null;
			} );

	public int count( String name ) {
		int n = 0;
		synchronized( calls ) {
			for( String c : calls ) {
				if( c.startsWith( name + "[" ) || c.equals( name ) ) {
					n++;
				}
			}
		}
		return n;
	}
}
