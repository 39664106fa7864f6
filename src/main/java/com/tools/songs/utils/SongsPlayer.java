package com.tools.songs.utils;

import android.media.MediaPlayer;

import com.tools.songs.bean.Song;

/**
 * @Description: 全局唯一的歌曲播放器
 */
public class SongsPlayer {
	private static SongsPlayer instance;
	private MediaPlayer player = new MediaPlayer();

	public static synchronized SongsPlayer getInstance() {
		if (instance == null) {
			instance = new SongsPlayer();
		}
		return instance;
	}

	/**
	 * Stops what is playing and prepares the song's URL; a failure is only printed.
	 */
	public synchronized void setUp(Song song) {
		try {
			player.reset();
			player.setDataSource(song.getSong_url());
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void play() {
		try {
			player.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
