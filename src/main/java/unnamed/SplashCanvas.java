/*
 * Runs a startup sequence on its own thread: a splash of three 500 ms ticks showing the game logo
 * and a row of five half stars, an optional sound prompt that waits for a soft key or corner tap,
 * then a logo animation, before handing the display to the next screen and dropping its images.
 * The thread moves between phases by polling static flags that paint and the input handlers also
 * read. Screens taller than 200 pixels play the scripted frames table over a background, and
 * others show one logo image per second.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SplashCanvas extends Canvas implements Runnable {
	private int width;
	private int height;
	private MIDlet midlet;
	private Displayable nextDisplayable;
	public static boolean exitRequested = false;
	public static boolean animating = true;
	private static boolean splashing = true;
	public static boolean askingSound = false;
	public static boolean canDraw = true;
	private boolean largeScreen;
	/**
	 * Stars at indexes below this draw the left half of the star image and the rest draw the right
	 * half; 0 turns the star row off.
	 */
	private int maxStars;
	private int soundLevel = 2;
	private Player player;
	private Image bgImage;
	private Image smallLogo;
	private Image[] logoFrames;
	private Image gameLogo;
	private Image soundAskImage;
	private Image starImage;
	private Image bigLogo1;
	private Image bigLogo2;
	private int startX;
	private int startY;
	private int starGap;
	private int logoOffsetY;
	private int compositeOffsetY;
	private static boolean starsEnabled = true;
	private volatile Thread thread;
	public long lastTick = 0;
	private static int frameDelay = 40;
	private static int frameIndex = 0;
	/**
	 * Horizontal centres of the three animation slots; loadImages moves them for 320-high and 208
	 * by 208 screens.
	 */
	public int slotX[] = { 35, 88, 140 };
	public int offsets[] = { 16, 14, 5, 1, -3, -2, 2 };
	public int offsets2[] = { 16, 12, 2, -8, -12 };
	public int offsets3[] = { 18, 15, -2, 0 };
	public int levelWidth = 72;
	/**
	 * One row per large-screen frame: three slot pairs of image index and y offset, then the delay
	 * in milliseconds at index 6. Image -1 leaves a slot empty, 3 and 4 use the first and last
	 * slot's x, and 5 draws a composite chosen by the offset. The rows read offsets, offsets3 and
	 * frameDelay when built, so those must stay declared above.
	 */
	public int frames[][] = {
			{ 2, this.offsets[6], 0, this.offsets[6], 1, this.offsets[6], 500 },
			{ 2, this.offsets[2], 0, this.offsets[2], 1, this.offsets[2], frameDelay },
			{ 2, this.offsets[1], 0, this.offsets[1], 1, this.offsets[1], frameDelay },
			{ 2, this.offsets[0], 0, this.offsets[0], 1, this.offsets[0], frameDelay, 2 },

			{ -1, this.offsets3[0], -1, this.offsets3[0], -1, this.offsets3[0], frameDelay },
			{ -1, this.offsets3[0], 5, this.offsets3[0], -1, this.offsets3[0], frameDelay },
			{ -1, this.offsets3[0], 5, this.offsets3[1], -1, this.offsets3[0], frameDelay },
			{ -1, this.offsets3[0], 5, this.offsets3[2], -1, this.offsets3[0], frameDelay },
			{ -1, this.offsets3[0], 5, this.offsets3[3], -1, this.offsets3[0], frameDelay },
			{ -1, this.offsets3[0], 5, this.offsets3[0], -1, this.offsets3[0], frameDelay },
			{ -1, this.offsets3[0], 5, this.offsets3[1], 5, this.offsets3[0], frameDelay, 1 },
			{ -1, this.offsets3[0], 5, this.offsets3[2], 5, this.offsets3[1], frameDelay },
			{ 5, this.offsets3[0], 5, this.offsets3[3], 5, this.offsets3[2], frameDelay },
			{ 5, this.offsets3[1], 5, this.offsets3[0], 5, this.offsets3[3], frameDelay },
			{ 5, this.offsets3[2], 5, this.offsets3[1], 5, this.offsets3[0], frameDelay },
			{ 5, this.offsets3[3], 5, this.offsets3[2], 5, this.offsets3[1], frameDelay },
			{ 5, this.offsets3[0], 5, this.offsets3[3], 5, this.offsets3[2], frameDelay },
			{ 5, this.offsets3[1], 5, this.offsets3[0], 5, this.offsets3[3], frameDelay },
			{ 5, this.offsets3[2], 2, this.offsets[0], 5, this.offsets3[0], frameDelay },
			{ 5, this.offsets3[3], 2, this.offsets[1], 5, this.offsets3[1], frameDelay },
			{ 5, this.offsets3[0], 2, this.offsets[2], 5, this.offsets3[2], frameDelay },
			{ 5, this.offsets3[1], 2, this.offsets[3], 5, this.offsets3[3], frameDelay },
			{ 5, this.offsets3[2], 2, this.offsets[4], 5, this.offsets3[0], frameDelay },
			{ 5, this.offsets3[3], 2, this.offsets[5], 5, this.offsets3[1], frameDelay },
			{ 3, this.offsets[0], 2, this.offsets[6], 5, this.offsets3[2], frameDelay },
			{ 3, this.offsets[1], 2, this.offsets[6], 5, this.offsets3[3], frameDelay },
			{ 3, this.offsets[2], 2, this.offsets[6], 5, this.offsets3[0], frameDelay },
			{ 3, this.offsets[3], 2, this.offsets[6], 5, this.offsets3[1], frameDelay },
			{ 3, this.offsets[4], 2, this.offsets[6], 5, this.offsets3[2], frameDelay },
			{ 3, this.offsets[5], 2, this.offsets[6], 5, this.offsets3[3], frameDelay },
			{ 4, this.offsets[0], 2, this.offsets[6], 3, this.offsets[6], frameDelay },
			{ 4, this.offsets[1], 2, this.offsets[6], 3, this.offsets[6], frameDelay },
			{ 4, this.offsets[2], 2, this.offsets[6], 3, this.offsets[6], frameDelay },
			{ 4, this.offsets[6], 2, this.offsets[6], 3, this.offsets[6], 1000 } };

	/**
	 * largeScreen is set before loadImages because it decides which images are fetched, and
	 * everything is loaded before the thread starts. maxStars is parsed from the fixed string "3",
	 * and the sound level comes from the midlet-sound property, staying 2 when absent.
	 */
	public SplashCanvas(MIDlet midlet, Displayable next, int width, int height, boolean askSound) {
		SplashCanvas.canDraw = true;
		this.setFullScreenMode(true);
		this.midlet = midlet;
		this.nextDisplayable = next;
		askingSound = askSound;
		String result = "3";
		maxStars = result != null ? Integer.parseInt(result.trim()) : 5;
		if (maxStars == 0) {
			starsEnabled = false;
		}
		String soundSetting = midlet.getAppProperty("midlet-sound");
		soundLevel = soundSetting == null ? soundLevel : Integer.parseInt(soundSetting.trim());
		this.width = width;
		this.height = height;
		largeScreen = this.height > 200;
		this.loadImages();
		this.onShow();
		Display.getDisplay(midlet).setCurrent(this);
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * During the prompt, a tap in the bottom-left 23 by 33 corner acts as the left soft key (-6)
	 * and one in the bottom-right corner as the right soft key (-7); other taps do nothing.
	 */
	public void pointerReleased(int x, int y) {
		if (askingSound) {
			if (x < 23 && y > height - 33) {
				keyPressed(-6);
			} else if (x > width - 23 && y > height - 33) {
				keyPressed(-7);
			}
		}
	}

	/**
	 * Input is dropped while Game.isBusy() is true. Left soft key codes turn music on and right
	 * ones turn it off; either clears askingSound, which ends the thread's prompt loop.
	 */
	public void keyPressed(int keyCode) {
		if (Game.isBusy()) {
			return;
		} else {
			if (askingSound) {
				switch (keyCode) {

					case -6:
					case -21:
					case 21: {
						exitRequested = largeScreen;
						animating = true;
						askingSound = false;
						SoundManager.musicEnabled = true;
						break;
					}
					case -7:
					case -22:
					case 22: {
						exitRequested = !this.largeScreen;
						animating = true;
						askingSound = false;
						SoundManager.musicEnabled = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Chooses what to draw from the phase flags in the order the thread clears them: splash,
	 * prompt, animation, then plain black.
	 */
	public void paint(Graphics g) {
		if (splashing) {
			g.setColor(0);
			g.fillRect(0, 0, this.width, this.height);
			// The shifts bind after the subtractions, so the logo is centred horizontally and its
			// top is at (height / 2 - logo height) / 2.
			g.drawImage(this.gameLogo, this.width - this.gameLogo.getWidth() >> 1, this.height / 2 - this.gameLogo.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
			if (starsEnabled) {
				g.drawImage(this.largeScreen ? this.logoFrames[2] : this.smallLogo, this.startX, this.startY, Graphics.TOP | Graphics.LEFT);
				int y = this.startY + (((this.largeScreen ? this.logoFrames[2].getHeight() : this.smallLogo.getHeight()) - this.starImage.getHeight() >> 1));
				for (int i = 0; i < 5; ++i) {
					// Stars start one gap past the logo and step by a gap plus half a star width,
					// because each shows only half the image.
					int x = ((this.largeScreen ? this.logoFrames[2].getWidth() : this.smallLogo.getWidth()) + this.startX + this.starGap + i * (this.starGap + (this.starImage.getWidth() >> 1)));
					this.drawStar(x, y, i >= this.maxStars ? this.starImage.getWidth() >> 1 : 0, 0, g);
				}
			} else {
				g.drawImage(this.largeScreen ? this.logoFrames[2] : this.smallLogo, this.width / 2, this.startY, Graphics.TOP | Graphics.HCENTER);
			}
		} else if (askingSound) {
			// Only the prompt image is drawn, anchored bottom left, while repaintRegion(0) limits
			// repaints to the lower part of the screen.
			g.drawImage(this.soundAskImage, 0, this.height, Graphics.BOTTOM | Graphics.LEFT);
		} else if (animating) {
			g.setColor(0);
			g.fillRect(0, 0, this.width, this.height);
			if (this.largeScreen) {
				this.drawFrame(g);
			} else {
				g.drawImage(this.logoFrames[frameIndex], this.width - this.logoFrames[frameIndex].getWidth() >> 1, this.height - this.logoFrames[frameIndex].getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			g.setColor(0);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		}
	}

	public synchronized void stopThread() {
		if (thread != null) {
			thread = null;
		}
	}

	public void run() {
		try {
			int ticks = 0;
			while (splashing) {
				this.repaintRegion(-1);
				Thread.sleep(500);
				++ticks;
				// Three ticks end the splash; the flag is static, so it stays false afterwards.
				splashing = ticks < 3;
			}
			// keyPressed or pointerReleased ends this loop by clearing askingSound; until then it
			// repaints every 200 ms.
			while (askingSound) {
				this.repaintRegion(0);
				Thread.sleep(200);
			}
			while (animating) {
				if (this.largeScreen) {
					if (frameIndex == 0) {
						this.onIdle();
					}
					this.repaintRegion(-1);
					Thread.sleep(frames[frameIndex][6]);
					// Every row already sleeps at least frameDelay, so this extra sleep only
					// matters for shorter delays; the first pass just records the time.
					if (this.lastTick == 0) {
						this.lastTick = (Game.now());
					} else {
						long elapsed = ((Game.now() - this.lastTick));
						if (elapsed < frameDelay) {
							Thread.sleep(frameDelay - elapsed);
						}
						this.lastTick = (Game.now());
					}
					// Reaching the last row, or on small screens the last logo image at one second
					// each, ends the loop.
					if (frameIndex + 1 >= frames.length) {
						animating = false;
					} else {
						++frameIndex;
					}
				} else {
					this.repaintRegion(-1);
					Thread.sleep(1000);
					if (frameIndex + 1 >= this.logoFrames.length) {
						animating = false;
					} else {
						++frameIndex;
					}
				}
			}
		} catch (Exception exception) {
		} finally {
			// Runs even when a sleep throws, so the handover still happens; canDraw is cleared
			// before switching and images are released after.
			this.stopThread();
			if (this.nextDisplayable != null) {
				SplashCanvas.canDraw = false;
				Display.getDisplay(this.midlet).setCurrent(this.nextDisplayable);
				this.releaseImages();
			}
		}
	}

	/**
	 * Frame images are read as /sp/logo0.png upward, six on large screens and three otherwise. An
	 * exception ends loading silently, leaving that image and all later fields unset.
	 */
	public void loadImages() {
		try {
			this.starImage = Image.createImage("/sp/star.png");
			this.gameLogo = Image.createImage("/sp/gameLogo.png");
			this.soundAskImage = Image.createImage("/sp/soundAsk.png");
			this.logoFrames = new Image[(this.largeScreen ? 6 : 3)];
			int i = 0;
			while (i < this.logoFrames.length) {
				this.logoFrames[i] = Image.createImage(new StringBuffer("/sp/logo").append(i).append(".png").toString());
				++i;
			}
			if (this.largeScreen) {
				this.bgImage = Image.createImage("/sp/bg.png");
				this.bigLogo1 = Image.createImage("/sp/logo51.png");
				this.bigLogo2 = Image.createImage("/sp/logo52.png");
				// A 320-high screen moves the slots and adds vertical offsets, 208 by 208 only
				// moves the slots, and other sizes keep the defaults.
				switch (height) {
					case 320: {
						this.slotX[0] = 49;
						this.slotX[1] = 120;
						this.slotX[2] = 190;
						this.logoOffsetY = 58;
						this.compositeOffsetY = 38;
						break;
					}
					case 208: {
						if (width == 208) {
							this.slotX[0] = 51;
							this.slotX[1] = 102;
							this.slotX[2] = 154;
							break;
						}
						break;
					}
					default:
						break;
				}
			} else {
				this.smallLogo = Image.createImage("/sp/logoo.png");
			}
			this.starGap = 2;
			// Centres the logo plus five half stars: with width 240, star width 20 and logo width
			// 100, (240 - 60 - 100 - 2) >> 1 gives 39.
			this.startX = this.width - 5 * (this.starGap + (this.starImage.getWidth() / 2)) - this.logoFrames[2].getWidth() - this.starGap >> 1;
			this.startY = this.height >> 1;
		} catch (Exception exception) {

		}
	}

	public void onShow() {

	}

	public void onIdle() {

	}

	public void releaseImages() {
		this.gameLogo = null;
		this.soundAskImage = null;
		this.starImage = null;
		this.bgImage = null;
		int i = 0;
		while (i < this.logoFrames.length) {
			this.logoFrames[i] = null;
			++i;
		}
		this.logoFrames = null;
		this.bigLogo1 = null;
		this.bigLogo2 = null;
		this.smallLogo = null;
		if (askingSound) {
			if (this.largeScreen) {
				this.player.close();
				this.player = null;
			}
		}
	}

	/**
	 * Draws the background, then each slot of the current row in slot order, so later slots paint
	 * over earlier ones.
	 */
	private void drawFrame(Graphics g) {
		if (this.largeScreen) {
			g.drawImage(this.bgImage, 0, 0, 0);
			for (int i = 0; i < 3; i++) {
				if (frames[frameIndex][i * 2] != -1) {
					int x = slotX[i];
					if (frames[frameIndex][i * 2] == 3) {
						x = slotX[0];
					} else if (frames[frameIndex][i * 2] == 4) {
						x = slotX[2];
					}
					if (frames[frameIndex][i * 2] == 5) {
						int shiftX[] = { 0, -1, -1 };
						// The offset value picks which composite image to draw; offset 18 uses
						// bigLogo1 shifted by the per-slot shiftX.
						if (frames[frameIndex][i * 2 + 1] == this.offsets3[0]) {
							g.drawImage(this.bigLogo1, shiftX[i] + x, 73 + compositeOffsetY, Graphics.HCENTER | Graphics.TOP);
						} else if (frames[frameIndex][i * 2 + 1] == this.offsets3[1]) {
							g.drawImage(this.logoFrames[frames[frameIndex][i * 2]], x, 100 + logoOffsetY, Graphics.HCENTER | Graphics.VCENTER);
						} else if (frames[frameIndex][i * 2 + 1] == this.offsets3[2]) {
							g.drawImage(this.bigLogo2, shiftX[i] + x, 72 + compositeOffsetY, Graphics.HCENTER | Graphics.TOP);
						}
					} else {
						// Other images are centred at their offset plus 100 plus logoOffsetY, so
						// lower offsets place them higher.
						g.drawImage(this.logoFrames[frames[frameIndex][i * 2]], x, frames[frameIndex][i * 2 + 1] + 100 + logoOffsetY, Graphics.HCENTER | Graphics.VCENTER);
					}
				}
			}
		}
	}

	/**
	 * State 0 repaints a strip half the screen tall starting one logo height below the middle; any
	 * other value repaints the whole canvas. serviceRepaints makes paint finish before the caller
	 * sleeps.
	 */
	public void repaintRegion(int state) {
		int tX = 0;
		int tY = 0;
		int tWidth = 0;
		int tHeight = 0;
		switch (state) {
			case 0: {
				tY = (this.height >> 1) + this.logoFrames[2].getHeight();
				tX = 0;
				tWidth = this.width;
				tHeight = this.height >> 1;
				break;
			}
			default: {
				tX = 0;
				tY = 0;
				tWidth = this.width;
				tHeight = this.height;
				break;
			}
		}
		this.repaint(tX, tY, tWidth, tHeight);
		this.serviceRepaints();
	}

	private void drawStar(int x, int y, int offsetX, int offsetY, Graphics graphics) {
		// The clip shows half of the star image, so an offsetX of half the width shows the other
		// half.
		graphics.setClip(x, y, this.starImage.getWidth() >> 1, this.starImage.getHeight());
		graphics.drawImage(this.starImage, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, this.width, this.height);
	}
}
