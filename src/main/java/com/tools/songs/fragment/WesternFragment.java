/*
 * Shows a pull-to-refresh, load-more list of Song items fetched from GetSongsList with the fixed
 * last argument 7, and posts a tapped song to the app-wide handler from BaseApp. The first
 * inflaterView call builds the view, adapter and lists, then starts the first fetch through
 * ThreadWithProgressDialog. onRefresh and onLoadMore only change page before starting a new
 * GetSongsListThread; its TaskMain fills list, and OnTaskDone merges list into listAll, which the
 * adapter displays. Page views are reported to Umeng analytics as "JFrag".
 */
package com.tools.songs.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tools.songs.BaseApp;
import com.tools.songs.R;
import com.tools.songs.adapter.SongsListAdapter;
import com.tools.songs.bean.Song;
import com.tools.songs.interfaces.GetSongsList;
import com.tools.songs.utils.ThreadWithProgressDialog;
import com.tools.songs.utils.ThreadWithProgressDialogTask;
import com.tools.songs.utils.ToastShow;
import com.tools.songs.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * Paged song list that fetches 15 items per page with the fixed third argument 7. Otherwise it
 * matches DjFragment.
 */
public class WesternFragment extends SupportFragment implements XListView.IXListViewListener {
	private ThreadWithProgressDialog dialog;
	private XListView listview;
	/**
	 * Holds only the latest fetched page; OnTaskDone copies it into listAll.
	 */
	private List<Song> list;
	/**
	 * Backing list of the adapter, so it is cleared and appended in place rather than reassigned.
	 */
	private List<Song> listAll;
	private GetSongsList getSongsList;
	private int page = 0;
	private SongsListAdapter adapter;
	private Handler handler;
	private View fragmentView;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Later calls reuse the cached view, so setup and the first fetch run once per instance.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_notice_list, container, false);
			getSongsList = new GetSongsList();
			list = new ArrayList<Song>();
			listAll = new ArrayList<Song>();
			handler = BaseApp.app.getHandler();
			listview = (XListView) fragmentView.findViewById(R.id.listview_notice_list);
			listview.setXListViewListener(this);
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter = new SongsListAdapter(getActivity(), listAll);
			listview.setAdapter(adapter);
			dialog = new ThreadWithProgressDialog();
			dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
		}
		return fragmentView;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// This relies on listview, so it must run after inflaterView.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表头部占一个位置
				adapter.setSelectedPosition(position - 1);
				adapter.notifyDataSetInvalidated();
				Message msg = new Message();
				msg.obj = listAll.get(position - 1);
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view is detached because a View can have only one parent, and inflaterView
		// returns the same view the next time.
		if (fragmentView != null) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("JFrag");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("JFrag");
	}

	@Override
	public void onRefresh() {
		page = 0;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	@Override
	public void onLoadMore() {
		// Incremented first so that the new task fetches the following page; OnTaskDone undoes
		// this if nothing comes back.
		page++;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	private class GetSongsListThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			list = getSongsList.getJsonDataById(page, 15, 7);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			listview.stopRefresh();
			listview.stopLoadMore();
			// A null or empty page leaves listAll as it is, and page steps back.
			if (list != null && list.size() > 0) {
				// A refresh replaces what is shown; any later page is appended to it.
				if (page == 0) {
					listAll.clear();
				}
				listAll.addAll(list);
				// listAll already holds the song references, so emptying list does not change what
				// is displayed.
				list.clear();
				adapter.notifyDataSetChanged();
			} else {
				// Example: with pages 0 to 2 loaded, load more asks for page 3; if that is empty,
				// page drops back to 2, so the next pull asks for 3 again.
				if (page > 0) {
					page--;
				}
				ToastShow.shortMessage(getActivity(), "没有更多数据了");
			}
			return false;
		}

	}
}
