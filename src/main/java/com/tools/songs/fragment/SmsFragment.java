/*
 * Shows a pull-to-refresh, load-more list of Song items fetched from GetSongsList with the fixed
 * last argument 4, and posts a tapped song to the app-wide handler. inflaterView builds the view
 * and all state once and starts the first fetch. onRefresh and onLoadMore only set page and start
 * a new GetSongsListThread, whose TaskMain stores the result in list; OnTaskDone then merges that
 * into listAll, the list the adapter shows. Page views are reported to Umeng analytics as "GFrag".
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

public class SmsFragment extends SupportFragment implements XListView.IXListViewListener {
	private View fragmentView;
	private XListView listview;
	/**
	 * listAll is the adapter's own backing list, so it is only changed in place; list holds just
	 * the latest fetch.
	 */
	private List<Song> list, listAll;
	private SongsListAdapter adapter;

	private GetSongsList getSongsList;
	private ThreadWithProgressDialog dialog;
	private int page = 0;
	private Handler handler;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls return the cached view, so the wiring and the first fetch happen once per
		// fragment instance.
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
		// This uses listview, so it must run after inflaterView.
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
		// A View can have only one parent, so the cached view is detached here for the next
		// inflaterView call to reuse.
		if (null != fragmentView) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GFrag");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GFrag");
	}

	@Override
	public void onRefresh() {
		// Starting again from 0 makes OnTaskDone clear listAll before adding the fresh first page.
		page = 0;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	@Override
	public void onLoadMore() {
		page++;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	private class GetSongsListThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// Overwrites list with whatever the call returns; a null result is handled in
			// OnTaskDone.
			list = getSongsList.getJsonDataById(page, 15, 4);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			// Both indicators stop whichever gesture started the fetch.
			listview.stopRefresh();
			listview.stopLoadMore();
			// Example: a refresh at page 0 that returns nothing leaves page at 0 and listAll as it
			// was, and only the toast appears.
			if (null != list && list.size() > 0) {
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
