/*
 * Covers favourites. One test saves the playing song from the popup menu, opens the favourites
 * list from home and taps the row to play it. The other shows that setShoucang toggles: one call
 * stores the song, the next removes it. Each getShoucang call returns a new list, not a view of
 * stored data.
 */
package com.tools.songs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.songs.activity.MainActivity;
import com.tools.songs.activity.SongsListActivity;
import com.tools.songs.bean.Song;
import com.tools.songs.utils.AppTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FavouritesTest extends AppTestCase {

	@Test
	public void songSavedFromMenuShowsInFavouritesAndPlays() {
		MainActivity main = startMain();
		// Song 21 is current when the menu's favourite button is pressed. Song 22 then replaces
		// it, so a list holding only 21 shows that the saved song is the one current at the press.
		SongsMenuTest.play(SongsMenuTest.song(21));
		click(SongsMenuTest.openMenu(main), R.id.btn_pop_shoucang);
		SongsMenuTest.play(SongsMenuTest.song(22));
		click(main, R.id.btn_home_shoucang);
		SongsListActivity favourites = startNext(SongsListActivity.class);
		// The home favourites button opens the list screen with extra index 2.
		assertEquals(2, favourites.getIntent().getIntExtra("index", -1));
		ListView list = (ListView) favourites.findViewById(R.id.listview_songslist);
		assertEquals(1, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_songslist_songname);
		assertEquals("铃声21", name.getText().toString());
		// The count of 1 shows this list has no header, so position 0 is the saved song itself.
		list.performItemClick(null, 0, 0);
		idle();
		assertEquals(21, BaseApp.app.getSong().getSong_id());
	}

	@Test
	public void setShoucangTogglesWhatGetShoucangReturns() {
		Context context = RuntimeEnvironment.getApplication();
		// The first call for an id that is not stored saves it and toasts "已收藏". The same call
		// again deletes it and toasts "已取消".
		AppTools.setShoucang(context, 8, "铃声8", "1.1M", "42", "http://songs-api.example/audio/8.wav");
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		List<Song> stored = AppTools.getShoucang(context);
		assertEquals(1, stored.size());
		assertEquals(8, stored.get(0).getSong_id());
		assertEquals("42", stored.get(0).getSong_length());
		assertEquals("http://songs-api.example/audio/8.wav", stored.get(0).getSong_url());
		AppTools.setShoucang(context, 8, "铃声8", "1.1M", "42", "http://songs-api.example/audio/8.wav");
		assertEquals("已取消", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppTools.getShoucang(context).size());
		assertEquals(1, stored.size()); // a later call leaves the list shown before as it was
	}
}
