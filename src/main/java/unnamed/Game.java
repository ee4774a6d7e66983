/*
 * Runs the game screen: a full-screen canvas whose own thread loads the clips and background tile,
 * builds the first stage, then ticks every 50 ms. The run loop and paint share the static stage,
 * hero, objects and camera state, and both hold the tracker's lock. As a result, paint never draws
 * between a stage being replaced and restart re-registering its objects. startStage must build the
 * Stage before calling restart, because the Stage constructor replaces Game.hero and Game.objects.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen. Its thread loads the clips, the parallax tile and the stage, then steps the
 * region tracker and the camera every 50 ms while the screen is shown. Scene 2 is play and scene
 * 23 the stage lost, which starts the stage again.
 */
public class Game extends Canvas implements Runnable {
	public static Stage stage;
	public static GameBase[] objects;
	public static GameObject hero;
	public static boolean paused;
	public static int collected;
	public static int nextStage;
	private static int scene;
	/**
	 * Cleared only after the first stage is built; volatile so that isBusy, read from other
	 * threads, sees the change.
	 */
	private static volatile boolean busy = true;
	/**
	 * Made once, so that its static snapshot carries from a cleared region into the next.
	 */
	private static StageTracker tracker = new StageTracker();

	public Game() {
		this.setFullScreenMode(true);
		new Thread(this).start();
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	public static boolean isBusy() {
		return Game.busy;
	}

	public static void setScene(int scene) {
		Game.scene = scene;
	}

	public static boolean isActive(byte scene) {
		return Game.scene == scene;
	}

	/**
	 * Starts region nextStage with its objects.
	 */
	public static void restart() {
		Game.tracker.setMode(Game.nextStage);
		Game.tracker.loadState();
		// Only objects of region nextStage are reset to phase 0, shown and registered with the
		// tracker; objects of other regions keep their phase and visibility.
		for (int i = 0; i < Game.objects.length; i++) {
			GameObject object = (GameObject) Game.objects[i];
			if (object.mode == Game.nextStage) {
				object.phase = 0;
				object.visible = true;
				Game.tracker.addTrigger(i);
			}
		}
		// Setting scene 2 here also ends scene 23, so run restarts the stage once rather than on
		// every tick.
		Game.setScene(2);
	}

	private static void startStage() throws IOException {
		Game.stage = new Stage("/stage.txt");
		Game.tracker.reset();
		Game.nextStage = 0;
		Game.restart();
		Game.followHero();
		Camera.moveCamera(false);
	}

	private static void followHero() {
		// The hero's position is 8-bit fixed point, so >> 8 gives pixels; at scrollX 25600 and
		// width 16 the view x is 100 + 8 = 108.
		Camera.setView((Game.hero.scrollX >> 8) + Game.hero.width / 2, (Game.hero.scrollY >> 8) + Game.hero.height / 2);
	}

	public void run() {
		try {
			SoundManager.loadSound("/snd/clips.txt", (byte) 0);
			Scroller.tile = Image.createImage("/tile.png");
			synchronized (Game.tracker) {
				Game.startStage();
			}
			Game.busy = false;
			while (true) {
				if (this.isShown()) {
					synchronized (Game.tracker) {
						if (Game.isActive((byte) 23)) {
							Game.startStage();
						} else {
							Game.tracker.update();
							Game.followHero();
							Camera.moveCamera(true);
						}
					}
					this.repaint();
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void keyPressed(int keyCode) {
		int action = this.getGameAction(keyCode);
		if (action == Canvas.LEFT) {
			// 4 << 8 is 1024, one 4-pixel step in the hero's 8-bit fixed point.
			Game.hero.scrollX -= 4 << 8;
		} else if (action == Canvas.RIGHT) {
			Game.hero.scrollX += 4 << 8;
		} else if (action == Canvas.UP) {
			Game.hero.scrollY -= 4 << 8;
		} else if (action == Canvas.DOWN) {
			Game.hero.scrollY += 4 << 8;
		}
	}

	protected void keyRepeated(int keyCode) {
		this.keyPressed(keyCode);
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		Scroller.paint(g);
		synchronized (Game.tracker) {
			// World drawing is offset by the camera; translating back puts the HUD in screen
			// coordinates.
			g.translate(-Camera.lastX, -Camera.lastY);
			Game.tracker.render(g);
			Game.hero.render(g);
			g.translate(Camera.lastX, Camera.lastY);
			Hud.paint(g);
		}
	}

	protected void showNotify() {
		Game.paused = false;
		SoundManager.playClip(0, -1);
	}

	protected void hideNotify() {
		Game.paused = true;
	}
}
