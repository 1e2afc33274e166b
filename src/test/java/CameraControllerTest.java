/*
 * Drives CameraController's view following and its cup opponent draw on a canvas of the test's
 * own, reading the results back from the canvas's scroll and completed fields.
 */
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** The view's movement and the cup's opponent draw, on the test's own canvas. */
public class CameraControllerTest {
	static RaceCanvas canvas;

	@BeforeClass
	public static void boot() {
		canvas = Phone.ownCanvas();
	}

	@Test
	public void followsTheLandingPointWithinTheStage() {
		RaceCanvas.state = 6;
		Ball ball = canvas.ball;
		ball.state = 1;
		ball.landX = 240;
		canvas.scrollX = 37;
		canvas.camera.follow(ball);
		// The first call moves the view from 37 to 57, and the second stops it at 74 (250 - 176),
		// however far landX lies.
		assertEquals(57, canvas.scrollX);
		canvas.camera.follow(ball);
		assertEquals("the far edge of the stage", 250 - 176, canvas.scrollX);

		ball.landX = 10;
		for (int i = 0; i < 5; i++) {
			canvas.camera.follow(ball);
		}
		assertEquals("the near edge", 0, canvas.scrollX);

		ball.state = 2;
		canvas.camera.follow(ball);
		assertEquals("the fixed rally view", 37, canvas.scrollX);
		assertEquals(0, canvas.scrollY);
	}

	@Test
	public void drawsOnlyAnUnbeatenTeam() {
		// A seeded generator makes the ten draws repeatable. Index 2 is the only 0 in completed.
		CameraController.random = new Random(3);
		canvas.completed = new int[] {1, 1, 0, 1};
		for (int i = 0; i < 10; i++) {
			assertEquals(2, canvas.camera.pickFreeIndex());
		}
	}
}
