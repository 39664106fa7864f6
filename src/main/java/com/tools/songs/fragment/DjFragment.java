/*
 * Shows a song list with pull-to-refresh and load-more, filling listAll page by page through
 * GetSongsListThread tasks run by ThreadWithProgressDialog. The list field carries each fetched
 * page from TaskMain to OnTaskDone. The page field, shared by onRefresh, onLoadMore and the task,
 * holds the page last asked for. A row tap selects it in the adapter and sends its Song as a
 * Message to the handler from BaseApp.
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
 * Paged song list that fetches 15 items per page with the fixed third argument 6.
 * WesternFragment and JapanKoreaFragment differ only in that argument.
 */
public class DjFragment extends SupportFragment implements XListView.IXListViewListener {
	private ThreadWithProgressDialog dialog;
	private XListView listview;
	private List<Song> list;
	private List<Song> listAll;
	private GetSongsList getSongsList;
	private int page = 0;
	private SongsListAdapter adapter;
	private Handler handler;
	private View fragmentView;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Everything below runs only on the first inflation; later calls return the cached view,
		// keeping listAll and page and not fetching again.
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
			// listAll is passed by reference, so the rows shown are whatever that list holds when
			// the adapter is notified.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表头部占一个位置
				adapter.setSelectedPosition(position - 1);
				adapter.notifyDataSetInvalidated();
				Message msg = new Message();
				// With the header at position 0, a tap at position 1 maps to listAll index 0.
				msg.obj = listAll.get(position - 1);
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view is removed from its old parent so that inflaterView can return it to a
		// new container.
		if (fragmentView != null) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the start of the IFrag page for Umeng analytics; onPause ends it under the same
		// name.
		MobclickAgent.onPageStart("IFrag");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IFrag");
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes OnTaskDone clear listAll before adding the fresh first page.
		page = 0;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the fetch, and OnTaskDone undoes this if nothing comes back.
		page++;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	private class GetSongsListThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// Example: on the first load page is 0, so this asks for page 0 with 15 items.
			list = getSongsList.getJsonDataById(page, 15, 6);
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
			// On a null or empty result listAll is left unchanged, and page steps back.
			if (list != null && list.size() > 0) {
				// Only page 0 replaces the rows; any later page is appended after the ones already
				// shown.
				if (page == 0) {
					listAll.clear();
				}
				listAll.addAll(list);
				list.clear();
				adapter.notifyDataSetChanged();
			} else {
				// Example: page 3 empty steps back to 2, so the next load more asks for 3 again; a
				// failed refresh leaves page at 0.
				if (page > 0) {
					page--;
				}
				ToastShow.shortMessage(getActivity(), "没有更多数据了");
			}
			return false;
		}

	}
}
