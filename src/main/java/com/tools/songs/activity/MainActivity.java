/*
 * Shows one of three fragments in the content area, picked by three tab buttons, and opens a
 * SongsMenu for BaseApp's current song. fragments and tabs are parallel arrays: tabs[i] picks
 * fragments[i].
 */
package com.tools.songs.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.tools.songs.BaseApp;
import com.tools.songs.R;
import com.tools.songs.fragment.HomeFragment;
import com.tools.songs.fragment.NoticeFragment;
import com.tools.songs.fragment.SearchFragment;
import com.tools.songs.view.SongsMenu;

/**
 * 主界面：首页、铃声、搜索三个标签和歌曲菜单按钮
 */
public class MainActivity extends FragmentActivity implements OnClickListener {
	/**
	 * These instances are made once per activity and reused on every tab switch.
	 */
	private Fragment[] fragments = { new HomeFragment(), new NoticeFragment(), new SearchFragment() };
	private int[] tabs = { R.id.btn_main_home, R.id.btn_main_notice, R.id.btn_main_search };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int tab : tabs) {
			findViewById(tab).setOnClickListener(this);
		}
		findViewById(R.id.btn_songs_menu).setOnClickListener(this);
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_songs_menu) {
			// getSong() is null until a song has been picked.
			new SongsMenu(this, BaseApp.app.getSong()).show(v);
		}
		for (int i = 0; i < tabs.length; i++) {
			if (v.getId() == tabs[i]) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			// Only the tab at index is marked selected, and all the others are cleared.
			findViewById(tabs[i]).setSelected(i == index);
		}
		// replace removes any fragment already in the container. For example, the third button
		// gives index 2, which shows the SearchFragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_main_content, fragments[index])
				.commit();
	}
}
