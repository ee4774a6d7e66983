package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Resources {
	/**
	 * url lists one clip file a line; clip ids up to lastMusicId are MIDI music, the rest WAV
	 * effects. A clip that fails to load is printed and left null; a list that can't be read gives
	 * null.
	 */
	public static Player[] load(String url, byte lastMusicId) {
		Vector names = new Vector();
		try {
			InputStream in = Resources.class.getResourceAsStream(url);
			StringBuffer line = new StringBuffer();
			// Reads byte by byte and casts each to char, so names are single-byte text. trim also
			// drops a trailing '\r'.
			for (int c = in.read(); ; c = in.read()) {
				// End of stream flushes the last line even without a newline. Blank lines add no
				// clip.
				if (c < 0 || c == '\n') {
					String name = line.toString().trim();
					if (name.length() > 0) {
						names.addElement(name);
					}
					line.setLength(0);
					if (c < 0) {
						break;
					}
				} else {
					line.append((char) c);
				}
			}
			in.close();
		} catch (Exception e) {
			System.out.println(">>>>>>>  " + url + " " + e);
			return null;
		}
		Player[] players = new Player[names.size()];
		for (int i = 0; i < players.length; i++) {
			try {
				InputStream stream = Resources.class.getResourceAsStream((String) names.elementAt(i));
				// Clip indexes up to lastMusicId are opened as MIDI, the rest as WAV.
				players[i] = Manager.createPlayer(stream, i <= lastMusicId ? "audio/midi" : "audio/x-wav");
				// Realizing and prefetching here moves the loading cost out of playback.
				players[i].realize();
				players[i].prefetch();
			} catch (Exception e) {
				System.out.println(">>>>>>>  " + names.elementAt(i) + " " + e);
				players[i] = null;
			}
		}
		return players;
	}
}
