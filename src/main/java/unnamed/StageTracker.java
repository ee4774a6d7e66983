/*
 * Tracks a queue of trigger objects for one stage region. loadState reads the region's settings
 * and gives the camera its clamp bounds, addTrigger queues objects by index in Game.objects, and
 * update refreshes and advances them, drops those whose condition passes, moves bounds on locked
 * axes and sends the hero to scene 23 when it leaves them. Once no counted objects remain, the
 * view is saved in snapshot and the game restarts into stage spawnMode.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class StageTracker extends GameBase {
	private short spawnMode;
	public short[] savedRect = new short[4];
	private int activeCount;
	private int cooldown;
	public static Vector queue = new Vector();
	public static short lockState;
	public static short resetFlag;
	public static short lockX;
	public static short lockY;
	public boolean done = false;
	public boolean moved = false;
	public int[] limits = { 0, 100, 240, 40 };
	/**
	 * Static, so the view saved by allCleared outlives this object and seeds the next loadState;
	 * -1 means none saved.
	 */
	public static short[] snapshot = new short[4];

	public StageTracker() {
		snapshot[3] = -1;
		snapshot[2] = -1;
		snapshot[1] = -1;
		snapshot[0] = -1;
	}

	public void loadState() {
		super.baseInit();

		setFlag(0x40200000);
		activeCount = 0;
		moved = false;
		lockState = readSetting(16409);
		spawnMode = readSetting(16412);
		cooldown = readSetting(16411);
		resetFlag = readSetting(16410);
		lockX = readSetting(16413);
		lockY = readSetting(16414);
		savedRect = GameBase.fetchRect(mode, savedRect);
		short[] regionBounds = new short[4];
		System.arraycopy(savedRect, 0, regionBounds, 0, 4);
		// Locked axes start from the saved view instead of the stored region: its left edge for
		// lockX and its bottom for lockY.
		if (snapshot[0] >= 0 && lockX == 1) {
			regionBounds[0] = snapshot[0];
		}
		if (snapshot[3] >= 0 && lockY == 1) {
			regionBounds[3] = snapshot[3];
		}
		Camera.clampEnabled = true;
		System.arraycopy(regionBounds, 0, Camera.bounds, 0, 4);
	}

	public void reset() {
		targetId = -1;
		targetSlot = -1;
		setFlag(0x40200000);
		spawnMode = -1;
		savedRect = new short[4];
		activeCount = 0;
		cooldown = 0;
		queue = new Vector();
		lockState = 0;
		resetFlag = 0;
		lockX = 0;
		lockY = 0;
		done = false;
		moved = false;
		snapshot = new short[] { -1, -1, -1, -1 };
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void addTrigger(int index) {
		// Indexes are stored as strings, and only objects flagged counted hold up completion.
		queue.addElement(String.valueOf(index));
		GameObject object = (GameObject) Game.objects[index];
		if (object.counted) {
			activeCount++;
		}
	}

	public void update() {
		if (isHalted())
			return;
		if (Game.paused)
			return;
		if (Game.hero.phase == 4)
			return;
		if (Game.hero.counts[1] > 0 && queue.size() > 0) {
			for (int i = 0; i < queue.size(); i++) {
				int index = Integer.parseInt((String) queue.elementAt(i));
				if (queue.contains(String.valueOf(index))) {
					GameObject object = (GameObject) Game.objects[index];
					if (object.visible) {
						object.refresh();
					}
					// An object in phase 4 whose condition passes test(4) leaves the queue and
					// adds to Game.collected; advance still runs on it this pass.
					if (object.phase == 4 && object.condition!=null) {
						if (object.condition.test(4)){
							int ri = queue.indexOf(String.valueOf(index));
							Game.collected++;
							queue.removeElementAt(ri);
							if (object.counted) {
								activeCount--;
							}
						} 

					}
					object.advance();
				}

			}
			// Once the region meets the view, its left or top edge becomes the camera bound, and
			// moved stops further changes.
			if (lockState == 1 && !moved) {
				if (Rects.intersects(savedRect, Camera.clampedRect)) {
					if (lockX == 1 && savedRect[0] <= Camera.clampedRect[0]) {
						Camera.bounds[0] = savedRect[0];
						moved = true;
					}
					if (lockY == 1 && savedRect[1] <= Camera.clampedRect[1]) {
						Camera.bounds[1] = savedRect[1];
						moved = true;
					}
				}
			}
			// When unlocked, the bounds follow the camera, so the view cannot scroll back left or
			// further down; a region still ahead pins the left or top bound at the camera.
			if (Camera.clampEnabled && lockState == 0) {
				if (lockX == 1) {
					Camera.bounds[0] = (short) Camera.lastX;
				}
				if (lockY == 1) {
					Camera.bounds[3] = Camera.clampedRect[3];
				}
			} else if (lockState == 1 && !moved) {
				if (lockX == 1 && savedRect[0] > Camera.clampedRect[0]) {
					Camera.bounds[0] = (short) Camera.lastX;
				}
				if (lockY == 1 && savedRect[1] > Camera.clampedRect[1]) {
					Camera.bounds[1] = (short) Camera.lastY;
				}
			}
			if (lockY == 1) {
				Game.hero.measure(1, GameBase.scratch);
				if (!Rects.intersects(Camera.bounds, GameBase.scratch)) {
					if (GameBase.scratch[1] < Camera.bounds[1]) {
						// Sets scrollY to the bound's top plus the measured height, shifted left
						// 8: top 100 and height 30 give 33280.
						Game.hero.scrollY = ((Camera.bounds[1] + GameBase.scratch[3]) - GameBase.scratch[1])<<8;
					} else {
						targetId = -1;
						targetSlot = -1;
						Game.hero.counts[1] = 0;
						Game.setScene(23);
						Game.hero.clear();
						Hud.reset();
						queue.removeAllElements();
					}
				}
			}
			if (lockX == 1) {
				Game.hero.measure(1, GameBase.scratch);
				// Reaching the bottom bound also ends the hero's run in scene 23 and empties the
				// queue.
				if (GameBase.scratch[3] >= Camera.bounds[3]) {
					Game.hero.counts[1] = 0;
					Game.setScene(23);
					Hud.reset();
					queue.removeAllElements();
				}
			}
		} else if (Game.hero.count(16402) == 0) {
			queue.removeAllElements();
		}
		// allCleared runs first in this condition, so its snapshot and flag change happen even
		// when halted.
		if (allCleared() && !isHalted()) {
			if (resetFlag == 1) {
				queue = new Vector();
			}
			Game.nextStage = spawnMode;
			Game.restart();
		}
		this.cooldown--;
	}

	public void render(Graphics g) {
		if (Game.paused)
			return;
		for (int i = 0; i < queue.size(); i++) {
			int index = Integer.parseInt((String) queue.elementAt(i));
			if (Game.objects[index].visible) {
				Game.objects[index].render(g);
			}
		}
	}

	public boolean allCleared() {
		if (activeCount <= 0) {
			System.arraycopy(Camera.clampedRect, 0, snapshot, 0, 4);
			if (targetId >= 0) {
				clearFlag(0x40200000);
			}
			return true;
		}
		return false;
	}
}
