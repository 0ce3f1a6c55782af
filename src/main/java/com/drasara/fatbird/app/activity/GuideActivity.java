/*
 * Runs a first-launch guide: a ViewPager pages through the drawables in resId, and the final page
 * inflates a layout with a button instead of showing an image. Creation also queues a start of
 * UpLoadService. The button marks the guide as seen. It then either opens login when no stored
 * user exists, or sends a key-login request with the stored user's key. setData handles that
 * reply, moving on to MainActivity or to login.
 */
package com.drasara.fatbird.app.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.service.UpLoadService;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private ViewPager mViewPager;
	/**
	 * Page count comes from this array's length; with seven entries, positions 0 to 5 show images
	 * and position 6 shows the last-page layout.
	 */
	int[] resId = {R.drawable.g1,R.drawable.g2,R.drawable.g3,R.drawable.g4 ,R.drawable.g5,R.drawable.g6,R.drawable.g7};
	private List<Fragment> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.star_guideactivity);
		mViewPager = (ViewPager) findViewById(R.id.viewpager1);
		// 启动上传数据包数据服务
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				updateDetails();
			}
		});
		mViewPager.setAdapter(
				new PagerAdapter() {
					
					@Override
					public int getCount() {
						return resId.length;
					}
					
					@Override
					public boolean isViewFromObject(View view, Object object) {
						// instantiateItem returns the page view itself as the key object, so an
						// identity comparison is enough.
						return view == object;
					}
					
					@Override
					public void destroyItem(ViewGroup container, int position, Object object) {
						// The key object is the view added in instantiateItem, so removing it
						// undoes that add.
						container.removeView((View) object);
					}
					@Override
					public int getItemPosition(Object object) {
						// POSITION_NONE makes the pager drop and rebuild every page whenever
						// notifyDataSetChanged is called.
						return POSITION_NONE;
					}
					@Override
					public Object instantiateItem(ViewGroup container, int position) {
						View view;
						if (position == resId.length-1) {
							view=LayoutInflater.from(mContext).inflate(R.layout.guideactivitylast1, null);
							view.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The guide flag is set before branching, so it is recorded
									// whether the user goes to login or to the key login.
									AppUtil.setChangeFirstGuide(mContext);
									AppUser user = new AppUserInforDB(mContext).getLoginUserInfor();
									// With no saved user there is no login key to reuse, so the
									// guide closes and the login screen opens.
									if (user == null) {
										AppUtil.startLoginActivity(mContext);
										finish();
									}else{
										// The global user and key are filled before the request;
										// the reply comes back in setData under URL_KEY_LOGIN.
										CurrentApp.user =user;
										CurrentApp.KEY=user.getLoginKey();
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("key",CurrentApp.KEY);
										map.put("language", AppUtil.getLanguage2(mContext)+"");
										request(Constants.UrlPost.URL_KEY_LOGIN, AppUser.class, map);
									}
								}
							});
							container.addView(view);
						}else{
							// Every other position is a single image view built in code; no layout
							// is inflated.
							ImageView imageView = new ImageView(mContext);
							imageView.setImageResource(resId[position]);
							view=imageView;
							container.addView(view);
						}
						return view;
					}
				});
	}
	
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void onRightBtnOnClick(View v) {
	}


	@Override
	public void setData(ResultData data) {
		super.setData(data);
		// Replies are told apart only by the URL of the request they answer.
		String url = data.getUrl();
		if (Constants.UrlPost.URL_USERINFOR_ATTACH.equals(url)) {
			switch (data.getRecode()) {
			default:
				break;
			}
		}
		else if (Constants.UrlPost.URL_KEY_LOGIN.equals(url)) {
			Intent mIntent = new Intent();
			// Code 1 saves the returned user if there is one. Code 2 opens login (code 0: super.setData
			// did) and returns without finishing, so the guide stays in the back stack. Any other
			// code still goes to MainActivity.
			switch (data.getRecode()) {
				case 0:
					return;
				case 1:
					if (data.getResult()!=null) {
						AppUser obj = (AppUser) data.getResult();
						new AppUserInforDB(mContext).saveUserInfor(obj);
					}
					mIntent.setClass(mContext, MainActivity.class);
					break;
				case 2:
					AppUtil.startLoginActivity(mContext);
					return;
				default:
					mIntent.setClass(mContext, MainActivity.class);
					break;
				}
			startActivity(mIntent);
			finish();
		}
	}

	private void updateDetails(){
		// Builds an explicit intent to UpLoadService carrying an action string; startService
		// queues it and nothing here waits for a result.
		Intent in = new Intent(mContext,com.drasara.fatbird.app.service.UpLoadService.class);
		in.setAction("SnoreCircleupload.updatesnoredata");
		startService(in);
	}
}
