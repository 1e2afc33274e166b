/*
 * Exercises PlayerController on players of a test-owned canvas. A new player and partner are
 * paired both ways before each test, and movement and reach are read from their fields after one
 * call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A player's movement and hit rules, on players of the test's own canvas. */
public class PlayerControllerTest {
	static RaceCanvas canvas;
	PlayerController player;

	@BeforeClass
	public static void boot() {
		canvas = Phone.ownCanvas();
		// Sound is off so that hits play nothing.
		SoundPlayer.enabled = false;
	}

	@Before
	public void newPlayer() {
		player = new PlayerController(canvas, canvas.playerOne);
		player.partner = new PlayerController(canvas, canvas.playerOne);
		// Linked both ways, because the zone choice reads the partner's position.
		player.partner.partner = player;
	}

	@Test
	public void takesTheZoneOppositeItsPartner() {
		// The seed makes the chosen point in the zone repeatable.
		Geometry.random = new Random(7);
		player.partner.posX = 50;
		player.partner.posY = 130;
		player.setTargetFromZone();
		assertEquals("partner in zone 0, this player to zone 3", 3,
				player.zoneIndexAt(player.targetX, player.targetY));
		// The zone's right edge lies at x 122.
		assertTrue("its right edge kept inside the zone", player.targetX + player.width <= 122);

		int x = player.targetX, y = player.targetY;
		player.setTargetFromZone();
		assertEquals("a target already in the zone stays", x, player.targetX);
		assertEquals(y, player.targetY);
	}

	@Test
	public void stepsTowardTheTargetWithoutOvershooting() {
		player.posX = 10;
		player.posY = 20;
		player.targetX = 12;
		player.targetY = 18;
		player.moveTowardTarget();
		// A two-pixel gap on each axis is closed in one call, and the player stops on the target
		// without passing it.
		assertEquals(12, player.posX);
		assertEquals(18, player.posY);
	}

	@Test
	public void servingPlayerMovesAlongTheBaselineWithinTheCourtsDepth() {
		player.posX = 18;
		player.posY = 119;
		player.mode = 1;
		player.state = 13;
		player.update();
		// State 13 moves the player from 119 to 117, and state 17 moves it from 189 to 191. posX
		// stays at 18.
		assertEquals("up to the court's near line", 117, player.posY);
		player.posY = 189;
		player.state = 17;
		player.update();
		assertEquals("down to its far line", 191, player.posY);
		assertEquals(18, player.posX);
	}

	@Test
	public void reachesTheBallWithLessDepthAsTheMultiplierGrows() {
		player.posX = 100;
		player.posY = 150;
		player.frame = 0;
		Ball ball = canvas.ball;
		ball.posX = 100;
		ball.posY = 156;
		ball.height = 20;
		canvas.multiplier = 1;
		// The ball is 6 deeper than the player. The reach is 5 + 5/2 = 7 at multiplier 1 and, in
		// int division, 5 + 5/6 = 5 at multiplier 5, so the first reaches it and the second does
		// not.
		assertTrue("within 5 + 5/2", player.collidesWithTarget());
		canvas.multiplier = 5;
		assertFalse("beyond 5 + 5/6", player.collidesWithTarget());
		canvas.multiplier = 1;
		// 8192 is the flip value the game uses for a player facing left.
		player.layer = 8192;
		assertFalse("a fixed 5 when facing left", player.collidesWithTarget());
	}
}
