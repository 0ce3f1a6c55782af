/*
 * Requests a news list for the device language, then shows its play items in an auto-advancing
 * image pager with a page indicator and its natural items in a list. Tapping either kind opens
 * NewsDeatilsActivity with a details URL built from the item id, plus the title. Handler han moves
 * the pager on every SCROLLTIME ms and re-posts itself. It is paused while the user drags and is
 * cleared in onDestroyView. A one-shot handler scrolls the outer view back to the top 1.3 s after
 * creation.
 */
package com.drasara.fatbird.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.app.activity.NewsDeatilsActivity;
import com.drasara.fatbird.entity.FoundNews;
import com.drasara.fatbird.entity.FoundNewsItem;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.view1.HeightListView;
import com.drasara.fatbird.view1.PagerNumberView;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

public class FoundMianFragment1 extends BaseFragment {

	private ViewPager mViewPager;
	private PagerNumberView mPagerNumberView;

	private HeightListView listView;
	PullToRefreshScrollView scrollView;
	
	private int msgwhat=1;
	
	/**
	 * Both adapters and han read from this object, and a successful response replaces it entirely.
	 */
	private FoundNews listnews = new FoundNews();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.foundmainfragment1, null);
		super.onCreateView(inflater, container, savedInstanceState);
		initView();
		requestNewsList();
		//scroll到顶部
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				scrollView.scrollTo(0, 0);
			}
		}.sendEmptyMessageDelayed(0, 1300);
		return rootView;
	}

	private void initView() {
		listView = (HeightListView) rootView.findViewById(R.id.listview1);
		listView.setOnItemClickListener(itemSelectedListener);
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		mPagerNumberView = (PagerNumberView) rootView.findViewById(R.id.pagelayout);
		mViewPager.addOnPageChangeListener(pagerchange);
		scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollview);
	}

	private void requestNewsList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("language", "" + AppUtil.getLanguage2(mContext));
		request(Constants.UrlPost.URL_NEWS_FIND, FoundNews.class, map, true);
	}

	/**
	 * Delay in milliseconds between automatic page changes.
	 */
	private static final long SCROLLTIME = 3000l;
	@Override
	public void setData(ResultData obj) {
		super.setData(obj);
		if (obj.getUrl().equals(Constants.UrlPost.URL_NEWS_FIND)) {
			// The timer starts for any response to this URL, even a failed one, but han only
			// advances when play items exist.
			han.sendEmptyMessageDelayed(msgwhat, SCROLLTIME);
			if (obj.getRecode() == 1) {
				Object object = obj.getResult();
				if (object != null) {
					FoundNews news = (FoundNews) object;
					listnews = news;
					// The indicator is sized before the adapters are attached, so it matches the
					// pager's page count.
					mPagerNumberView.setSize(listnews.getPlayNewsList().size());
					mViewPager.setAdapter(viewpageradp);
					listView.setAdapter(mBaseAdapter);
				}
			}
		}
	}

	@Override
	public void setDataCatch(ResultData obj) {
		setData(obj);
	}

	@Override
	public void onDestroyView() {
		// Removes the pending auto-advance so it does not fire after the view is gone.
		han.removeMessages(msgwhat);
		super.onDestroyView();
	}

	ViewPager.OnPageChangeListener pagerchange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mPagerNumberView.setCurrItem(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// State 1 is dragging, which pauses auto-advance. State 2 is settling, which restarts
			// the full 3 s delay from the page the user chose.
			if (arg0 == 1) {
				han.removeMessages(msgwhat);
			} else if (arg0 == 2) {
				han.removeMessages(msgwhat);
				han.sendEmptyMessageDelayed(msgwhat, SCROLLTIME);
			}
			Log.w("scroll", "onPageScrollStateChanged  " + arg0);
		}
	};

	PagerAdapter viewpageradp = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the ImageViews returned by instantiateItem, so a key matches its view by
			// identity.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			return position;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Finds the page among the pager's children and removes it.
			int count = mViewPager.getChildCount();
			for (int i = 0; i < count; i++) {

				View mview = mViewPager.getChildAt(i);
				if (mview == object) {
					mViewPager.removeView(mview);
					break;
				}
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(mContext);
			iv.setClickable(true);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// position is captured per page, so each image opens its own play item.
					long id=((FoundNewsItem) listnews.getPlayNewsList().get(position)).getId();
					Intent intent = new Intent(mContext, NewsDeatilsActivity.class);
					String url = String.format(Constants.UrlGet.NEWFINDVIEW, id+"");
					intent.putExtra("obj", url);
					intent.putExtra("title", ((FoundNewsItem) listnews.getPlayNewsList().get(position)).getTitle());
					startActivity(intent);
				}
			});
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String figure = ((FoundNewsItem) listnews.getPlayNewsList().get(position)).getFigure();
			// Glide caches all versions on disk and centre-crops the figure into the page.
			Glide.with((Context) mContext).load(figure).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(iv);
			container.addView(iv);
			return iv;
		}

		@Override
		public int getCount() {
			return listnews.getPlayNewsList().size();
		}
	};

	AdapterView.OnItemClickListener itemSelectedListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// id here comes from mBaseAdapter.getItemId, which is the news item's own id, not the
			// row index.
			String url = String.format(Constants.UrlGet.NEWFINDVIEW, id+"");
			Intent intent = new Intent(mContext, NewsDeatilsActivity.class);
			intent.putExtra("title", ((FoundNewsItem) listnews.getNaturalNewsList().get(position)).getTitle());
			intent.putExtra("obj", url);
			startActivity(intent);
		}
	};

	Handler han=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(mViewPager==null){
				return;
			}
			if(listnews.getPlayNewsList().size()!=0){
				// The index wraps around: with 4 items on page 3, (3+1)%4 gives 0. The message
				// then re-posts itself, so the cycle continues until it is removed.
				int possion = (mViewPager.getCurrentItem() + 1)
						% listnews.getPlayNewsList().size();
				mViewPager.setCurrentItem(possion);
				han.sendEmptyMessageDelayed(msgwhat, SCROLLTIME);
			}
		};
	};

	BaseAdapter mBaseAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return listnews.getNaturalNewsList().size();
		}

		@Override
		public Object getItem(int arg0) {
			// No item object is provided, and clicks use getItemId instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return ((FoundNewsItem) listnews.getNaturalNewsList().get(position)).getId();
		}

		@Override
		public View getView(int position, View arg1, ViewGroup parent) {
			// Each row shows the item's title and its figure image loaded through Glide.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.foundlistviewitem, null);
			TextView title = (TextView) view.findViewById(R.id.text);
			title.setText(((FoundNewsItem) listnews.getNaturalNewsList().get(position)).getTitle());
			ImageView iv = (ImageView) view.findViewById(R.id.image);
			String figure = ((FoundNewsItem) listnews.getNaturalNewsList().get(position)).getFigure();
			Glide.with((Context) mContext).load(figure).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(iv);
			return view;
		}
	};
}
