/*
 * Keeps a paged list of songs from getRankingJsonData in listAll, which the SongsListAdapter
 * shares and draws. The first inflaterView call sets up the view and starts loading page 0.
 * Pulling down resets page to 0, pulling up increments it, and each pull runs GetSongsListThread
 * behind the progress dialog. TaskMain fetches up to 15 songs into list, and OnTaskDone folds them
 * into listAll, replacing on page 0 and appending on later pages. A tap highlights the row and
 * sends its Song through the application handler.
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

public class RankingFragment extends SupportFragment implements XListView.IXListViewListener {

    private View fragmentView;

    private XListView listview;
    private SongsListAdapter adapter;
    private List<Song> list;
    private List<Song> listAll;
    /**
     * Zero-based number of the page last requested, with 15 songs per page.
     */
    private int page;
    private GetSongsList getSongsList;
    private ThreadWithProgressDialog dialog;
    private Handler handler;

    public RankingFragment() {
        page=0;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {// 这个方法继承自org.kymjs.kjframe.ui.SupportFragment<br>

        // Setup and the initial load are guarded by this check, so they run only for the first
        // call, and later calls reuse the cached view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_notice_list,
                    container, false);
            getSongsList = new GetSongsList();
            list = new ArrayList<>();
            listAll = new ArrayList<>();
            handler = BaseApp.app.getHandler();
            listview = (XListView) fragmentView.findViewById(R.id.listview_notice_list);
            listview.setXListViewListener(this);
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(true);
            // listAll is handed to the adapter directly, so changing it and calling
            // notifyDataSetChanged is enough to update the rows.
            adapter = new SongsListAdapter(getActivity(), listAll);
            listview.setAdapter(adapter);

            dialog = new ThreadWithProgressDialog();
            dialog.Run(getActivity(), new GetSongsListThread(), "加载中...") ;
        }
        return fragmentView;
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // listview must already exist, so this needs inflaterView to have run.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted because the list view's position runs one ahead of the row's
                // index in listAll.
                adapter.setSelectedPosition(position-1);
                adapter.notifyDataSetInvalidated();
                Message msg = new Message();
                msg.obj = listAll.get(position-1);
                // The tapped Song travels in obj, and what stays at 0.
                handler.sendMessage(msg);
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is cached across view lifecycles, so it is pulled out of its old parent to let
        // a later inflaterView attach it again.
        if (fragmentView != null) {
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the same name in onPause for analytics page timing.
        MobclickAgent.onPageStart("CFrag"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CFrag");
    }
    @Override
    public void onRefresh() {
        // A refresh asks for page 0 again. listAll is emptied only when songs come back, so a
        // refresh that returns nothing leaves the old rows showing.
        page = 0;
        dialog.Run(getActivity(), new GetSongsListThread(), "加载中...") ;

    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before fetching. OnTaskDone undoes the step when nothing comes
        // back.
        page++;
        dialog.Run(getActivity(), new GetSongsListThread(), "加载中...") ;
    }

    private class GetSongsListThread implements ThreadWithProgressDialogTask {



        @Override
        public boolean TaskMain() {
            // Stores the fetched page in the shared list field, which OnTaskDone consumes.
            list = getSongsList.getRankingJsonData(page, 15);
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
            // A null or empty page keeps the current rows, shows the toast and steps page back, so
            // the next load more asks for that page again.
            if (list != null && list.size() > 0) {
                if (page==0) {
                    // For example, on page 0 the 15 fetched songs replace the list, and on page 3
                    // they are added after the 45 already shown for 60.
                    listAll.clear();
                }

                listAll.addAll(list);
                // After addAll the songs live in listAll as well, so emptying list here does not
                // affect the rows.
                list.clear();
                adapter.notifyDataSetChanged();
            } else {
                if (page > 0) {
                    page--;
                }
                ToastShow.shortMessage(getActivity(), "没有更多数据了");
            }
            return true;
        }

    }

}
