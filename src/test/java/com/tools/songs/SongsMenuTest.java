/*
 * Checks the popup menu's share, setting and shoucang items, each of which acts on the app's
 * current song. play() makes a song current by posting it to the app handler, the same way a list
 * does. Without a current song every item toasts "无当前播放歌曲". Share sends the song's link through a
 * chooser. Setting as laidian writes the file under SongsDownload and makes its MediaStore row the
 * default ringtone. A favourite is stored once in the KJDB "Song" database.
 */
package com.tools.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.tools.songs.activity.MainActivity;
import com.tools.songs.bean.Song;

import org.junit.Test;
import org.kymjs.kjframe.KJDB;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SongsMenuTest extends AppTestCase {

	@Test
	public void withoutCurrentSongEachItemSaysSo() {
		MainActivity main = startMain();
		for (int item : new int[] { R.id.btn_pop_share, R.id.btn_pop_setting, R.id.btn_pop_shoucang }) {
			// Reset so each check reads this item's toast, not the previous item's.
			ShadowToast.reset();
			click(openMenu(main), item);
			assertEquals("无当前播放歌曲", ShadowToast.getTextOfLatestToast());
		}
		// None of the three items starts an activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void shareSendsTheSongLink() {
		MainActivity main = startMain();
		play(song(7));
		click(openMenu(main), R.id.btn_pop_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with a newline and then the detail link for song 7.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("\nhttp://m.songs-share.example/index.php/Index/detail/id/7.html"));
	}

	@Test
	public void settingAsRingtoneDownloadsAndMakesItTheDefault() {
		MainActivity main = startMain();
		play(song(12));
		click(openMenu(main), R.id.btn_pop_setting);
		// No polling follows, so the file and the ringtone entry must be in place by the end of
		// this click and idle.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_setting_laidian);
		File file = new File(Environment.getExternalStorageDirectory(), "SongsDownload/12.wav");
		// More than 44 bytes, the size of a bare WAV header, so audio data was written.
		assertTrue(file.length() > 44);
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
		Cursor row = main.getContentResolver().query(ringtone, null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("12.wav", row.getString(row.getColumnIndex(MediaStore.MediaColumns.TITLE)));
		assertEquals(1, row.getInt(row.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)));
		// The row's DATA path points at a file the same size as the downloaded one.
		assertEquals(file.length(), new File(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA))).length());
		assertEquals("铃声设置成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteIsSavedOnce() {
		MainActivity main = startMain();
		play(song(3));
		click(openMenu(main), R.id.btn_pop_shoucang);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		click(openMenu(main), R.id.btn_pop_shoucang);
		// The second press finds the song already stored and adds nothing.
		assertEquals("已存在收藏列表", ShadowToast.getTextOfLatestToast());
		assertEquals(1, KJDB.create(main, "Song").findAll(Song.class).size());
	}

	static View openMenu(Activity activity) {
		click(activity, R.id.btn_songs_menu);
		// The menu is a PopupWindow, and its content view holds the item buttons.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** What a list does with a tapped song. */
	static void play(Song song) {
		Message msg = Message.obtain();
		// The handler reads the Song from msg.obj, and msg.what stays 0.
		msg.obj = song;
		BaseApp.app.getHandler().sendMessage(msg);
		idle();
	}

	static Song song(int id) {
		// Each song gets the name 铃声<id>, length "65" and an address ending <id>.wav, the file
		// that setting it as a ringtone downloads.
		Song song = new Song();
		song.setSong_id(id);
		song.setSong_name("铃声" + id);
		song.setSong_length("65");
		song.setSong_url("http://songs-api.example/audio/" + id + ".wav");
		return song;
	}
}
