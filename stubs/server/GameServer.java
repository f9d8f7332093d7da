// Stand-in for the game's server, which is not rebuilt (see the class comment below).
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the game's server, which is not rebuilt: the JDK's HttpServer on 127.0.0.1 keeping
 * one player's island in memory, seeded from stubs/server/island.json, and answering each request
 * from it. The client (app.net.ProtocolSender) posts {"worldId", "type", "data"} to
 * /module/group/action; the reply is {"type", "status", "data"} (status 0 done, below 0 refused).
 * Building records, in the seed and in replies under "mybuildings", all have one form:
 * {"mybId": id, "bId": type id, "coordinate": "x,y", "level": n, "state": n} and, for a plot,
 * "crop" (0 = empty); one under way (state 1) also has "finish" (its end, in seconds since 1970)
 * and "remainingtime" (the seconds left), and is built (state 0) once its time is up. Requests (by
 * type; ids read from data "id", or "mybId" for plant): 1077 create (a new id, a plot ("bType" 4)
 * empty; the reply's record carries the request's "tempbuilding"; a taken coordinate -2; an
 * expansion type is stored built and answers status 1 with a "message"), 1078 dismantle, 1079 move,
 * 1087 uplevel (under way for ten minutes a level), 1089 acceleration (built at once), 1113 plant,
 * 1119 fastPlant (every empty plot), 1112 load (all buildings), 1082 the player's "user" record
 * (gold, coins, premium, level, restricted) and buildings, 1029 the friend's island (the seed's
 * "friend": "friendUser", "myWorship", "mypet" and "mybuildings", with "serverTime"). An unknown
 * id answers -1, an unknown type -99. The replies to create, move and uplevel carry, after the
 * building's record, those of the buildings the request names under "buildings". What the client
 * checks is charged, from the game's data (src/main/assets/data): a create the type's gems, else
 * its coins (buildingcosts; store types are free), an uplevel the type's coins and gems times the
 * next level, an acceleration a coin for each started speedup-seconds left, a plant or fastPlant
 * the crop's gems and coins (requirements, by cId) for each plot planted. A charged reply carries
 * under "then" what the real server sends by itself right after it: the player's values, a 1082
 * with the "user" record only.
 */
public final class GameServer {
	private final HttpServer http;
	private final JSONObject island;
	private final JSONArray buildings;
	private int nextId;
	/** Whether the request being answered was charged. */
	private boolean charged;
	public final int port;

	private GameServer( int port ) throws Exception {
		island = new JSONObject( new String( Files.readAllBytes( Paths.get( "stubs/server/island.json" ) ) , "UTF-8" ) );
		buildings = island.getJSONArray( "buildings" );
		for( int i = 0; i < buildings.length(); i++ ) {
			nextId = Math.max( nextId , buildings.getJSONObject( i ).getInt( "mybId" ) );
		}
		http = HttpServer.create( new InetSocketAddress( "127.0.0.1" , port ) , 0 );
		http.createContext( "/" , this::serve );
		http.start();
		this.port = http.getAddress().getPort();
	}

	/** Starts serving on the port, or on any free one for 0. */
	public static GameServer start( int port ) {
		try {
			return new GameServer( port );
		} catch( Exception e ) {
			throw new RuntimeException( e );
		}
	}

	public void stop() {
		http.stop( 0 );
	}

	private void serve( HttpExchange x ) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try( InputStream in = x.getRequestBody() ) {
				byte[] buf = new byte[4096];
				for( int n; ( n = in.read( buf ) ) > 0; ) {
					body.write( buf , 0 , n );
				}
			}
			JSONObject request = new JSONObject( body.toString( "UTF-8" ) );
			JSONObject reply;
			synchronized( this ) {
				charged = false;
				reply = answer( request.getInt( "type" ) , request.getJSONObject( "data" ) );
				if( charged ) {
					reply.put( "then" , new JSONArray().put( reply( 1082 , 0 , new JSONObject().put( "user" , new JSONObject( island.getJSONObject( "user" ).toString() ) ) ) ) );
				}
			}
			byte[] out = reply.toString().getBytes( "UTF-8" );
			x.getResponseHeaders().set( "Content-Type" , "application/json; charset=utf-8" );
			x.sendResponseHeaders( 200 , out.length );
			try( OutputStream o = x.getResponseBody() ) {
				o.write( out );
			}
		} catch( Exception e ) {
			e.printStackTrace();
			x.close();
		}
	}

	private JSONObject answer( int type , JSONObject data ) throws Exception {
		JSONArray changed = new JSONArray();
		JSONObject out = new JSONObject();
		int now = ( int ) ( System.currentTimeMillis() / 1000 );
		for( int i = 0; i < buildings.length(); i++ ) {
			JSONObject record = buildings.getJSONObject( i );
			if( record.has( "finish" ) && record.getInt( "finish" ) <= now ) {
				record.put( "state" , 0 ).remove( "finish" );
				record.remove( "remainingtime" );
			} else if( record.has( "finish" ) ) {
				record.put( "remainingtime" , record.getInt( "finish" ) - now );
			}
		}
		JSONObject b = find( data.optInt( type == 1113 ? "mybId" : "id" ) );
		switch( type ) {
			case 1077: {
				String at = data.getString( "coordinate" );
				if( at( at ) != null ) {
					return reply( type , -2 , out );
				}
				b = new JSONObject().put( "mybId" , ++nextId ).put( "bId" , data.getInt( "id" ) ).put( "coordinate" , at ).put( "level" , 1 ).put( "state" , 0 );
				buildings.put( data.optInt( "bType" ) == 4 ? b.put( "crop" , 0 ) : b );
				int[] cost = row( "buildingcosts" , 0 , data.getInt( "id" ) );
				if( cost[4] != 1 ) {
					charge( cost[2] > 0 ? 0 : cost[1] , cost[2] );
				}
				JSONArray expansions = island.getJSONArray( "expansionTypes" );
				for( int i = 0; i < expansions.length(); i++ ) {
					if( expansions.getInt( i ) == data.getInt( "id" ) ) {
						return reply( type , 1 , out.put( "message" , "The island grows." ) );
					}
				}
				changed.put( new JSONObject( b.toString() ).put( "tempbuilding" , data.optInt( "tempbuilding" ) ) );
				return reply( type , 0 , out.put( "mybuildings" , linked( changed , data , b ) ) );
			}
			case 1112:
				return reply( type , 0 , out.put( "mybuildings" , buildings ) );
			case 1082:
				return reply( type , 0 , out.put( "user" , island.getJSONObject( "user" ) ).put( "mybuildings" , buildings ) );
			case 1029: {
				JSONObject friend = island.getJSONObject( "friend" );
				return reply( type , 0 , out.put( "serverTime" , now ).put( "friendUser" , friend.getJSONObject( "user" ) ).put( "myWorship" , friend.getJSONObject( "worship" ) )
						.put( "mypet" , friend.getJSONArray( "pets" ) ).put( "mybuildings" , friend.getJSONArray( "buildings" ) ) );
			}
			case 1119:
				for( int i = 0; i < buildings.length(); i++ ) {
					JSONObject p = buildings.getJSONObject( i );
					if( p.has( "crop" ) && p.getInt( "crop" ) == 0 ) {
						changed.put( p.put( "crop" , data.getInt( "cId" ) ).put( "state" , 1 ) );
					}
				}
				int[] crop = row( "requirements" , 2 , data.getInt( "cId" ) );
				charge( crop[1] * changed.length() , crop[0] * changed.length() );
				return reply( type , 0 , out.put( "mybuildings" , changed ) );
			case 1078:
			case 1079:
			case 1087:
			case 1089:
			case 1113:
				break;
			default:
				return reply( type , -99 , out );
		}
		if( b == null || type == 1113 && !b.has( "crop" ) ) {
			return reply( type , -1 , out );
		}
		if( type == 1078 ) {
			for( int i = 0; i < buildings.length(); i++ ) {
				if( buildings.getJSONObject( i ) == b ) {
					buildings.remove( i );
					break;
				}
			}
			return reply( type , 0 , out );
		} else if( type == 1079 ) {
			JSONObject other = at( data.getString( "coordinate" ) );
			if( other != null && other != b ) {
				return reply( type , -2 , out );
			}
			b.put( "coordinate" , data.getString( "coordinate" ) );
		} else if( type == 1087 ) {
			int[] cost = row( "buildingcosts" , 0 , b.getInt( "bId" ) );
			int next = b.getInt( "level" ) + 1;
			charge( cost[1] * next , cost[2] * next );
			b.put( "level" , b.getInt( "level" ) + 1 ).put( "state" , 1 ).put( "finish" , now + 600 * b.getInt( "level" ) ).put( "remainingtime" , 600 * b.getInt( "level" ) );
		} else if( type == 1089 ) {
			int seconds = row( "speedup" , 0 , -1 )[0];
			charge( ( b.optInt( "remainingtime" ) + seconds - 1 ) / seconds , 0 );
			b.put( "state" , 0 ).remove( "finish" );
			b.remove( "remainingtime" );
		} else {
			int[] crop = row( "requirements" , 2 , data.getInt( "cId" ) );
			charge( crop[1] , crop[0] );
			b.put( "crop" , data.getInt( "cId" ) ).put( "state" , 1 );
		}
		return reply( type , 0 , out.put( "mybuildings" , linked( changed.put( b ) , data , b ) ) );
	}

	/** After b's record, those of the buildings the request names under "buildings" (the collectors b reaches). */
	private JSONArray linked( JSONArray changed , JSONObject data , JSONObject b ) throws Exception {
		JSONArray named = data.optJSONArray( "buildings" );
		for( int i = 0; named != null && i < named.length(); i++ ) {
			JSONObject o = find( named.getJSONObject( i ).getInt( "id" ) );
			if( o != null && o != b ) {
				changed.put( o );
			}
		}
		return changed;
	}

	/** Takes the coins and gems from the player's record; the player's values follow the reply. */
	private void charge( int coins , int gems ) throws Exception {
		JSONObject user = island.getJSONObject( "user" );
		user.put( "coins" , user.getInt( "coins" ) - coins ).put( "premium" , user.getInt( "premium" ) - gems );
		charged = true;
	}

	/** The first row of the game's data file whose column holds the value (-1: the first row), or zeros. */
	private static int[] row( String name , int column , int value ) throws Exception {
		for( String line : Files.readAllLines( Paths.get( "src/main/assets/data/" + name ) ) ) {
			String[] v = line.trim().split( "\\s+" );
			if( !line.startsWith( "#" ) && !line.trim().isEmpty() && ( value == -1 || v[column].equals( "" + value ) ) ) {
				int[] r = new int[v.length];
				for( int i = 0; i < v.length; i++ ) {
					r[i] = Integer.parseInt( v[i] );
				}
				return r;
			}
		}
		return new int[5];
	}

	private static JSONObject reply( int type , int status , JSONObject data ) throws Exception {
		return new JSONObject().put( "type" , type ).put( "status" , status ).put( "data" , data );
	}

	private JSONObject find( int id ) throws Exception {
		for( int i = 0; i < buildings.length(); i++ ) {
			if( buildings.getJSONObject( i ).getInt( "mybId" ) == id ) {
				return buildings.getJSONObject( i );
			}
		}
		return null;
	}

	private JSONObject at( String coordinate ) throws Exception {
		for( int i = 0; i < buildings.length(); i++ ) {
			if( buildings.getJSONObject( i ).getString( "coordinate" ).equals( coordinate ) ) {
				return buildings.getJSONObject( i );
			}
		}
		return null;
	}
}
