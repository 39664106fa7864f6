/*
 * Plain data holder for one song. Each field has a setter, but only id, name, url and length have
 * getters.
 */
package com.tools.songs.bean;

/**
 * 歌曲：KJDB 把每个字段存为 "Song" 表的一列
 */
public class Song {
	/**
	 * ApplicationNameDao's Song table stores this column as INTEGER and the others as TEXT.
	 */
	private int song_id;
	private String song_name;
	private String song_url;
	private String song_length;
	private String song_fenlei;
	private String song_size;

	public int getSong_id() {
		return song_id;
	}

	public void setSong_id(int song_id) {
		this.song_id = song_id;
	}

	public String getSong_name() {
		return song_name;
	}

	public void setSong_name(String song_name) {
		this.song_name = song_name;
	}

	public String getSong_url() {
		return song_url;
	}

	public void setSong_url(String song_url) {
		this.song_url = song_url;
	}

	public String getSong_length() {
		return song_length;
	}

	public void setSong_length(String song_length) {
		this.song_length = song_length;
	}

	public void setSong_fenlei(String song_fenlei) {
		this.song_fenlei = song_fenlei;
	}

	public void setSong_size(String song_size) {
		this.song_size = song_size;
	}
}
