/*
 * Checks the client's net layer against the server that Harness starts. start registers a Recorder
 * on game.net after Harness.ready, so replies to the start's own requests are not recorded. send
 * then runs frames until the Recorder holds a reply.
 */
package net;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import client.GameClient;

import engine.core.NameKey;
import engine.core.ObjectList;
import engine.data.DataRecord;

import net.message.ServerMessage;


import zenlavia.main.Harness;

/** game.net: a request that gets no reply, and a handler taken off. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
	static class Recorder extends MessageHandler {
		final ObjectList got = new ObjectList();

		@Override
		public void onMessage( GameMessage msg ) {
			got.add( msg );
		}

		@Override
		public void onTick( int delta ) {
		}
	}

	Harness h;
	GameClient game;
	Recorder r = new Recorder();

	@Before
	public void start() {
		h = Harness.withServer();
		game = h.ready();
		game.net.addHandler( r );
	}

	@After
	public void stop() {
		// stopServer also clears server.port, so the value set inside the test does not reach the
		// next test.
		h.stopServer();
	}

	static NameKey k( String s ) {
		return new NameKey( s );
	}

	/** Sends a layout request for building id and runs frames until its reply reaches the handler. */
	ServerMessage send( int type , String action , int id ) throws Exception {
		DataRecord rec = new DataRecord();
		rec.putInt( k( "id" ) , id );
		game.net.send( 1 , k( "manorcp" ) , k( "layout" ) , k( action ) , type , rec , true , true , true , null );
		// Each pass sleeps 10 ms and runs one frame, for at most 200 passes. The loop ends as soon
		// as the Recorder holds any message.
		for( int i = 0; i < 200 && r.got.size() == 0; i++ ) {
			Thread.sleep( 10 );
			h.frames( 1 );
		}
		// Exactly one message must have arrived. None after 200 passes, or two, fails here.
		assertEquals( 1 , r.got.size() );
		// Taking the reply out leaves the list empty, which is what the check at 82 relies on.
		return ( ServerMessage ) r.got.remove( 0 );
	}

	@Test
	public void requestWithNoReplyComesBackWithStatusMinus1AndRemovedHandlerHearsNothing() throws Exception {
		System.setProperty( "server.port" , "1" );
		ServerMessage m = send( 1078 , "dismantle" , 1 );
		assertEquals( 1078 , m.type );
		assertEquals( -1 , m.status );
		// A handler taken off hears nothing more.
		game.net.removeHandler( r );
		// A message is handed in and a frame run; the removed Recorder must still hold zero.
		game.net.receive( new ServerMessage( 1114 , 0 , new DataRecord() ) );
		h.frames( 1 );
		assertEquals( 0 , r.got.size() );
	}
}
