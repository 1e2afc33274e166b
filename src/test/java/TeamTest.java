/*
 * Checks Team's serve placement and the computer team's hand-off, on teams of a test-owned canvas.
 * The teams are made each other's partner once, and both tests set reset before serving, so
 * neither depends on the other's leftovers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Serving and the computer team's hand-off, on teams of the test's own canvas. */
public class TeamTest {
	static RaceCanvas canvas;

	@BeforeClass
	public static void boot() {
		canvas = Phone.ownCanvas();
		canvas.playerOne.partner = canvas.playerTwo;
		canvas.playerTwo.partner = canvas.playerOne;
		canvas.playerTwo.leftSide = false;
	}

	@Test
	public void servesFromBehindItsOwnBaseline() {
		Team left = canvas.playerOne;
		left.serve(true);
		// The left team serves from 20 left of the court's left edge at y 154, the right team from
		// 20 right of the court's right edge.
		assertEquals(SpriteRects.courtRect[0] - 20, left.players[0].posX);
		assertEquals(154, left.players[0].posY);
		assertEquals("waits to toss", 1, left.players[0].state);
		assertTrue(left.served);
		assertFalse(left.partner.served);
		assertEquals("a human team's touch", 1, canvas.ball.lastSide);

		Team right = canvas.playerTwo;
		right.reset = true;
		right.serve(true);
		assertEquals(SpriteRects.courtRect[0] + SpriteRects.courtRect[2] + 20, right.players[0].posX);
		// The right-side server gets the flip value 8192, so it faces left.
		assertEquals(8192, right.players[0].layer);
		assertEquals("the computer team's touch", 0, canvas.ball.lastSide);
		// A serve clears the partner team's served flag.
		assertFalse(left.served);
	}

	@Test
	public void computerTeamHandsAnIncomingBallToItsNearestPlayer() {
		Team computer = canvas.playerTwo;
		computer.reset = true;
		computer.serve(false);
		// served is cleared so that update treats the team as receiving, not serving.
		computer.served = false;
		PlayerController near = computer.players[1];
		Ball ball = canvas.ball;
		ball.state = 2;
		ball.posX = near.posX;
		// With the ball on players[1], that player is the nearest one and takes the landing point
		// (190, 160) as its target.
		ball.posY = near.posY;
		ball.landX = 190;
		ball.landY = 160;
		computer.update();
		assertTrue(near.active);
		assertFalse(near.partner.active);
		assertEquals(190, near.targetX);
		assertEquals(160, near.targetY);
	}
}
