package unnamed;

import javax.microedition.media.Player;

/**
 * Clip ids up to volume go to the music channel and higher ids go to the effects channel; each
 * channel remembers one id.
 */
public class SoundManager {
	public static boolean musicEnabled = false;
	public static boolean sfxEnabled = false;
	public static boolean muted = false;
	private static int pendingId;
	private static int currentId;
	public static byte volume;
	private static Player[] players;

	/**
	 * The volume must be set first because it is passed to Resources.load.
	 */
	public static void loadSound(String url, byte volume) {
		SoundManager.setVolume(volume);
		SoundManager.players = Resources.load(url, SoundManager.volume);
	}

	public static void setVolume(byte volume) {
		SoundManager.volume = volume;
	}

	public static void playClip(int id, int loopCount) {

		if (SoundManager.players == null) {
			System.out.println(">>>>>>>  m_sound不存在 ");
			return;
		}
		// volume also serves as the last music id, so for example with volume 3, ids 0 to 3 are
		// music.
		if (id <= SoundManager.volume) {
			if (!musicEnabled) {
				// When a channel is disabled the id is still recorded, but nothing plays.
				SoundManager.currentId = id;
				return;
			}
		} else {
			if (!sfxEnabled) {
				SoundManager.pendingId = id;
				return;
			}
		}
		if (SoundManager.players[id] == null
				|| SoundManager.players[id].getState() == 400) {
			if (SoundManager.players[id] == null) {
				System.out.println(">>>>>>>  m_sound[" + id + "]" + "不存在 ");
			}
			return;
		}
		if (id <= SoundManager.volume) {
			// Only one clip per channel: the previous clip is stopped before the new one is
			// recorded.
			if (SoundManager.currentId >= 0) {
				SoundManager.stopClip(SoundManager.currentId);
			}
			SoundManager.currentId = id;
		} else {
			if (SoundManager.pendingId >= 0) {
				SoundManager.stopClip(SoundManager.pendingId);
			}
			SoundManager.pendingId = id;
		}
		try {
			SoundManager.players[id].setLoopCount(loopCount);
			SoundManager.players[id].start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static int currentClip() {
		return SoundManager.currentId;
	}

	/**
	 * Stops only a player in the started state; exceptions are swallowed.
	 */
	public static void stopClip(int id) {
		try {
			if (SoundManager.players[id] == null) {
				System.out.println(">>>>>>>  m_sound[" + id + "]" + "不存在 ");
				return;
			}
			if (SoundManager.players[id].getState() == 400) {
				SoundManager.players[id].stop();
			}
		} catch (Exception e) {
		}
	}
}
