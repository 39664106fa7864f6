/*
 * Exercises the song lists against the server, reached over http through the proxy settings. Each
 * page of the tab pager is an XListView that loads 15 songs at a time and fetches more when its
 * footer is clicked. A pull refresh reloads from page one. A failed fetch shows the end-of-data
 * toast and keeps its place. The tests also cover the tab strip, row highlight and playback, the
 * search screen's hot list and matches, and an unreachable server.
 */
package com.tools.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.songs.activity.MainActivity;
import com.tools.songs.interfaces.GetSongsList;
import com.tools.songs.utils.SongsPlayer;
import com.tools.songs.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

public class SongListsTest extends AppTestCase {

	@Test
	public void firstTabLoadsPagesRefreshesAndShowsRows() throws Exception {
		MainActivity main = startMain();
		click(main, R.id.btn_main_notice);
		final XListView list = currentList(main);
		// The first page holds 15 songs.
		waitFor(() -> songs(list) == 15);
		// Position 1 is the first song, because the header is at position 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("1", text(row, R.id.tv_songslist_item_id));
		assertEquals("日韩铃声·晨光", text(row, R.id.tv_songslist_songname));
		assertEquals("01:50", text(row, R.id.tv_songslist_length));
		// Long names are cut short and end in three dots.
		assertEquals("短信铃声·追梦（加长版完整版高清...", text(list.getAdapter().getView(5, null, list), R.id.tv_songslist_songname));
		// Position 16 is the header plus 15 songs, which makes it the footer.
		list.getAdapter().getView(16, null, list).performClick(); // footer: load more
		waitFor(() -> songs(list) == 30);
		// Ids continue across pages: the 16th song row carries id 16.
		assertEquals("16", text(list.getAdapter().getView(16, null, list), R.id.tv_songslist_item_id));
		// A failed load more is asked again on the next one: no page is skipped.
		String port = System.getProperty("http.proxyPort");
		// Port 1 makes the next request fail to connect. The list then shows the end-of-data toast
		// even though more pages exist.
		System.setProperty("http.proxyPort", "1");
		list.getAdapter().getView(31, null, list).performClick();
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// Restores the real port so the retry reaches the server.
		System.setProperty("http.proxyPort", port);
		// Position 31 is the footer again: header plus 30 songs.
		list.getAdapter().getView(31, null, list).performClick();
		waitFor(() -> songs(list) > 30);
		// 40 means the retry asked for the page after song 30 and got the last 10, so the failed
		// page was not counted as loaded.
		assertEquals(40, songs(list));
		// A 400 px drag makes a 200 px header, past dp(60) unless the density exceeds 3.3. The
		// refresh reloads page one, leaving 15 songs.
		pull(list, 400);
		waitFor(() -> songs(list) == 15);
	}

	@Test
	public void tappedTabShowsItsPageAndEndOfListToasts() throws Exception {
		MainActivity main = startMain();
		click(main, R.id.btn_main_notice);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(0);
		// Eleven tabs, one for each pager page.
		assertEquals(11, tabs.getChildCount());
		// The tap moves the pager, and markTab then marks tab 3 as selected.
		tabs.getChildAt(3).performClick();
		idle();
		assertEquals(3, ((ViewPager) main.findViewById(R.id.sliding_pager)).getCurrentItem());
		assertTrue(tabs.getChildAt(3).isSelected());
		final XListView list = currentList(main);
		// This page holds only 5 songs, so the footer sits at position 6 and load more finds
		// nothing.
		waitFor(() -> songs(list) == 5);
		assertEquals("流行铃声·花开", text(list.getAdapter().getView(1, null, list), R.id.tv_songslist_songname));
		list.getAdapter().getView(6, null, list).performClick();
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, songs(list));
	}

	@Test
	public void tappedRowIsHighlightedAndPlays() throws Exception {
		// Registers media for song 39's address so the shadow player can start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://songs-api.example/audio/39.wav"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		MainActivity main = startMain();
		click(main, R.id.btn_main_notice);
		final XListView list = currentList(main);
		waitFor(() -> songs(list) == 15);
		// Position 2 is the second song row, which on this tab is id 39.
		list.performItemClick(list.getChildAt(2), 2, 2);
		idle();
		assertEquals(39, BaseApp.app.getSong().getSong_id());
		final MediaPlayer player = ReflectionHelpers.getField(SongsPlayer.getInstance(), "player");
		waitFor(() -> player.isPlaying());
		assertEquals(DataSource.toDataSource("http://songs-api.example/audio/39.wav"), shadowOf(player).getDataSource());
		// Measure and layout make the list create child views. With the list at the top, child
		// index matches position.
		list.measure(0, 0);
		list.layout(0, 0, 720, 1200);
		// The tapped row gets the highlight colour, and row 1 keeps 0, which is Color.TRANSPARENT.
		assertEquals(Color.rgb(86, 171, 228), color(list.getChildAt(2)));
		assertEquals(0, color(list.getChildAt(1)));
	}

	@Test
	public void searchShowsHotListThenMatchesAndRefusesBlank() throws Exception {
		MainActivity main = startMain();
		click(main, R.id.btn_main_search);
		final ListView list = (ListView) main.findViewById(R.id.listview_hotsearch_list);
		// The adapter is null until the hot list loads. It then shows 10 entries before any
		// search.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		EditText edit = (EditText) main.findViewById(R.id.edit_title_fragmenttitle);
		// A query of only spaces is refused, and the keyboard is not left showing.
		edit.setText("  ");
		click(main, R.id.btn_fragment_sousuo);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		// The query keeps its trailing space and still matches 5 songs.
		edit.setText("幽默 ");
		click(main, R.id.btn_fragment_sousuo);
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("幽默搞笑铃声·雨夜", text(list.getAdapter().getView(4, null, list), R.id.tv_songslist_songname));
		// This list has no header, so position 4 is the fifth result, song id 5.
		list.performItemClick(null, 4, 4);
		idle();
		assertEquals(5, BaseApp.app.getSong().getSong_id());
		// A tap while the next search is still loading plays the row shown.
		edit.setText("雨夜");
		// A snapshot of live threads, so the loop below joins only the threads this click starts.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		main.findViewById(R.id.btn_fragment_sousuo).performClick();
		for (Thread worker : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(worker)) {
				worker.join(10000); // fetched, not yet shown: the main looper has not run since
			}
		}
		// Row 3 of the list still on screen holds song 13, and that is what plays.
		list.performItemClick(null, 3, 3);
		idle();
		assertEquals(13, BaseApp.app.getSong().getSong_id());
	}

	@Test
	public void unreachableServerGivesAnEmptyListAndTheEndToast() throws Exception {
		System.setProperty("http.proxyPort", "1"); // nothing listens there
		// Called directly: a failed fetch gives an empty list, not an exception.
		assertEquals(0, new GetSongsList().getNewJsonData(0, 15).size());
		MainActivity main = startMain();
		click(main, R.id.btn_main_notice);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, songs(currentList(main)));
	}

	private static XListView currentList(MainActivity main) {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, which
		// locates the visible page's fragment.
		int page = ((ViewPager) main.findViewById(R.id.sliding_pager)).getCurrentItem();
		return (XListView) main.getSupportFragmentManager().findFragmentById(R.id.layout_main_content)
				.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.sliding_pager + ":" + page)
				.getView();
	}

	/** Rows less the header and the footer. */
	private static int songs(ListView list) {
		return list.getAdapter().getCount() - 2;
	}

	private static void pull(View list, int distance) {
		long t = SystemClock.uptimeMillis();
		// DOWN at y=10, then MOVE and UP at y=10+distance, 50 ms apart. The single MOVE sets the
		// header height that UP then judges.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	private static int color(View row) {
		// The row's background must be a plain ColorDrawable, or the cast throws.
		return ((ColorDrawable) row.findViewById(R.id.layout_notice_list_item).getBackground()).getColor();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
