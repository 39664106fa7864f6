/*
 * As a Thread, loads a non-null Song into the SongsPlayer singleton and starts playback from
 * run(); a null song does nothing.
 */
package com.tools.songs.helper;

import android.content.Context;

import com.tools.songs.bean.Song;
import com.tools.songs.utils.SongsPlayer;

public class PlayerHelper extends Thread{
	private Context context;
	private Song song;

	public PlayerHelper(Context context,Song song) {
		super();
		this.context=context;
		this.song=song;
	}

	@Override
	public void run() {
		super.run();
		if (song!=null) {
			SongsPlayer.getInstance().setUp(song);
			SongsPlayer.getInstance().play();
		}
	}
	
}
