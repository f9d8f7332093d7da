package engine.event;

import android.content.Context;
import android.util.Log;

import engine.EngineListener;
import engine.GameEngine;
import engine.core.ObjectList;

/**
 * Reports the engine's lifecycle events for the channel: it becomes the engine's event listener
 * and keeps each event it was sent, in order.
 */
public final class EvtUtil implements EngineListener {
	private static final EvtUtil instance = new EvtUtil();
	public String appId;
	public String channel;
	public final ObjectList events = new ObjectList();

	public static EvtUtil getInstance() {
		return instance;
	}

	public void init( Context context , String appId , String channel ) {
		this.appId = appId;
		this.channel = channel;
		GameEngine.eventListener = this;
	}

	@Override
	public void onEvent( int id , Object arg ) {
		Log.i( "EvtUtil" , channel + " event " + id );
		events.add( id );
	}
}
