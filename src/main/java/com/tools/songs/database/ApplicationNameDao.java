/*
 * Wraps the private "Song" database to check, add and remove saved songs by song_id. The
 * constructor opens the database and makes sure the table exists, so each method can be called
 * right after construction.
 */
package com.tools.songs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 收藏表：与 KJDB.create(context, "Song") 读写同一个库、同一张 Song 表
 */
public class ApplicationNameDao {
	private SQLiteDatabase db;

	public ApplicationNameDao(Context context) {
		db = context.openOrCreateDatabase("Song", Context.MODE_PRIVATE, null);
		// 列与 KJDB 按 Song 的字段建的表相同，先建者生效
		db.execSQL("CREATE TABLE IF NOT EXISTS Song (song_id INTEGER, song_name TEXT, song_url TEXT, "
				+ "song_length TEXT, song_fenlei TEXT, song_size TEXT)");
	}

	/**
	 * Returns true when at least one row has this id. The finally block closes the cursor even if
	 * moveToFirst throws.
	 */
	public boolean isQuery(int songId) {
		Cursor cursor = db.rawQuery("SELECT song_id FROM Song WHERE song_id=?",
				new String[] { String.valueOf(songId) });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Nothing here checks for an existing row, so inserting the same id twice stores two rows.
	 * song_fenlei is left null.
	 */
	public void insert(int songId, String songName, String songSize, String songLength, String songUrl) {
		ContentValues values = new ContentValues();
		values.put("song_id", songId);
		values.put("song_name", songName);
		values.put("song_size", songSize);
		values.put("song_length", songLength);
		values.put("song_url", songUrl);
		db.insert("Song", null, values);
	}

	public void delete(int songId) {
		// Removes every row with this id, duplicates included.
		db.delete("Song", "song_id=?", new String[] { String.valueOf(songId) });
	}
}
