/*
 * Shows a pull-to-refresh, load-more list of songs fetched 15 per page from GetSongsList with the
 * fixed third argument 3. Each fetch is a GetSongsListThread task run through
 * ThreadWithProgressDialog. TaskMain stores the page in the list field, and OnTaskDone merges it
 * into listAll, which the adapter displays. The page field is shared: onRefresh resets it,
 * onLoadMore advances it and an empty fetch steps it back.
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

public class AnimeGameFragment extends SupportFragment implements XListView.IXListViewListener {
	private View fragmentView;
	private XListView listview;
	private List<Song> list, listAll;
	private SongsListAdapter adapter;

	private GetSongsList getSongsList;
	private ThreadWithProgressDialog dialog;
	private int page = 0;
	private Handler handler;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and all list state are built only once and then reused when the view is
		// recreated, so the loaded songs and page survive, and the first page is requested only
		// here.
		if (null == fragmentView) {
			fragmentView = inflater.inflate(R.layout.fragment_notice_list, container,
					false);
			getSongsList = new GetSongsList();
			list = new ArrayList<Song>();
			listAll = new ArrayList<Song>();
			handler = BaseApp.app.getHandler();
			listview = (XListView) fragmentView
					.findViewById(R.id.listview_notice_list);
			listview.setXListViewListener(this);
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			// The adapter holds listAll itself, so OnTaskDone changes the rows by editing that
			// list and then notifying.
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
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// list positions are shifted by one for the pull-refresh header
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
		// Detaching the cached view from its old parent lets inflaterView hand the same view to a
		// new container, since a view can have only one parent.
		if (null != fragmentView) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FFrag");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FFrag");
	}

	@Override
	public void onRefresh() {
		page = 0;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	@Override
	public void onLoadMore() {
		// Example: after pages 0 and 1 have loaded, page is 1; this makes it 2, and if page 2
		// comes back empty OnTaskDone returns it to 1.
		page++;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	private class GetSongsListThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// The result overwrites the list field, which is the hand-off that OnTaskDone reads.
			list = getSongsList.getJsonDataById(page, 15, 3);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			// Both indicators are stopped because the same task serves a refresh and a load more.
			listview.stopRefresh();
			listview.stopLoadMore();
			// A null or empty result leaves listAll untouched and shows a toast.
			if (null != list && list.size() > 0) {
				// Page 0 comes from a refresh or the first load, so it replaces the rows instead
				// of appending to them.
				if (0 == page)
					listAll.clear();
				listAll.addAll(list);
				list.clear();
				adapter.notifyDataSetChanged();
			} else {
				// The next load more asks for this page again.
				if (0 != page)
					page--;
				ToastShow.shortMessage(getActivity(), "没有更多数据了");
			}
			return false;
		}
	}
}
