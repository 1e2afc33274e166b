/*
 * Asks the canvas to repaint every 130 ms unless paused, which clocks the game's paint-driven
 * state machine.
 */
import javax.microedition.lcdui.Canvas;

public class RepaintTimer implements Runnable {
	Canvas canvas;
	boolean paused = false;
	int spareDelay = 100;

	public RepaintTimer(Canvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		while (true) {
			if (!paused) {
				try{Thread.sleep(130L);}catch(Exception e){return;}
				this.canvas.repaint(0, 0, 176, 208);
			}
		}
	}
}
