/*
 * Checks Ball's flight rules by setting its public fields directly and calling one step method at
 * a time. The canvas is made once per class by Phone.ownCanvas and gets a new Ball before each
 * test, so only the canvas's own fields, such as playerOne.leftSide, carry over between tests.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The ball's flight rules, on a ball of the test's own canvas. */
public class BallTest {
	static RaceCanvas canvas;
	Ball ball;

	@BeforeClass
	public static void boot() {
		canvas = Phone.ownCanvas();
	}

	@Before
	public void newBall() {
		// State 6 is the state a match is played in, as GameJobsTest shows. It is set before each
		// Ball is made.
		RaceCanvas.state = 6;
		ball = new Ball(canvas);
	}

	@Test
	public void predictsTheLandingOfAThrow() {
		ball.posX = 100;
		ball.posY = 150;
		ball.height = 4;
		ball.velX = 8;
		ball.velY = 1;
		ball.velZ = 10;
		ball.predictLanding();
		// 20 ticks up and down, then 1 more to half the player's height: 21 steps.
		assertEquals(268, ball.landX);
		assertEquals(171, ball.landY);
	}

	@Test
	public void bouncesOffTheNetBelowItsTop() {
		ball.posX = 120;
		ball.height = 10;
		ball.velX = 8;
		// At height 10 the ball meets the net: velX flips and the ball is put back at 107.
		ball.moveAndCollide();
		assertEquals(-8, ball.velX);
		assertEquals("just outside the net on its own side", 107, ball.posX);

		// velX is now -8, so from 130 the ball meets the net from the other side and is pushed
		// back to 128 with velX 8 again.
		ball.posX = 130;
		ball.moveAndCollide();
		assertEquals(8, ball.velX);
		assertEquals(128, ball.posX);

		ball.posX = 120;
		ball.height = 30;
		ball.velX = 8;
		ball.moveAndCollide();
		assertEquals("over the net", 128, ball.posX);
	}

	@Test
	public void givesThePointByTheCourtItLandsInOrAgainstTheLastTouch() {
		canvas.playerOne.leftSide = true;
		land(60, 130);
		assertEquals("in player one's court", 0, ball.side);
		land(180, 170);
		assertEquals("in player two's court", 1, ball.side);
		canvas.playerOne.leftSide = false;
		land(60, 130);
		assertEquals(1, ball.side);

		// A landing outside both courts gives the side other than lastSide.
		ball.lastSide = 0;
		land(20, 130);
		assertEquals("out, against the side that touched it last", 1, ball.side);
		ball.lastSide = 1;
		land(150, 200);
		assertEquals(0, ball.side);
	}

	private void land(int x, int y) {
		ball.posX = x;
		ball.posY = y;
		ball.updateSide();
	}

	@Test
	public void turnsASpecialHitIntoTheTeamsShot() {
		ball.state = 2;
		ball.hitType = 2;
		ball.bounceMode = 2;
		ball.frame = 103;
		ball.advanceFrame();
		assertEquals(3, ball.frame);
		ball.advanceFrame();
		assertEquals("the special-shot frames", -99, ball.frame);
		assertEquals(0, ball.actionFrame);

		ball.velX = 4;
		ball.velZ = -2;
		ball.gravity = 0;
		// With mode2Tick at 13, the first call leaves the velocities as they are and the second
		// one launches the ball.
		ball.mode2Tick = 13;
		ball.updateBounce();
		assertEquals(-2, ball.velZ);
		ball.updateBounce();
		assertEquals("mode 2 shoots straight up after its delay", -10, ball.velZ);
		assertEquals(0, ball.velX);
	}
}
