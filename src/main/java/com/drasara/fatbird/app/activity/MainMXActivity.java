/*
 * Shows four meditation scenes in a swipeable pager, each with a background, a round cover image
 * and the name of its first track, and a title strip above it that follows the swiping. onCreate
 * builds the four local scenes into listmx, wires the views, then asks the server for extra
 * tracks. setData appends each returned track list to the local scene of the same type. When the
 * window is attached, the hour of day picks the starting scene. Content page changes are forwarded
 * to the title strip, update selectIndex and log an analytics event, and the buttons close the
 * screen, open sharing or open the player for the current scene.
 */
package com.drasara.fatbird.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.entity.MXObj;
import com.drasara.fatbird.entity.Music;
import com.drasara.fatbird.share.SharemxDetailsActivity;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.view1.RoundImageButtonView;
import com.drasara.frame.net.ResultData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class MainMXActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Four scenes in fixed page order (types 1, 3, 4, 2 at positions 0 to 3); every adapter and
	 * click handler indexes into it by page position, so their counts always match its size.
	 */
	private ArrayList<MXObj> listmx;
	private MagicIndicator viewPager;
	private int selectIndex = 0;
	private ViewPager viewPagercontent;
	private ImageSwitcher imageSwitcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: listmx must exist before initView attaches adapters whose getCount reads
		// it, and before request, whose reply is merged into it.
		initDate();
		initView();
		request();
		MobclickAgent.onEvent(mContext, "record_nav");
	}

	private void initView() {
		setContentView(R.layout.mainmxactivity);
		findViewById(R.id.btn).setOnClickListener(this);
		// Title strip; it is disabled and unfocusable, so it only mirrors the content pager
		// through onContentPageChangeListener instead of taking input.
		viewPager = (MagicIndicator)findViewById(R.id.imageswitcher);
		viewPager.setEnabled(false);
		viewPager.setFocusable(false);
		CommonNavigator commonNavigator = new CommonNavigator(mContext);
		commonNavigator.setAdjustMode(false);
		commonNavigator.setAdapter(commonNavigatorAdapter);
		viewPager.setNavigator(commonNavigator);
		
		viewPagercontent = (ViewPager)findViewById(R.id.viewpager1);
		findViewById(R.id.btnleft).setOnClickListener(this);
		findViewById(R.id.btnright).setOnClickListener(this);
		viewPagercontent.setAdapter(pagerAdaptercontent);
        viewPagercontent.addOnPageChangeListener(onContentPageChangeListener);
	}
	/**
	 * 清晨起始时间
	 */
	private static final int qingchenStart = 6;
	/**
	 * Hour ranges are inclusive at both ends, so 6 through 10 counts as morning.
	 */
	private static final int qingchenEnd = 10;
	/**
	 * 中午起始时间
	 */
	private static final int zhongwuStart = 11;
	private static final int zhongwuEnd = 15;
	/**
	 * 夜晚起始时间
	 */
	private static final int yewangStart = 21;
	/**
	 * The end is below the start because night wraps past midnight; onAttachedToWindow therefore
	 * joins the two bounds with OR, covering 21 to 23 and 0 to 3.
	 */
	private static final int yewangEnd = 3;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Calendar calendar = Calendar.getInstance();
		// Worked example: at 14 the first test fails, the second holds and page 3 is chosen; at 4,
		// 5 or 16 to 20 no range matches and page 1 is used.
		int time = calendar.get(Calendar.HOUR_OF_DAY);
		if(time >= qingchenStart && time <= qingchenEnd){
			//清晨
			selectIndex = 0;
		}else if(time >= zhongwuStart && time <= zhongwuEnd){
			//中午
			selectIndex = 3;
		}else if(time >= yewangStart || time <= yewangEnd){
			//夜晚（跨越午夜）
			selectIndex = 2;
		}else{
			//其他时间安静
			selectIndex = 1;
		}
		// Runs after onCreate, so the content adapter already reports four pages when the starting
		// page is set.
		viewPagercontent.setCurrentItem(selectIndex);
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		finish();
	}

	private void initDate() {
		AppUtil.getLanguage2(mContext);
		
		// Positions are set explicitly; they must stay in line with the hour mapping in
		// onAttachedToWindow and the analytics switch in onPageSelected.
		listmx = new ArrayList<MXObj>(4);
		
		MXObj object1 = new MXObj();
		object1.setType(1);
		object1.setImage(R.drawable.qchx);
		// Each scene starts with exactly one track, which the content pager reads as element 0, so
		// that list must not be empty.
		object1.setBgimgPath("");
		List<Music> listmusic1 = new ArrayList<Music>();
		Music music1 = new Music();
		music1.setName(getString(R.string.qczz));
		music1.setDrawable(R.drawable.bird);
		music1.setImgPath("");
		music1.setType(1);
		music1.setFilePath2("Standing at the door.mp3");
		listmusic1.add(music1);
		object1.setList(listmusic1);
		listmx.add(0, object1);
		
		MXObj object2 = new MXObj();
		object2.setBgimgPath("");
		object2.setImage(R.drawable.fsjy);
		object2.setType(3);
		List<Music> listmusic = new ArrayList<Music>();
		Music music2 = new Music();
		music2.setName(getString(R.string.phxj));
		music2.setDrawable(R.drawable.quiet);
		music2.setFilePath2("Aspen Starlight.mp3");
		music2.setType(3);
		music2.setImgPath("");
		listmusic.add(music2);
		object2.setList(listmusic);
		listmx.add(1, object2);
		
		MXObj object4 = new MXObj();
		object4.setBgimgPath("");
		object4.setImage(R.drawable.ywzm);
		object4.setType(4); 
		List<Music> listmusic4 = new ArrayList<Music>();
		Music music4 = new Music();
		music4.setName(getString(R.string.xsrs));
		music4.setImgPath("");
		music4.setDrawable(R.drawable.stream);
		music4.setFilePath2("Quiet night.mp3");
		music4.setType(4);
		listmusic4.add(music4);
		object4.setList(listmusic4);
		listmx.add(2, object4);
		
		MXObj object3 = new MXObj();
		object3.setBgimgPath("");
		object3.setImage(R.drawable.zwxq);
		object3.setType(2);
		List<Music> listmusic3 = new ArrayList<Music>();
		Music music3 = new Music();
		music3.setName(getString(R.string.jmsg));
		music3.setDrawable(R.drawable.time);
		music3.setImgPath("");
		music3.setType(2);
		music3.setFilePath2("When We Sail Away.mp3");
		listmusic3.add(music3);
		object3.setList(listmusic3);
		listmx.add(3, object3);
		
	}
	
	
	private void request(){
		HashMap<String, String> requesParameter=new HashMap<String, String>();
		requesParameter.put("language", AppUtil.getLanguage2(mContext)+"");
		// The TypeToken tells the base request which type to parse the reply into, which is why
		// setData can cast the result to a list of MXObj.
		request(Constants.UrlPost.URL_MXINFO, new TypeToken<ArrayList<MXObj>>(){}.getType(), requesParameter, true);
	}
	
	@Override
	public void setData(ResultData result) {
		// Only replies for this URL with result code 1 are merged; any other code leaves the local
		// scenes as they are.
		if(result.getUrl().equals(Constants.UrlPost.URL_MXINFO)){
			if(result.getRecode() == 1){
				List<MXObj> temp = (List<MXObj>) result.getResult();
				for (int i = 0; i < temp.size(); i++) {
					MXObj mxObj = temp.get(i);//网络数据和本地数据类别之间置换， 本地相同位置类别不一定一致
					int type = mxObj.getType();
					// Linear search by type: each remote scene is appended to the first local
					// scene of the same type, and a remote type with no local match is dropped.
					// Appending keeps the local track at index 0, so page titles stay the same.
					for (int j = 0; j < listmx.size(); j++) {
						MXObj mxObj2 = listmx.get(j);//本地数据
						int localtype = mxObj2.getType();
						if(localtype != type){//网络数据和本地数据类别不一致则跳过
							continue;
						}
						mxObj2.getList().addAll(mxObj.getList());//本地数据添加网络数据list
						break;
					}
				}
				// The content adapter keeps the default getItemPosition, so existing pages are
				// kept rather than rebuilt; the merged tracks reach the player through the extra
				// passed on click.
				pagerAdaptercontent.notifyDataSetChanged();//刷新UI界面
			}
		}
	}

	@Override
	public void setDataCatch(ResultData result) {
		
	}

	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return listmx.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	    /**
	     * 创建标题文本，当前选中项高亮显示
	     */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView textView = new TextView(mContext);
			//设置标题，绑定数据
			textView.setText(listmx.get(position).getTypeName());
			if(position == selectIndex){
				textView.setTextColor(getResources().getColor(R.color.white_ff));
				textView.setTextSize(16);
			}else{
				textView.setTextColor(getResources().getColor(R.color.white_a8ff));
				textView.setTextSize(13);
			}
			textView.setGravity(Gravity.CENTER);
			ViewGroup.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			container.addView(textView,p);
		    return textView; 
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every title, so each new view reads
			// the current selectIndex and the highlight moves to the new page.
			return POSITION_NONE;
		}
		
		@Override
		public float getPageWidth(int position) {
			// 0.33 lets about three titles share one pager width.
			return 0.33f;
		}
	};

	CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter(){

		@Override
		public int getCount() {
			return listmx.size();
		}

		@Override
		public IPagerTitleView getTitleView(Context context, final int index) {
			ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(mContext);
			clipPagerTitleView.setText(getString(listmx.get(index).getTypeName()));
			clipPagerTitleView.setClipColor(getResources().getColor(R.color.white_ff));
			clipPagerTitleView.setTextColor(getResources().getColor(R.color.white_a8ff));
			return clipPagerTitleView;
		}

		@Override
		public IPagerIndicator getIndicator(Context context) {
			LinePagerIndicator indicator = new LinePagerIndicator(context);
			// The line indicator is transparent, so only the title colors mark the current page.
			indicator.setColors(getResources().getColor(android.R.color.transparent));
			return indicator;
		}
		
	};

	
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

        @Override
		public void onPageSelected(int position) {
        }
	};
	
	ViewPager.OnPageChangeListener onContentPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
			// Forwarding all three events keeps the title strip in step with the content pager,
			// including partial scroll offsets.
			viewPager.onPageScrollStateChanged(state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			viewPager.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

        @Override
		public void onPageSelected(int position) {
        	// selectIndex is set before the title adapter is notified, because the rebuilt title
        	// views read it to choose the highlighted one.
        	selectIndex = position;
        	viewPager.onPageSelected(position);
        	pagerAdapter.notifyDataSetChanged();

    		// Event names follow page positions, not scene types: position 1 is the relax scene of
    		// type 3, and position 3 the noon scene of type 2.
    		switch(position){
    		case 0:
    			MobclickAgent.onEvent(mContext, "meditation_in_moring");
    			break;
    		case 1:
    			MobclickAgent.onEvent(mContext, "meditation_in_relex");
    			break;
    		case 2:
    			MobclickAgent.onEvent(mContext, "meditation_in_night");
    			break;
    		case 3:
    			MobclickAgent.onEvent(mContext, "meditation_in_noon");
    			break;
    		}
        }
	};
	
	PagerAdapter pagerAdaptercontent = new PagerAdapter() {
		@Override
		public int getCount() {
			return listmx.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	    /**
	     * 加载布局，并将布局绑定数据
	     */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.mainmxfragment, null);
			TextView title = (TextView)view.findViewById(R.id.title);
			MXObj mxObj = listmx.get(position);
			String bgurl = mxObj.getBgimgPath();
			// Only the first track is shown; initDate gives every scene one track and merging only
			// appends, so index 0 exists for all four pages.
			Music music = mxObj.getList().get(0);
			title.setText(music.getName());
			// -1 marks a missing resource; in that case the layout's own background and image are
			// kept.
			if(mxObj.getImage() != -1)
				view.setBackgroundResource(mxObj.getImage());
			RoundImageButtonView roundImageButtonView = (RoundImageButtonView)view.findViewById(R.id.imageView);
			if(music.getDrawable() != -1){
				roundImageButtonView.setImageResource(music.getDrawable());
				roundImageButtonView.setHasBorder(true);
			}
			container.addView(view);
			return view;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	};
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.btnleft:
			finish();
			break;
		case R.id.btnright:
			Intent intent2 = new Intent(mContext,SharemxDetailsActivity.class);
			startActivity(intent2);
			break;
        case R.id.btn:
        	Intent intent = new Intent(mContext,MXPlayActivity1.class);
 			// The scene under the current page, including any tracks merged from the server, is
 			// passed under the key obj.
 			intent.putExtra("obj", listmx.get(viewPagercontent.getCurrentItem()));
 			startActivity(intent);
        	break;
        case R.id.qiehuan:
        	Intent intent1 = new Intent(mContext,MxMusicListActivity.class);
 			intent1.putExtra("obj", listmx.get(viewPagercontent.getCurrentItem()));
 			startActivity(intent1);
        	break;
        }
	}
}
