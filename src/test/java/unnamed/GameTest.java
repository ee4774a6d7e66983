/*
 * Tests one running program: the emulator starts once, the game state is static and shared, and
 * each method relies on what earlier ones left, such as the game screen being current or a region
 * cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the program once in MicroEmulator's headless runner, as the host does, and follows it
 * from the splash into play; the methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	private static Display display;

	@BeforeClass
	public static void start() throws Exception {
		// A 240 by 320 screen, which the camera checks below rely on for the far clamps of map
		// width less 241 and height less 321.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
				"unnamed.GameMIDlet" });
		display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
	}

	private static Displayable current() throws InterruptedException {
		// Gives the display time to change before it is read.
		Thread.sleep(100);
		return display.getCurrent();
	}

	@Test
	public void a_splashAsksAboutSoundThenHandsOverToTheGame() throws Exception {
		SplashCanvas splash = (SplashCanvas) current();
		// Waits up to 5 s for the game thread to finish loading, then 2 s more before the sound
		// question is checked.
		for (int i = 0; i < 50 && Game.isBusy(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(2000);
		assertTrue(SplashCanvas.askingSound);
		splash.pointerReleased(120, 310);
		assertTrue("a tap outside the soft-key corners is no answer", SplashCanvas.askingSound);
		SoundManager.musicEnabled = true;
		// Answering by key code -7 ends the question and leaves music off.
		splash.keyPressed(-7);
		assertFalse(SplashCanvas.askingSound);
		assertFalse(SoundManager.musicEnabled);
		SplashCanvas.askingSound = true;
		SoundManager.musicEnabled = true;
		splash.pointerReleased(239, 319);
		assertFalse(SplashCanvas.askingSound);
		assertFalse(SoundManager.musicEnabled);
		// The body is empty because each current call already sleeps 100 ms, so this waits up to
		// about 10 s.
		for (int i = 0; i < 100 && !(current() instanceof Game); i++) {
		}
		assertTrue(current() instanceof Game);
		assertFalse(SplashCanvas.animating);
	}

	@Test
	public void b_soundPlaysMusicOnlyWhenEnabled() throws Exception {
		Field field = SoundManager.class.getDeclaredField("players");
		field.setAccessible(true);
		Player[] players = (Player[]) field.get(null);
		assertNotNull(players[0]);
		assertNotNull(players[1]);
		SoundManager.setLastMusicId((byte) 1);
		SoundManager.playClip(1, 1);
		// currentClip records the request even with music off; the player stays PREFETCHED until
		// musicEnabled is set.
		assertEquals(1, SoundManager.currentClip());
		SoundManager.setLastMusicId((byte) 0);
		SoundManager.playClip(0, 1);
		assertEquals(0, SoundManager.currentClip());
		assertEquals(Player.PREFETCHED, players[0].getState());
		SoundManager.musicEnabled = true;
		SoundManager.playClip(0, 1);
		assertEquals(Player.STARTED, players[0].getState());
		assertEquals(0, SoundManager.currentClip());
		SoundManager.stopClip(0);
		SoundManager.musicEnabled = false;

		// A list that can't be read leaves a null player, and playClip must then return without
		// throwing; the real list is reloaded for later tests.
		SoundManager.loadSound("/missing.txt", (byte) 0);
		assertNull(((Player[]) field.get(null))[0]);
		SoundManager.musicEnabled = true;
		SoundManager.playClip(0, 1);
		SoundManager.musicEnabled = false;
		SoundManager.loadSound("/snd/clips.txt", (byte) 0);
	}

	@Test
	public void c_cameraClampsAndFollows() throws Exception {
		Displayable game = current();
		// Hiding the game stops its loop from moving the camera while the camera is driven by hand
		// here.
		display.setCurrent(new Form(""));
		Thread.sleep(300);
		int width = Game.stage.map.width;
		int height = Game.stage.map.height;
		Camera.clampEnabled = false;
		Camera.setView(-500, -500);
		Camera.moveCamera(false);
		assertEquals(0, Camera.lastX);
		assertEquals(0, Camera.lastY);
		Camera.setView(5000, 5000);
		Camera.moveCamera(false);
		assertEquals(width - 241, Camera.lastX);
		assertEquals(height - 321, Camera.lastY);
		Camera.setView(300, 240);
		Camera.moveCamera(false);
		Camera.moveCamera(false);
		// With clamping off, 300 less a third of 240 gives 220.
		assertEquals("the view keeps the hero one third in", 220, Camera.lastX);

		Camera.clampEnabled = true;
		// The bounds rectangle moves the view to its top left, 100 and 60, when the target lies
		// outside it.
		Camera.bounds = new short[] { 100, 60, 500, 400 };
		Camera.setView(0, 0);
		Camera.moveCamera(false);
		assertEquals(100, Camera.lastX);
		assertEquals(60, Camera.lastY);
		Camera.bounds = new short[] { -100, -100, 2000, 2000 };
		Camera.setView(5000, -500);
		Camera.moveCamera(false);
		assertEquals("the map wins over the bounds", width - 241, Camera.lastX);
		assertEquals(0, Camera.lastY);

		Camera.setView(0, 5000);
		Camera.moveCamera(true);
		assertEquals("force mode steps at most 15 px", width - 241 - 15, Camera.lastX);
		assertTrue(Camera.lastY > 0 && Camera.lastY < 15);

		// Moving the view 20 px shifts the parallax offset in scenes 2 and 4 but not in scene 3.
		int[] scenes = { 2, 4, 3 };
		for (int i = 0; i < scenes.length; i++) {
			Game.setScene(scenes[i]);
			int offset = Scroller.offset;
			Camera.setView(Camera.viewX + 20, Camera.viewY);
			Camera.moveCamera(false);
			assertEquals("scene " + scenes[i], scenes[i] != 3, offset != Scroller.offset);
		}
		Game.setScene(2);
		display.setCurrent(game);
	}

	@Test
	public void d_regionClearsIntoTheNextAndLosingRestartsTheStage() throws Exception {
		Game game = (Game) current();
		GameObject hero = Game.hero;
		int x = hero.scrollX;
		game.keyPressed(game.getKeyCode(Canvas.RIGHT));
		assertEquals(x + (4 << 8), hero.scrollX);

		// 600 px down puts the hero outside the region, which loses the stage; the new Game.hero
		// shows the restart, with 3 lives read from the stage file.
		hero.scrollY = 600 << 8;
		for (int i = 0; i < 40 && Game.hero == hero; i++) {
			Thread.sleep(50);
		}
		assertNotSame(hero, Game.hero);
		assertEquals(0, Game.nextStage);
		assertEquals(3, Game.hero.counts[1]);
		Game.hero.scrollY = -40 << 8;
		Thread.sleep(300);
		assertEquals("pushed below the region's top by its height", 16 << 8, Game.hero.scrollY);

		int[] counted = { 0, 1 };
		for (int i = 0; i < counted.length; i++) {
			// Each collectible is reached by putting the hero on it; the wait ends once collected
			// passes i.
			GameObject p = (GameObject) Game.objects[counted[i]];
			Game.hero.scrollX = p.scrollX;
			Game.hero.scrollY = p.scrollY;
			for (int j = 0; j < 40 && Game.collected <= i; j++) {
				Thread.sleep(50);
			}
		}
		Thread.sleep(200);
		assertEquals(2, Game.collected);
		// Two collected objects clear region 0 into region 1, leaving object 2 visible and the
		// camera bounds at region 1's right and bottom edges.
		assertTrue(((GameObject) Game.objects[2]).visible);
		assertEquals(1, Game.nextStage);
		assertEquals(720, Camera.bounds[2]);
		assertEquals(480, Camera.bounds[3]);

		display.setCurrent(new Form(""));
		Thread.sleep(300);
		Game.paused = false;
		Field field = Game.class.getDeclaredField("tracker");
		field.setAccessible(true);
		StageTracker tracker = (StageTracker) field.get(null);
		// update is called directly while the hidden game's loop is idle, with the lock settings
		// forced on and a saved region lying below the view.
		StageTracker.lockState = 1;
		StageTracker.lockY = 1;
		tracker.savedRect = new short[] { 240, 430, 720, 480 };
		Camera.setView(400, 260);
		Camera.moveCamera(false);
		tracker.update();
		assertEquals("a region below the view holds the top at the view", 100, Camera.bounds[1]);
	}
}
