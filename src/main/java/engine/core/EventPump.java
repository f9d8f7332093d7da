package engine.core;

/**
 * Input queue: the UI thread queues touches and keys, dispatch() on the update thread makes them
 * this frame's input.
 */
public final class EventPump {
	private static final int DOWN = 0, MOVE = 1, UP = 2, KEY_DOWN = 3, KEY_UP = 4;
	private static final ObjectList queue = new ObjectList();
	/** Points held down after this frame's input. */
	public static final ObjectList touches = new ObjectList();
	/** The first point pressed this frame, the last point released this frame, or null. */
	public static TouchPoint pressed, released;
	/** Key flags pressed this frame and key flags held. */
	public static int keysPressed, keysHeld;

	private static void queue( int kind , Object arg ) {
		synchronized( queue ) {
			queue.add( new Object[] { kind , arg } );
		}
	}

	public static void touchDown( ObjectList pts ) {
		queue( DOWN , pts );
	}

	public static void touchMove( ObjectList pts ) {
		queue( MOVE , pts );
	}

	public static void touchUp( ObjectList pts ) {
		queue( UP , pts );
	}

	public static void keyDown( int flag ) {
		queue( KEY_DOWN , flag );
	}

	public static void keyUp( int flag ) {
		queue( KEY_UP , flag );
	}

	/** Drops queued and current input. */
	public static void reset() {
		synchronized( queue ) {
			queue.clear();
			touches.clear();
			flush();
			keysHeld = 0;
		}
	}

	/** Consumes this frame's input, so nothing else reads it. */
	public static void flush() {
		pressed = released = null;
		keysPressed = 0;
	}

	public static boolean hasInput() {
		return pressed != null || keysPressed != 0;
	}

	/** Makes the queued input this frame's input. */
	public static void dispatch() {
		synchronized( queue ) {
			flush();
			for( int i = 0; i < queue.size(); i++ ) {
				Object[] e = ( Object[] ) queue.get( i );
				int kind = ( Integer ) e[0];
				if( kind == KEY_DOWN ) {
					keysPressed |= ( Integer ) e[1];
					keysHeld |= ( Integer ) e[1];
				} else if( kind == KEY_UP ) {
					keysHeld &= ~( Integer ) e[1];
				} else {
					ObjectList pts = ( ObjectList ) e[1];
					for( int p = 0; p < pts.size(); p++ ) {
						TouchPoint t = ( TouchPoint ) pts.get( p );
						int at = indexOf( t.id );
						if( kind == UP ) {
							if( at >= 0 ) {
								touches.remove( at );
							}
							released = t;
						} else if( at >= 0 ) {
							touches.set( at , t );
						} else if( kind == DOWN ) {
							touches.add( t );
							if( pressed == null ) {
								pressed = t;
							}
						}
					}
				}
			}
			queue.clear();
		}
	}

	private static int indexOf( int id ) {
		for( int i = 0; i < touches.size(); i++ ) {
			if( ( ( TouchPoint ) touches.get( i ) ).id == id ) {
				return i;
			}
		}
		return -1;
	}
}
