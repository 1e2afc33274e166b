/*
 * Plays one MIDI resource at a time through a single Player. Repeating the current track restarts
 * it in place, while a different track closes the old player and loads a new one. The static
 * enabled flag gates all playback, and errors are swallowed.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class SoundPlayer {

	static boolean enabled = true;

	private Player player;
	/**
	 * -1 matches no track id, so the first play always takes the load path.
	 */
	int currentTrack = -1;

	public SoundPlayer() {
	}

	public void load(String resourceName, String mediaType, int id) {
		// Load the sample from a resource.
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(
					resourceName), mediaType);

			player.realize();
			player.prefetch();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public void play(String resourceName, String mediaType, int id) {
		// Play the sample.
		try {
			if (enabled) {
				if (id == currentTrack && player.getState() != Player.CLOSED) {
					player.stop();

					player.prefetch();
					player.start();

				} else {
					release();

					load(resourceName, mediaType, id);

					player.start();

					currentTrack = id;
				}
			}
		} catch (Exception e) {

		}
	}

	public void release() {
		// release the sample from memory.
		try {
			player.close();
		} catch (Exception e) {

		}
	}

	public void playTrack(int id) {
		// Ids outside 0..4 play nothing.
		switch (id) {
		case 0:
			play("/sound/fp.mid", "audio/midi", 0);
			break;
		case 1:
			play("/sound/vs.mid", "audio/midi", 1);
			break;
		case 2:
			play("/sound/volley.midi", "audio/midi", 2);
			break;
		case 3:
			play("/sound/result.mid", "audio/midi", 3);
			break;
		case 4:
			play("/sound/gameover.mid", "audio/midi", 4);
			break;
		}

	}
}
