package net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.island.ActionParams;
import app.net.ProtocolSender;

import engine.core.NameKey;
import engine.core.ObjectList;
import engine.data.DataRecord;

import net.message.ServerMessage;

/**
 * The client's line to the game server (game.net). send() posts a request on a worker thread, in
 * order; replies, and messages the server sends by itself (receive), wait in a queue until the
 * update thread's dispatch() hands them to every registered handler.
 */
public class Network {
	public final ProtocolSender sender = new ProtocolSender();
	private final ObjectList handlers = new ObjectList();
	private final ObjectList queue = new ObjectList();
	private final ExecutorService worker = Executors.newSingleThreadExecutor( r -> {
		Thread t = new Thread( r , "net" );
		t.setDaemon( true );
		return t;
	} );

	/**
	 * Sends a request of the given type. The three flags (always true in the game's calls) are not
	 * used by this layer; the request's context (params), if given, keeps its manor scene busy until
	 * the reply is handed on. A request that gets no reply comes back with status -1.
	 */
	public void send( int worldId , NameKey module , NameKey group , NameKey action , int type , DataRecord record , boolean flagA , boolean flagB , boolean flagC , ActionParams params ) {
		String path = "/" + module.text + "/" + group.text + "/" + action.text;
		JSONObject request = new JSONObject();
		try {
			request.put( "worldId" , worldId ).put( "type" , type ).put( "data" , new JSONObject( record.json.toString() ) );
		} catch( org.json.JSONException e ) {
			throw new IllegalArgumentException( e );
		}
		if( params != null ) {
			params.scene.busy++;
		}
		worker.execute( () -> {
			ServerMessage reply;
			try {
				reply = sender.post( path , request );
			} catch( Exception e ) {
				reply = new ServerMessage( type , -1 , new DataRecord() );
			}
			reply.params = params;
			for( GameMessage m = reply; m != null; m = m.next ) {
				receive( m );
			}
		} );
	}

	/** Queues a message from the server; it reaches the handlers at the next update. */
	public void receive( GameMessage msg ) {
		synchronized( queue ) {
			queue.add( msg );
		}
	}

	public void addHandler( MessageHandler h ) {
		handlers.add( h );
	}

	public void removeHandler( MessageHandler h ) {
		handlers.remove( h );
	}

	/** On the update thread: hands each queued message to every handler, then ticks them. */
	public void dispatch( int delta ) {
		ObjectList msgs = new ObjectList();
		synchronized( queue ) {
			for( int i = 0; i < queue.size(); i++ ) {
				msgs.add( queue.get( i ) );
			}
			queue.clear();
		}
		ObjectList hs = new ObjectList();
		for( int i = 0; i < handlers.size(); i++ ) {
			hs.add( handlers.get( i ) );
		}
		for( int m = 0; m < msgs.size(); m++ ) {
			ActionParams params = ( ( GameMessage ) msgs.get( m ) ).params;
			if( params != null ) {
				params.scene.busy--;
			}
			for( int i = 0; i < hs.size(); i++ ) {
				( ( MessageHandler ) hs.get( i ) ).onMessage( ( GameMessage ) msgs.get( m ) );
			}
		}
		for( int i = 0; i < hs.size(); i++ ) {
			( ( MessageHandler ) hs.get( i ) ).onTick( delta );
		}
	}
}
