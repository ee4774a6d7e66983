package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads /stage.txt, whitespace-separated integers: map width and height; hero x, y, width, height
 * and lives; the number of regions, then each region's rectangle and its six settings; the number
 * of objects, then each one's x, y, width, height, counted (0/1), region and condition (an object
 * index or -1). Builds Game.objects and Game.hero.
 */
public class Stage {
	/**
	 * The map's size in pixels; there are no tiles.
	 */
	public static class Map {
		public int width;
		public int height;
	}

	public Map map = new Map();
	public short[][] rects;
	public short[][] settings;
	private InputStream in;

	public Stage(String url) throws IOException {
		in = Stage.class.getResourceAsStream(url);
		map.width = next();
		map.height = next();
		Game.hero = readObject();
		// Lives come right after the hero's four numbers.
		Game.hero.counts[1] = next();
		int n = next();
		rects = new short[n][4];
		settings = new short[n][6];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < 4; j++) {
				// Values are cast to short, so anything above 32767 wraps.
				rects[i][j] = (short) next();
			}
			for (int j = 0; j < 6; j++) {
				settings[i][j] = (short) next();
			}
		}
		n = next();
		Game.objects = new GameBase[n];
		int[] conditions = new int[n];
		for (int i = 0; i < n; i++) {
			GameObject o = readObject();
			o.counted = next() == 1;
			o.mode = next();
			// A negative condition means none. An index of n or more throws in the second pass.
			conditions[i] = next();
			Game.objects[i] = o;
		}
		// A second pass is needed because a condition may name an object read later.
		for (int i = 0; i < n; i++) {
			if (conditions[i] >= 0) {
				((GameObject) Game.objects[i]).condition = (GameObject) Game.objects[conditions[i]];
			}
		}
		in.close();
	}

	private GameObject readObject() throws IOException {
		GameObject o = new GameObject();
		// Positions are stored as fixed point, so 50 px becomes 12800.
		o.scrollX = next() << 8;
		o.scrollY = next() << 8;
		o.width = next();
		o.height = next();
		return o;
	}

	private int next() throws IOException {
		int c = in.read();
		// Skips every byte up to and including space, which covers newlines and tabs.
		while (c >= 0 && c <= ' ') {
			c = in.read();
		}
		// At end of stream, or on a lone '-', next() returns 0, so a short file fills the rest
		// with zeros.
		boolean negative = c == '-';
		if (negative) {
			c = in.read();
		}
		int value = 0;
		// The character that ends the number is consumed here.
		while (c >= '0' && c <= '9') {
			value = value * 10 + c - '0';
			c = in.read();
		}
		return negative ? -value : value;
	}
}
