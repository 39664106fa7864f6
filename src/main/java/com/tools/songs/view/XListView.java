/*
 * A ListView with a TextView header that grows as the user drags down at the top, and a TextView
 * footer that asks for more data on click. Each trigger calls the IXListViewListener and sets a
 * flag: refreshing or loading. The flag blocks another trigger until the owner calls stopRefresh
 * or stopLoadMore once its data has arrived. The header's height is kept in pullHeight, which
 * decides on release whether a refresh starts.
 */
package com.tools.songs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击加载更多的列表：头部占第 0 个位置，尾部为“加载更多”
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 头部拉出这个高度(dp)后松手即刷新 */
	private static final int REFRESH_HEIGHT = 60;

	private IXListViewListener listener;
	private TextView header;
	private TextView footer;
	private boolean pullRefreshEnable;
	private boolean pullLoadEnable;
	/**
	 * Both flags are set when a callback fires and cleared only by stopRefresh or stopLoadMore.
	 */
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no gesture is in progress, so MOVE events are ignored until a DOWN records a start
	 * point.
	 */
	private float lastY = -1;
	private int pullHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// The header starts collapsed at height zero.
		setHeaderHeight(0);
		// Not selectable, so tapping the header fires no item click.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		footer.setText("加载更多");
		// Hidden until setPullLoadEnable(true).
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoadEnable && !loading && listener != null) {
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh, touches go straight to ListView, so the header keeps its height until
		// stopRefresh.
		if (pullRefreshEnable && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 只在列表顶部下拉时拉出头部，拉动距离的一半为头部高度
				if (lastY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() > lastY) {
					// The header height is half the drag. Example: DOWN at y=10 and MOVE at y=410
					// give (410-10)/2 = 200 px. Moving back above the start point fails the check,
					// so the header keeps its last height.
					setHeaderHeight((int) (ev.getRawY() - lastY) / 2);
					header.setText(pullHeight >= dp(REFRESH_HEIGHT) ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				// The height set by the last MOVE decides. Without a listener the header simply
				// collapses.
				if (pullHeight >= dp(REFRESH_HEIGHT) && listener != null) {
					refreshing = true;
					header.setText("正在刷新...");
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				break;
			}
		}
		// The event always reaches ListView, so the list still scrolls while the header grows.
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		pullHeight = height;
		header.setHeight(height);
	}

	private int dp(int value) {
		// Converts dp to pixels, truncated. Example: 60 at density 2.0 gives 120, and at 1.5 gives
		// 90.
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
