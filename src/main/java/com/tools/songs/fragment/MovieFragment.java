/*
 * Lists songs 15 per page from GetSongsList with the fixed third argument 2, with pull-to-refresh
 * and load-more. Fetches run as GetSongsListThread tasks through ThreadWithProgressDialog.
 * TaskMain leaves a page in the list field, and OnTaskDone moves it into listAll, the list the
 * adapter shows. The page field links the gestures and the task: refresh sets it to 0, load more
 * adds one, and an empty result takes one back.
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

public class MovieFragment extends SupportFragment implements XListView.IXListViewListener {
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
		// All list state is set up only on the first inflation, and the first page is fetched
		// then; later calls reuse the cached view and its loaded rows.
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
			// The adapter shows listAll directly, so adding to or clearing it followed by a notify
			// call updates the rows.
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
		// The cached view must leave its old parent before inflaterView can return it to a new
		// container.
		if (null != fragmentView) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause so Umeng analytics records the EFrag page.
		MobclickAgent.onPageStart("EFrag");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EFrag");
	}

	@Override
	public void onRefresh() {
		page = 0;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	@Override
	public void onLoadMore() {
		// Example: page 0 is shown, this asks for page 1, and an empty reply makes OnTaskDone set
		// page back to 0.
		page++;
		dialog.Run(getActivity(), new GetSongsListThread(), "加载中...");
	}

	private class GetSongsListThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// The fetched page replaces the list field that OnTaskDone reads next.
			list = getSongsList.getJsonDataById(page, 15, 2);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			// Both are stopped since either gesture may have started this task.
			listview.stopRefresh();
			listview.stopLoadMore();
			if (null != list && list.size() > 0) {
				// A page 0 result comes from refresh or the first load, so it replaces the old
				// rows rather than adding to them.
				if (0 == page)
					listAll.clear();
				listAll.addAll(list);
				// The songs are already in listAll, so emptying the fetched list does not change
				// the rows.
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
