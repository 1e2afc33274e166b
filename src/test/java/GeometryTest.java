/*
 * Pins down Geometry's integer square root and its rectangle overlap test with small worked cases.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {

	@Test
	public void squareRootIsTheFloorOfTheRoot() {
		assertEquals(3, Geometry.squareRoot(10));
		// 11² = 121 ≤ 124 < 144 = 12².
		assertEquals(11, Geometry.squareRoot(124));
		// the estimate rises again after passing below the root
		assertEquals(1, Geometry.squareRoot(3));
		assertEquals(2, Geometry.squareRoot(8));
		assertEquals(0, Geometry.squareRoot(0));
	}

	@Test(expected = IllegalArgumentException.class)
	public void squareRootRefusesANegative() {
		Geometry.squareRoot(-1);
	}

	@Test
	public void rectanglesSharingOnlyAnEdgeDoNotOverlap() {
		// The second rectangle begins at x 10, just where the first one ends (0 + 10). Starting at
		// 9 instead, as below, they share a single pixel.
		assertFalse(Geometry.rectsOverlap(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(Geometry.rectsOverlap(0, 0, 10, 10, 0, 10, 10, 10));
		assertTrue(Geometry.rectsOverlap(0, 0, 10, 10, 9, 9, 10, 10));
	}
}
