/*
 * Shows the hero's lives, kept in counts[1], and the collected count; reset zeroes that count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Hud {
	public static void reset() {
		Game.collected = 0;
	}

	public static void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.drawString("Lives " + Game.hero.counts[1] + "  Collected " + Game.collected, 2, 2,
				Graphics.TOP | Graphics.LEFT);
	}
}
