package unnamed;

import javax.microedition.media.Player;

/**
 * Clip ids up to lastMusicId go to the music channel and higher ids go to the effects channel;
 * each channel remembers one id.
 */
public class SoundManager {
	public static boolean musicEnabled = false;
	public static boolean sfxEnabled = false;
	public static boolean muted = false;
	private static int effectId;
	private static int musicId;
	public static byte lastMusicId;
	private static Player[] players;

	/**
	 * lastMusicId must be set first because it is passed to Resources.load.
	 */
	public static void loadSound(String url, byte lastMusicId) {
		SoundManager.setLastMusicId(lastMusicId);
		SoundManager.players = Resources.load(url, SoundManager.lastMusicId);
	}

	public static void setLastMusicId(byte lastMusicId) {
		SoundManager.lastMusicId = lastMusicId;
	}

	public static void playClip(int id, int loopCount) {

		if (SoundManager.players == null) {
			System.out.println(">>>>>>>  m_sound不存在 ");
			return;
		}
		// For example with lastMusicId 3, ids 0 to 3 are music.
		if (id <= SoundManager.lastMusicId) {
			if (!musicEnabled) {
				// When a channel is disabled the id is still recorded, but nothing plays.
				SoundManager.musicId = id;
				return;
			}
		} else {
			if (!sfxEnabled) {
				SoundManager.effectId = id;
				return;
			}
		}
		if (SoundManager.players[id] == null
				|| SoundManager.players[id].getState() == Player.STARTED) {
			if (SoundManager.players[id] == null) {
				System.out.println(">>>>>>>  m_sound[" + id + "]" + "不存在 ");
			}
			return;
		}
		if (id <= SoundManager.lastMusicId) {
			// Only one clip per channel: the previous clip is stopped before the new one is
			// recorded.
			if (SoundManager.musicId >= 0) {
				SoundManager.stopClip(SoundManager.musicId);
			}
			SoundManager.musicId = id;
		} else {
			if (SoundManager.effectId >= 0) {
				SoundManager.stopClip(SoundManager.effectId);
			}
			SoundManager.effectId = id;
		}
		try {
			SoundManager.players[id].setLoopCount(loopCount);
			SoundManager.players[id].start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static int currentClip() {
		return SoundManager.musicId;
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
			if (SoundManager.players[id].getState() == Player.STARTED) {
				SoundManager.players[id].stop();
			}
		} catch (Exception e) {
		}
	}
}
