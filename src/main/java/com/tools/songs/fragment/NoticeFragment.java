/*
 * Hosts a tabbed pager of eleven song-category pages: onCreateView inflates the layout, then
 * onStart looks up the ViewPager and tab strip, gives the pager a MyAdapter over titles and binds
 * the strip to the pager. MyAdapter creates each category fragment the first time its position is
 * requested and keeps it in a field of this outer fragment, so the instances outlive each adapter
 * that onStart builds. onResume and onPause bracket the page for MobclickAgent analytics under the
 * name "NoticeFragment".
 */
package com.tools.songs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.songs.R;
import com.tools.songs.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class NoticeFragment extends Fragment{
	@BindView(id = R.id.sliding_pager)
	private ViewPager pager;
	private View root_view;
	private NewestFragment newestFrag;//最新
	private FeaturedFragment featuredFrag;//精选
	private RankingFragment rankingFrag;//排行
	private PopularFragment popularFrag;//流行
	private MovieFragment movieFrag;//影视
	private AnimeGameFragment animeGameFrag;//动漫游戏
	private SmsFragment smsFrag;//短信
	private HumorFragment humorFrag;//幽默搞笑
	private DjFragment djFrag;//DJ舞曲
	private WesternFragment westernFrag;//欧美
	private JapanKoreaFragment japanKoreaFrag;//日韩
	private PagerSlidingTabStrip tabs;
	/**
	 * Tab order is fixed by this array: getCount returns its length and getItem maps positions 0
	 * to 10 to the fragment types in the same order, so adding a title without a matching case
	 * makes getItem return null for that position.
	 */
	String[] titles={"最新","精选","排行","流行","影视","动漫游戏","短信","幽默搞笑","DJ舞曲","欧美","日韩"};

	public NoticeFragment() {
		super();
	}

	public class MyAdapter extends FragmentPagerAdapter {
		String[] _titles;
		public MyAdapter(FragmentManager fm,String[] _titles) {
			super(fm);
			this._titles=_titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		/**
		 * Lazily builds the fragment for a position; e.g. position 3 creates PopularFragment once
		 * and returns that same instance on every later call. FragmentPagerAdapter asks for an
		 * item only when the pager's FragmentManager has not already added that page.
		 */
		@Override
		public Fragment getItem(int position) {
			SupportFragment fragment = null;
			switch (position) {
			case 0:
				if (newestFrag == null) {
					newestFrag = new NewestFragment();
				}
				fragment = newestFrag;
				break;
			case 1:
				if (featuredFrag == null) {
					featuredFrag = new FeaturedFragment();
				}
				fragment = featuredFrag;
				break;
			case 2:
				if (rankingFrag == null) {
					rankingFrag = new RankingFragment();
				}
				fragment = rankingFrag;
				break;
			case 3:
				if (popularFrag == null) {
					popularFrag = new PopularFragment();
				}
				fragment = popularFrag;
				break;
			case 4:
				if (movieFrag == null) {
					movieFrag = new MovieFragment();
				}
				fragment = movieFrag;
				break;
			case 5:
				if (animeGameFrag == null) {
					animeGameFrag = new AnimeGameFragment();
				}
				fragment = animeGameFrag;
				break;
			case 6:
				if (smsFrag == null) {
					smsFrag = new SmsFragment();
				}
				fragment = smsFrag;
				break;
			case 7:
				if (humorFrag == null) {
					humorFrag = new HumorFragment();
				}
				fragment = humorFrag;
				break;
			case 8:
				if (djFrag == null) {
					djFrag = new DjFragment();
				}
				fragment = djFrag;
				break;
			case 9:
				if (westernFrag == null) {
					westernFrag = new WesternFragment();
				}
				fragment = westernFrag;
				break;
			case 10:
				if (japanKoreaFrag == null) {
					japanKoreaFrag = new JapanKoreaFragment();
				}
				fragment = japanKoreaFrag;
				break;
			}
			return fragment;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root_view=inflater.inflate(R.layout.activity_slidingtab, container,false);
		return root_view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Views are looked up here rather than in onCreateView, so root_view must already be
		// inflated; getChildFragmentManager nests the category pages inside this fragment.
		pager = (ViewPager) root_view.findViewById(R.id.sliding_pager);
		tabs = (PagerSlidingTabStrip) root_view.findViewById(R.id.sliding_tabs);
		pager.setAdapter(new MyAdapter(getChildFragmentManager(),titles));
		tabs.setViewPager(pager);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoticeFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeFragment");
	}
	
}
