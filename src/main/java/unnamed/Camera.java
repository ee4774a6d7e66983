/*
 * Turns a focus point (viewX, viewY) into the top-left corner of a 240 by 320 view, clamps it to
 * the map and, when clampEnabled, first to bounds, then snaps or eases lastX/lastY there.
 * clampedRect gets the result as left, top, right, bottom, and Scroller.offset moves with the
 * horizontal shift.
 */
package unnamed;

public class Camera {
	public static int viewX = 120;
	public static int viewY = 160;
	public static int lastX;
	public static int lastY;
	public static short[] clampedRect = new short[4];
	public static short[] bounds = new short[4];
	public static boolean clampEnabled;
	public static GameBase world;

	public static void moveCamera(boolean force) {
		// The focus sits a third of the way across and halfway down the view, so viewX 120 gives a
		// left edge of 40.
		int centerX = Camera.viewX - 240 / 3;
		int centerY = Camera.viewY - 320 / 2;
		int prevX = Camera.lastX;
		if (!Camera.clampEnabled) {
			if (centerX < 0) {
				centerX = 0;
			}
			if (centerX >= Game.stage.map.width - 240) {
				centerX = Game.stage.map.width - 240 - 1;
			}
			if (centerY < 0) {
				centerY = 0;
			}
			if (centerY >= Game.stage.map.height - 320) {
				centerY = Game.stage.map.height - 320 - 1;
			}
		} else {
			if (centerX < bounds[0]) {
				centerX = bounds[0];
			}
			if (centerX >= bounds[2] - 240) {
				centerX = bounds[2] - 240 - 1;
			}
			if (centerY < bounds[1]) {
				centerY = bounds[1];
			}
			if (centerY >= bounds[3] - 320) {
				centerY = bounds[3] - 320 - 1;
			}
			if (centerX < 0) {
				centerX = 0;
			}
			if (centerX >= Game.stage.map.width - 240) {
				centerX = Game.stage.map.width - 240 - 1;
			}
			if (centerY < 0) {
				centerY = 0;
			}
			if (centerY >= Game.stage.map.height - 320) {
				centerY = Game.stage.map.height - 320 - 1;
			}
		}

		// Easing caps the longer axis at 30, scales the other by an 8.8 fixed-point ratio, then
		// moves half: dx 90, dy 45 gives ratio 128, then 30 and 15, so lastX gains 15 and lastY 7.
		if (force) {
			int dx = centerX - Camera.lastX;
			int dy = centerY - Camera.lastY;
			int stepY = 30;
			int stepX = 30;
			int absDx = ((dx >= 0) ? dx : -dx);
			int absDy = ((dy >= 0) ? dy : -dy);
			if (absDx > absDy) {
				if (absDx > 30) {
					int ratio = (dy << 8) / dx;
					if (dx > 0) {

					} else {
						stepX = -stepX;
					}
					dx = stepX;
					dy = dx * ratio >> 8;
				}
			} else if (absDx < absDy) {
				if (absDy > 30) {
					int ratio = (dx << 8) / dy;
					if (dy > 0) {

					} else {
						stepY = -stepY;
					}
					dy = stepY;
					dx = ((dy * ratio) >> 8);
				}
			}
			Camera.lastX = (Camera.lastX + (dx / 2));
			Camera.lastY = (Camera.lastY + (dy / 2));
		} else {
			Camera.lastX = centerX;
			Camera.lastY = centerY;
			Camera.viewX = centerX + 240 / 3;
			Camera.viewY = centerY + 320 / 2;
		}
		Camera.clampedRect[0] = (short) (Camera.lastX);
		Camera.clampedRect[1] = (short) (Camera.lastY);
		Camera.clampedRect[2] = (short) (Camera.lastX + 240);
		Camera.clampedRect[3] = (short) (Camera.lastY + 320);

		// The scroll offset takes the whole shift below 2 pixels, else half of it, wrapped to the
		// tile width.
		if (Game.isActive((byte) 2)
				|| Game.isActive((byte) 4)) {
			int dx = (Math.abs(prevX - Camera.lastX) < 2) ? (prevX - Camera.lastX)
					: (prevX - Camera.lastX) / 2;
			Scroller.offset += dx;
			Scroller.offset %= Scroller.tile.getWidth();
		}
	}

	public static void setView(int x, int y) {
		Camera.viewX = x;
		Camera.viewY = y;
	}
}
