// Stand-in for the sound device (outside code that can't be had): no audio device or sound
// assets; play keeps the id of the last sound asked for.
package engine.sound;

/** The game's sounds, by id. */
public class SoundPlayer {
	public int last = -1;

	public void play( int id ) {
		last = id;
	}
}
