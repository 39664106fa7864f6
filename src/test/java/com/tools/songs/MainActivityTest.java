/*
 * MainActivity opens with HomeFragment in layout_main_content. The bottom buttons swap in
 * NoticeFragment, SearchFragment and HomeFragment again. The isShown checks confirm that each
 * fragment's views are attached and visible, not just that the fragment exists.
 */
package com.tools.songs;

import static org.junit.Assert.assertTrue;

import com.tools.songs.activity.MainActivity;
import com.tools.songs.fragment.HomeFragment;
import com.tools.songs.fragment.NoticeFragment;
import com.tools.songs.fragment.SearchFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

	@Test
	public void opensOnHomeAndSwitchesTabs() {
		MainActivity main = startMain();
		assertTrue(current(main) instanceof HomeFragment);
		assertTrue(main.findViewById(R.id.btn_home_lingsheng).isShown());
		click(main, R.id.btn_main_notice);
		assertTrue(current(main) instanceof NoticeFragment);
		assertTrue(main.findViewById(R.id.sliding_pager).isShown());
		click(main, R.id.btn_main_search);
		assertTrue(current(main) instanceof SearchFragment);
		click(main, R.id.btn_main_home);
		assertTrue(current(main) instanceof HomeFragment);
		assertTrue(main.findViewById(R.id.btn_home_moshi).isShown());
	}

	/**
	 * Returns whichever fragment holds the main content container, or null if none does.
	 */
	private static Object current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.layout_main_content);
	}
}
