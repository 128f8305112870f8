/*
 * Holds at most one MediaPlayer. Each play releases the previous player, then builds, prepares and
 * starts a new one for the file's path. Any failure releases the new player again.
 */
package cn.com.obrafen.lohas.activity.note;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * Plays a recorded sound file once; a new play stops the one before.
 */
public class MusicPlayer {

	private MediaPlayer player;

	public MusicPlayer(Context context) {
	}

	public void playMicFile(File file) {
		stopPlayer();
		if (file == null || !file.exists()) {
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(file.getAbsolutePath());
			// prepare() is synchronous, so the caller waits until the file is ready to play.
			player.prepare();
			player.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			stopPlayer();
		}
	}

	public void stopPlayer() {
		if (player != null) {
			// A released MediaPlayer cannot be reused, so the reference is cleared.
			player.release();
			player = null;
		}
	}
}
