package net.message;

import engine.data.DataRecord;

import net.GameMessage;

/** A server reply or push: its type, the status the server gave (negative = refused) and its data. */
public class ServerMessage extends GameMessage {
	public int status;
	public DataRecord data;

	public ServerMessage( int type , int status , DataRecord data ) {
		super( type );
		this.status = status;
		this.data = data;
	}
}
