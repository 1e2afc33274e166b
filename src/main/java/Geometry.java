import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Geometry {
	static Random random = new Random();
	public int screenWidth = 176;
	public int screenHeight = 208;

	private static final int[][] angleTable = {
			{ 1000, 0 }, { 999, -17 }, { 999, -35 }, { 998, -52 },
			{ 997, -68 }, { 996, -87 }, { 995, -105 }, { 993, -122 },
			{ 990, -139 }, { 988, -156 }, { 985, -174 }, { 982, -191 },
			{ 978, -208 }, { 974, -225 }, { 970, -242 }, { 966, -259 },
			{ 961, -276 }, { 956, -292 }, { 951, -309 }, { 946, -326 },
			{ 940, -342 }, { 933, -358 }, { 927, -375 }, { 921, -390 },
			{ 914, -407 }, { 906, -423 }, { 899, -438 }, { 891, -454 },
			{ 883, -469 }, { 875, -485 }, { 866, -500 }, { 857, -515 },
			{ 848, -530 }, { 839, -545 }, { 829, -559 }, { 819, -574 },
			{ 809, -588 }, { 799, -602 }, { 788, -616 }, { 777, -629 },
			{ 766, -643 }, { 755, -656 }, { 743, -669 }, { 731, -682 },
			{ 719, -695 }, { 707, -707 }, { 695, -719 }, { 682, -731 },
			{ 669, -743 }, { 656, -755 }, { 643, -766 }, { 629, -777 },
			{ 616, -788 }, { 602, -799 }, { 588, -809 }, { 574, -819 },
			{ 559, -829 }, { 545, -839 }, { 530, -848 }, { 515, -857 },
			{ 500, -866 }, { 485, -875 }, { 469, -883 }, { 454, -891 },
			{ 438, -899 }, { 423, -906 }, { 407, -914 }, { 390, -921 },
			{ 375, -927 }, { 358, -933 }, { 342, -940 }, { 326, -946 },
			{ 309, -951 }, { 292, -956 }, { 276, -961 }, { 259, -966 },
			{ 242, -970 }, { 225, -974 }, { 208, -978 }, { 191, -982 },
			{ 174, -985 }, { 156, -988 }, { 139, -990 }, { 122, -993 },
			{ 105, -995 }, { 87, -996 }, { 68, -997 }, { 52, -996 },
			{ 35, -999 }, { 17, -999 }, { 0, -1000 }

	};

	static int offset;
	static int steps;

	/**
	 * Comparisons are strict, so rectangles that only share an edge do not overlap. For example
	 * x0=0, w0=10, x1=10 gives false.
	 */
	public static boolean rectsOverlap(int x0, int y0, int w0, int h0,
			int x1, int y1, int w1, int h1) {
		boolean hit = false;

		// Logic: true if one rectangle's max x & y > the others min x & y
		if (((x0 < x1 + w1) && (x0 + w0 > x1))
				&& ((y0 < y1 + h1) && (y0 + h0 > y1))) {
			hit = true;
		}
		return hit;
	}

	/**
	 * Inclusive at both ends: (2, 5) yields 2 to 5. max must not equal min - 1, or the modulus is
	 * zero and throws.
	 */
	public static int randomInRange(int min, int max) {
		return Math.abs(random.nextInt() % ((max - min) + 1)) + min;
	}

	/**
	 * Overflows for |x| above 46340.
	 */
	public static int square(int x) {
		return x * x;
	}

	/**
	 * Integer Newton iteration that returns the floor of the root. For y=10 the estimates run 10,
	 * 5, 3, 3, so it returns 3.
	 */
	public static int squareRoot(int y) {

		// the current estimate of the root
		int x;

		// the previous estimate
		int z;

		// check for an undefined square root
		if (y < 0)
			throw new IllegalArgumentException(
					"Negative argument to squareRoot");

		// start with a value of x
		x = y;

		// if x is equal to 0 then return x
		if (x == 0) {
			return x;
		}

		else {
			do {

				// store the current value of x into z
				z = x;

				// Newton step: average of x and y / x
				x = (x + (y / x)) >> 1;

				// loop while the estimate keeps decreasing and stays positive; the last decreasing
				// estimate is the floor, as the next one may rise again (3 gives 3, 2, 1, 2)
			} while ((x < z) && (x > 0));

			return z;
		}
	}

	/**
	 * Draws only every slide-th row of the image, starting at row geom, by clipping to one pixel
	 * high. The clip is left on the last row, so later drawing must set its own clip.
	 */
	public static void drawTiled(Image img, int geom, int slide, int spawnPosX,
			int spawnPosY, Graphics g) {
		int xTemp = img.getWidth();
		int yTemp = img.getHeight();

		// draw every slide-th line of the image, starting at line geom
		for (int y = geom; y <= yTemp; y += slide) {
			g.setClip(spawnPosX, spawnPosY + y, xTemp, 1);
			g.drawImage(img, spawnPosX, spawnPosY, Graphics.LEFT | Graphics.TOP);
		}

	}

	/**
	 * offset and steps are shared static state for drawExpanding and must be reset before each new
	 * run.
	 */
	public static void reset() {
		offset = 0;
		steps = 0;
	}

	/**
	 * Even rows slide in from the left and odd rows from the right, by inc per call. Once they
	 * meet, the whole image is shown for frames calls, then the halves slide apart until offset
	 * reaches 2 * maxOffset, after which nothing is drawn. For maxOffset=40 and inc=8 they meet
	 * after 5 calls and separate in 5 more.
	 */
	public static void drawExpanding(Image img, int posX, int posY,
			int maxOffset, int inc, int frames, Graphics g) {
		if (offset >= (maxOffset * 2)) {

		} else {
			if (posX - maxOffset + offset >= posX + maxOffset - offset) {
				// both halves have met: show the whole image for a few frames
				if (steps < frames) {
					steps++;

					g.drawImage(img, posX, posY, Graphics.TOP | Graphics.LEFT);
				} else {
					offset += inc;

					drawTiled(img, 0, 4, (posX - maxOffset + offset), posY, g);
					drawTiled(img, 1, 4, (posX + maxOffset - offset), posY, g);
				}
			} else {
				offset += inc;

				drawTiled(img, 0, 4, (posX - maxOffset + offset), posY, g);
				drawTiled(img, 1, 4, (posX + maxOffset - offset), posY, g);
			}
		}
	}

	/**
	 * In-place selection sort, ascending by column 1, moving both columns together. Equal values
	 * may change order.
	 */
	static void sortByValue(int a[][]) {
		int i, j; // Loop variable
		int smallIndex; // Position of smallest value.
		int temp11, temp21; // Temporary data.

		for (i = 0; i < a.length; i++) {
			smallIndex = i;

			for (j = i; j < a.length; j++) {
				if (a[j][1] < a[smallIndex][1])
					smallIndex = j;
			}

			// Swap positions of smallest and i-th entries.
			if (smallIndex != i) {
				temp11 = a[smallIndex][0]; // Swap column 1.
				temp21 = a[smallIndex][1]; // Swap column 2.
				a[smallIndex][0] = a[i][0];
				a[smallIndex][1] = a[i][1];
				a[i][0] = temp11;
				a[i][1] = temp21;
			}
		}
	}
}
