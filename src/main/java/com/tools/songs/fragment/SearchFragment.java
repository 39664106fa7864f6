/*
 * Shows a hot-search song list on first display and replaces it with search results when the user
 * submits a non-empty query. Both loads go through ThreadWithProgressDialog with a
 * GetHotSongsListThread: TaskMain fetches through one shared GetSongsList, and OnTaskDone swaps
 * the fetched rows into list and a new SongsListAdapter. Tapping a row posts the matching Song
 * from list to the handler taken from BaseApp. The inflated view is kept across view destruction,
 * so setup and the first hot-list load happen once per fragment instance.
 */
package com.tools.songs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tools.songs.BaseApp;
import com.tools.songs.R;
import com.tools.songs.adapter.SongsListAdapter;
import com.tools.songs.bean.Song;
import com.tools.songs.interfaces.GetSongsList;
import com.tools.songs.utils.ThreadWithProgressDialog;
import com.tools.songs.utils.ThreadWithProgressDialogTask;
import com.tools.songs.utils.ToastShow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class SearchFragment extends SupportFragment{
	private View rootView;
	@BindView(id = R.id.layout_fragment_sousuo)
	private LinearLayout layout;
	@BindView(id = R.id.edit_title_fragmenttitle)
	private EditText edit_sousuo;
	@BindView(id = R.id.btn_fragment_sousuo)
	private Button btn_sousuo;
	@BindView(id = R.id.listview_hotsearch_list)
	private ListView listview;
	private Handler handler;
	private ThreadWithProgressDialog dialog;
	private SongsListAdapter adapter;
	private GetSongsList getSongsList;
	private List<Song> list;
	private String content;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing rootView skips re-inflation and the hot-list reload when the view is recreated;
		// onDestroyView detaches it from its old parent so it can be attached again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_search_main,
					container, false);
			list = new ArrayList<Song>();
			getSongsList = new GetSongsList();
			handler = BaseApp.app.getHandler();
			dialog = new ThreadWithProgressDialog();
			dialog.Run(getActivity(), new GetHotSongsListThread(1), "加载中...");
		}
		return rootView;
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg = Message.obtain();
				// position indexes list, which holds the rows given to the current adapter, so the
				// tapped row and the sent Song match.
				msg.obj = list.get(position);
				handler.sendMessage(msg);
			}
		});
		btn_sousuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				// content is a field because the search task reads it in TaskMain; it is set here
				// before dialog.Run starts that task.
				content = edit_sousuo.getText().toString().trim();
				if (content.equals("")) {
					ToastShow.shortMessage(getActivity(), "搜索内容不能为空");
				} else {
					dialog.Run(getActivity(), new GetHotSongsListThread(2),
							"加载中...");
				}
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchFragment");
		// Hiding the keyboard here keeps it from staying up after the fragment leaves the screen.
		hideKeyboard();
	}
	
	/**
	 * 隐藏虚拟键盘
	 */
	private void hideKeyboard() {
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_sousuo.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private class GetHotSongsListThread implements ThreadWithProgressDialogTask{
		/** 1-热搜列表 2-搜索 */
		private int index=-1;
		/** The rows fetched; list, which taps read, takes them only when they are shown. */
		private List<Song> result;
		
		public GetHotSongsListThread(int index){
			this.index=index;
		}
		
		@Override
		public boolean TaskMain() {
			// Search asks for page 0 with at most 50 rows; any index other than 1 or 2 leaves
			// result null.
			if (index==1) {
				result = getSongsList.getHotJsonData();
			}
			if (index==2) {
				result = getSongsList.getJsonDataByContent(0, 50, content);
			}
			// Always reports success; a null result is handled in OnTaskDone.
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			if (result!=null) {
				list = result;
				adapter = new SongsListAdapter(getActivity(),
						list);
				listview.setAdapter(adapter);
			}
			else {
				ToastShow.shortMessage(getActivity(), "加载失败，请检查网络");
			}
			return false;
		}
	}
}
