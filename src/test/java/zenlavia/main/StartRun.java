package zenlavia.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.core.Event;

/**
 * The README's start: Robolectric starts HLApplication and MainActivity as the manifest declares
 * them, then a script (-Dscript="frames 2; tap 240 400; drag 240 400 100 300; key 4") drives
 * frames and input, and each frame's drawing is printed. Unless -Dserver.port names a running server, the game server stand-in
 * (stubs/server/GameServer) is started on a free port of 127.0.0.1 and the client pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

	@Test
	public void run() {
		if( System.getProperty( "server.port" ) == null ) {
			System.setProperty( "server.port" , "" + server.GameServer.start( 0 ).port );
		}
		Harness h = new Harness();
		String script = System.getProperty( "script" , "frames 3" );
		int frame = 0;
		String last = "";
		for( String step : script.split( ";" ) ) {
			String[] w = step.trim().split( "\\s+" );
			System.out.println( "> " + step.trim() );
			if( w[0].equals( "tap" ) ) {
				h.tap( Integer.parseInt( w[1] ) , Integer.parseInt( w[2] ) );
			} else if( w[0].equals( "drag" ) ) {
				h.drag( Integer.parseInt( w[1] ) , Integer.parseInt( w[2] ) , Integer.parseInt( w[3] ) , Integer.parseInt( w[4] ) );
			} else if( w[0].equals( "key" ) ) {
				h.key( Integer.parseInt( w[1] ) , true );
				h.key( Integer.parseInt( w[1] ) , false );
			}
			int n = w[0].equals( "frames" ) ? Integer.parseInt( w[1] ) : 1;
			for( int i = 0; i < n; i++ ) {
				Event e = h.frames( 1 );
				StringBuilder drawn = new StringBuilder();
				for( int c = 0; c < e.calls.size(); c++ ) {
					drawn.append( "  " ).append( e.calls.get( c ) ).append( '\n' );
				}
				System.out.print( "frame " + ( ++frame ) + ": " + e.calls.size() + " draw calls, " + h.gl.calls.size() + " GL calls so far\n"
						+ ( drawn.toString().equals( last ) ? "  (drawn as the frame before)\n" : drawn ) );
				last = drawn.toString();
			}
		}
	}
}
