/**
 * Holds shared references to the two teams and the ball, plus fixed rectangles given as {x, y,
 * width, height}. screenRect supplies the map size the canvas reads. The button rectangles tile
 * the court region, and each pressed version sits 37 pixels below its normal one.
 */
class SpriteRects {
	public static Team playerOne = null;
	public static Team playerTwo = null;
	public static Ball ball = null;

	public static final int[] screenRect = { 0, 0, 250, 208 };
	public static final int[] courtRect = { 38, 117, 174, 74 };
	public static final int[] netRect = { 124, 0, 3, 20 };
	/**
	 * The net's x and width with the court's y and height: a serving player is kept inside it.
	 */
	public static final int[] centerRect = { 124, 117, 3, 74 };

	public static final int[] redButtonRect = { 169, 117, 43, 37 };
	public static final int[] redButtonPressedRect = { 169, 154, 43, 37 };
	public static final int[] greenButtonRect = { 127, 117, 42, 37 };
	public static final int[] greenButtonPressedRect = { 127, 154, 42, 37 };
	public static final int[] blueButtonRect = { 38, 117, 43, 37 };
	public static final int[] blueButtonPressedRect = { 38, 154, 43, 37 };
	public static final int[] yellowButtonRect = { 80, 117, 43, 37 };
	public static final int[] yellowButtonPressedRect = { 80, 154, 43, 37 };

	public SpriteRects() {
	}
}
