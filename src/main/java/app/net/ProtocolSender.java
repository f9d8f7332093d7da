package app.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ServerConfig;

import engine.data.DataRecord;

import net.GameMessage;
import net.message.ServerMessage;

/**
 * Posts one request to the game server as JSON, {"worldId", "type", "data"}, to
 * http://host:port/module/group/action, and reads the reply, {"type", "status", "data"}, and
 * under "then" the messages of that form the server sends by itself right after it (next).
 */
public class ProtocolSender {
	public ServerMessage post( String path , JSONObject request ) throws Exception {
		ServerConfig config = ServerConfig.get();
		HttpURLConnection c = ( HttpURLConnection ) new URL( "http" , config.host , config.port , path ).openConnection();
		try {
			c.setDoOutput( true );
			c.setRequestMethod( "POST" );
			c.setRequestProperty( "Content-Type" , "application/json; charset=utf-8" );
			try( OutputStream out = c.getOutputStream() ) {
				out.write( request.toString().getBytes( "UTF-8" ) );
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try( InputStream in = c.getInputStream() ) {
				byte[] buf = new byte[4096];
				for( int n; ( n = in.read( buf ) ) > 0; ) {
					body.write( buf , 0 , n );
				}
			}
			JSONObject reply = new JSONObject( body.toString( "UTF-8" ) );
			ServerMessage m = message( reply );
			JSONArray then = reply.optJSONArray( "then" );
			GameMessage last = m;
			for( int i = 0; then != null && i < then.length(); i++ ) {
				last = last.next = message( then.getJSONObject( i ) );
			}
			return m;
		} finally {
			c.disconnect();
		}
	}

	private static ServerMessage message( JSONObject reply ) throws Exception {
		JSONObject data = reply.optJSONObject( "data" );
		return new ServerMessage( reply.getInt( "type" ) , reply.getInt( "status" ) , new DataRecord( data == null ? new JSONObject() : data ) );
	}
}
