/*
 * As a Thread, opens KJDB with the name "Song" and saves a non-null Song from run(); a null song
 * leaves storage untouched.
 */
package com.tools.songs.helper;

import android.content.Context;

import com.tools.songs.bean.Song;

import org.kymjs.kjframe.KJDB;

public class ShoucangHelper extends Thread{
	private Context context;
	private Song song;
	private KJDB db;

	public ShoucangHelper(Context context, Song song) {
		super();
		this.context = context;
		this.song = song;
	}

	@Override
	public void run() {
		super.run();
		if (song!=null) {
			db=KJDB.create(context,"Song");
			db.save(song);
		}
	}
	
}
