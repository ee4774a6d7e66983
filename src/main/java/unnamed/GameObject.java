/*
 * refresh sets phase 4 when the box overlaps the hero, and advance then hides it; test, count and
 * clear let other code read and reset the box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box on the map, its top left in 8-bit fixed point; touching the hero puts it in phase 4.
 */
public class GameObject extends GameBase {
	private static short[] box = new short[4];
	public int scrollX;
	public int scrollY;
	public int width;
	public int height;
	public int phase;
	public boolean counted;
	public GameObject condition;
	public int[] counts = new int[2];

	/**
	 * kind is unused; r gets pixel {left, top, right, bottom}, so scrollX 25600 and width 16 give
	 * left 100 and right 116.
	 */
	public void measure(int kind, short[] r) {
		r[0] = (short) (scrollX >> 8);
		r[1] = (short) (scrollY >> 8);
		r[2] = (short) (r[0] + width);
		r[3] = (short) (r[1] + height);
	}

	public void refresh() {
		measure(0, box);
		Game.hero.measure(0, GameBase.scratch);
		if (Rects.intersects(box, GameBase.scratch)) {
			phase = 4;
		}
	}

	public void advance() {
		if (phase == 4) {
			visible = false;
		}
	}

	public boolean test(int phase) {
		return this.phase == phase;
	}

	public void clear() {
		phase = 0;
		visible = false;
	}

	public int count(int key) {
		return counts[key - 16401];
	}

	public void render(Graphics g) {
		// The hero is white, counted boxes are yellow and the rest are blue.
		g.setColor(this == Game.hero ? 0xFFFFFF : counted ? 0xFFCC00 : 0x3399FF);
		g.fillRect(scrollX >> 8, scrollY >> 8, width, height);
	}
}
