package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Starts the splash, which hands over to the game screen.
 */
public class GameMIDlet extends MIDlet {
	private Game game;

	protected void startApp() {
		// startApp runs again after a pause; the null check keeps one game and one splash.
		if (this.game == null) {
			this.game = new Game();
			new SplashCanvas(this, this.game, this.game.getWidth(), this.game.getHeight(), true);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
