package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The parallax background: the tile repeated across the screen, shifted left by offset.
 */
public class Scroller {
	public static int offset;
	public static Image tile;

	public static void paint(Graphics g) {
		int x = -Scroller.offset;
		// A negative offset gives a positive start, so one tile is stepped back to cover the left
		// edge.
		if (x > 0) {
			x -= Scroller.tile.getWidth();
		}
		// Tiles stop at x 240, so only the first 240 px of the screen are filled.
		for (; x < 240; x += Scroller.tile.getWidth()) {
			g.drawImage(Scroller.tile, x, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
}
