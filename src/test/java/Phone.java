/*
 * Boots the game, or only the host's launcher, in MicroEmulator's headless host in the test JVM,
 * and drives the canvas by calling its key handlers directly. waitFor polls shared state because
 * the game runs on the host's threads while the test waits. Only startVolley sets game, so press
 * works only after it.
 */
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless runner, in this test JVM, and plays it through its
 * keys. The surefire fork is one JVM per test class.
 */
final class Phone {
	/**
	 * Raw key codes handed straight to keyPressed, so they must be the codes RaceCanvas checks
	 * for.
	 */
	static final int OK = -6, BACK = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	static Volley volley;
	static RaceCanvas game;

	/** Starts Volley as the host does and returns its canvas. */
	static RaceCanvas startVolley() {
		boot("Volley");
		volley = (Volley) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> Display.getDisplay(volley).getCurrent() instanceof RaceCanvas);
		game = (RaceCanvas) Display.getDisplay(volley).getCurrent();
		return game;
	}

	/**
	 * A canvas of the test's own, never shown, so no repaint reaches it: the host runs only its
	 * launcher.
	 */
	static RaceCanvas ownCanvas() {
		boot(null);
		MIDlet launcher = MIDletBridge.getCurrentMIDlet();
		return new RaceCanvas(Display.getDisplay(launcher), launcher);
	}

	private static void boot(String midlet) {
		System.setProperty("java.awt.headless", "true");
		// An in-memory record store gives each JVM a fresh score table. The system class loader
		// makes the game load the same classes the test sees, so static fields such as
		// RaceCanvas.state are shared.
		String[] args = {"--rms", "memory", "--appclassloader", "system"};
		if (midlet != null) {
			args = new String[] {args[0], args[1], args[2], args[3], midlet};
		}
		Headless.main(args);
	}

	static void press(int key) {
		// Press and release happen together on the test thread, so a key is never held down.
		game.keyPressed(key);
		game.keyReleased(key);
	}

	static void waitState(int state) {
		waitFor(() -> RaceCanvas.state == state);
	}

	/** Fails the test when the condition does not hold within two minutes. */
	static void waitFor(BooleanSupplier condition) {
		// Polls every 5 ms until the two-minute deadline, then fails and reports the state the
		// game was stuck in.
		long end = System.currentTimeMillis() + 120000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out in state " + RaceCanvas.state);
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
