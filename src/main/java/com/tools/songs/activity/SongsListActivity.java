/*
 * Shows a song list chosen by the "index" intent extra. A value of 0 embeds a NoticeFragment, and
 * 2 fills this activity's ListView with saved songs from AppTools.getShoucang. Any other value
 * fills neither. Clicking a saved song posts it to BaseApp's handler, which plays it.
 */
package com.tools.songs.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tools.songs.BaseApp;
import com.tools.songs.R;
import com.tools.songs.adapter.SongsListAdapter;
import com.tools.songs.bean.Song;
import com.tools.songs.fragment.NoticeFragment;
import com.tools.songs.utils.AppTools;
import com.tools.songs.view.SongsMenu;

import java.util.List;

/**
 * 歌曲列表：index 0 为铃声列表，2 为收藏列表
 */
public class SongsListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_songs_list);
		findViewById(R.id.btn_songs_menu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new SongsMenu(SongsListActivity.this, BaseApp.app.getSong()).show(v);
			}
		});
		// The value is 0 when the extra is missing.
		int index = getIntent().getIntExtra("index", 0);
		if (index == 0) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout_songslist_content, new NoticeFragment()).commit();
		} else if (index == 2) {
			// final so the click listener can read it.
			final List<Song> list = AppTools.getShoucang(this);
			ListView listview = (ListView) findViewById(R.id.listview_songslist);
			listview.setAdapter(new SongsListAdapter(this, list));
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Message msg = Message.obtain();
					// No header is added to this ListView, so position is used as the list index
					// directly.
					msg.obj = list.get(position);
					BaseApp.app.getHandler().sendMessage(msg);
				}
			});
		}
	}
}
