package engine;

/**
 * Receives the engine's lifecycle events: 16 stopped, 18 paused, 19 resumed, 20 destroyed.
 */
public interface EngineListener {
	void onEvent( int id , Object arg );
}
