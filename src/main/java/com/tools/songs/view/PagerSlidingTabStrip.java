/*
 * Turns a ViewPager's pages into a row of TextView tabs held in a LinearLayout inside this
 * horizontal scroll view. setViewPager reads the adapter's count and titles once and builds the
 * tabs. A tap on a tab sets the pager's current item. The pager's page-change callback and the
 * initial call both go through markTab, which colours the selected tab and scrolls it into view.
 * Calling setViewPager again clears and rebuilds the tabs.
 */
package com.tools.songs.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滑动的标签栏：每页一个标签，点标签切换到该页，当前页的标签高亮
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer);
	}

	public void setViewPager(final ViewPager pager) {
		tabsContainer.removeAllViews();
		// The pager must already have its adapter. The tab count is fixed at this call and does
		// not follow later adapter changes.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Copied into a final local so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(30, 20, 30, 20);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// 替换而不是追加：每次设置只留一个监听
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markTab(position);
			}
		});
		// onPageSelected fires only on later changes, so the page that is already current is
		// marked here.
		markTab(pager.getCurrentItem());
	}

	private void markTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setBackgroundColor(i == position ? Color.rgb(86, 171, 228) : Color.TRANSPARENT);
		}
		// getChildAt returns null for an index out of range, such as any position when there are
		// no tabs, so no scroll happens then.
		View current = tabsContainer.getChildAt(position);
		if (current != null) {
			// Scrolls so the tab's left edge meets the strip's left edge. HorizontalScrollView
			// clamps this near the end of the row.
			smoothScrollTo(current.getLeft(), 0);
		}
	}
}
