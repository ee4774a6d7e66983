package unnamed;

/**
 * Rectangles are {left, top, right, bottom}, as in Camera.bounds and Camera.clampedRect.
 */
public class Rects {
	public static boolean intersects(short[] a, short[] b) {
		// The comparisons are strict, so rectangles that only share an edge do not intersect.
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}
}
