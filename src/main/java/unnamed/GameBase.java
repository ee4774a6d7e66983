package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything the stage holds: a region number (mode), a target, visibility and flags.
 */
public abstract class GameBase {
	public static short[] scratch = new short[4];
	public int mode;
	public int targetId = -1;
	public int targetSlot = -1;
	public boolean visible = true;
	public int flags;

	public void baseInit() {
		flags = 0;
	}

	public void setFlag(int flag) {
		flags |= flag;
	}

	public void clearFlag(int flag) {
		flags &= ~flag;
	}

	/**
	 * True while the flags that loadState and reset set are missing.
	 */
	public boolean isHalted() {
		// Both bits of 0x40200000 must be set. If either is missing, the object is halted.
		return (flags & 0x40200000) != 0x40200000;
	}

	/**
	 * Keys 16409 to 16414 are lockState, resetFlag, cooldown, spawnMode, lockX and lockY of region
	 * mode.
	 */
	public short readSetting(int key) {
		// Key 16409 reads index 0 and 16414 reads index 5. Any other key falls outside the six
		// settings and throws.
		return Game.stage.settings[mode][key - 16409];
	}

	public static short[] fetchRect(int id, short[] rect) {
		// Copies exactly four shorts, so rect must hold at least four.
		System.arraycopy(Game.stage.rects[id], 0, rect, 0, 4);
		return rect;
	}

	public abstract void render(Graphics g);
}
