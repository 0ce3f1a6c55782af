/*
 * Shows recorded sleep sessions as two linked pagers: a strip of weeks and one detail page per
 * recorded date, with the dates loaded from RecStatisticsDB. onCreate registers for EventBus, then
 * calls init, initView and refreshData in that order: init picks selectDay and sets the calendars,
 * the week adapter built in initView reads calendar, and refreshData needs both pagers to exist. A
 * calendar popup, a tap on a week cell, a swipe of the day pager and the "recordingdatacomplate"
 * event all change selectDay and then call refreshData to line both pagers up again. Each day page
 * fills in statistics, sleep-stage segments, a per-minute snore chart with audio playback through
 * the shared Rec_MediaPaly, and text fetched from the server.
 */
package com.drasara.fatbird.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.utils.Rec_MediaPaly;
import com.drasara.fatbird.db.RecSnoreMinuteDB;
import com.drasara.fatbird.db.RecStatisticsDB;
import com.drasara.fatbird.dialog.CalendarPop1;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.fatbird.entity.RecStatistics;
import com.drasara.fatbird.entity.Recorder;
import com.drasara.fatbird.entity.SleepLinear;
import com.drasara.fatbird.share.SharejlyDetailsActivity;
import com.drasara.fatbird.utils.DateUtil;
import com.drasara.fatbird.view1.RecEnvelopChartView;
import com.drasara.fatbird.view1.RecorderDetailsLinearChart;
import com.drasara.fatbird.view1.SleepLinearChart1;
import com.drasara.fatbird.view1.StopSlideViewPager;
import com.drasara.fatbird.view1.UpdateProgressView;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记录仪
 */
public class MainJLYActivity extends BaseActivity implements View.OnClickListener {
	private RecSnoreMinuteDB snoreMinuteDB;
	private RecStatisticsDB statisticsDB;
	/**
	 * Cursor used only by the week pagerAdapter. Its constructor moves it to a Monday, and each
	 * instantiateItem shifts it by whole weeks relative to the previously built page.
	 */
	private Calendar calendar;
	/**
	 * Set from the day pager position or the tapped week column.
	 */
	private int currentIndex = 0;
	private int currentMonthIndex = 0;
	private int currentWeekIndex = 0;
	/**
	 * Monday of the week the week pager is showing. It is a separate Calendar from calendar, so
	 * moves made by the week listener do not disturb the adapter's cursor.
	 */
	Calendar calendar1;
	/**
	 * 有记录的日期
	 */
	private List<String> recorderList;
	private List<Recorder> weeks = new ArrayList<Recorder>();
	private Calendar calendarNow;
	private SimpleDateFormat sdfYM;
	private SimpleDateFormat sdfMD;
	/**
	 * Newest recorded date, or today when nothing is recorded. refreshWeek counts week offsets
	 * back from this date.
	 */
	private String lastDay;
	/**
	 * Currently selected date. Its third dash-separated part is the day of the month, which the
	 * week cells display.
	 */
	private String selectDay;
	private CalendarPop1 calendarPop;
	/**
	 * Pads to two digits for hh:mm labels, e.g. 125 minutes gives "02:05".
	 */
	DecimalFormat df = new DecimalFormat("00");
	/**
	 * Values stored in action to record which control made the last date change. The week listener
	 * only rewrites selectDay when the previous change was also a week swipe.
	 */
	private final int action_month = 0,action_week = 1,action_day = 2;

	private StopSlideViewPager viewPagerWeek;
	private StopSlideViewPager viewPagerDay;
	private View sleepBtn;
	/**
	 * Player shared across all day pages; cancle resets it.
	 */
	private Rec_MediaPaly mp;
	/**
	 * Minute picked in the chart. The player callbacks read this field when preparation finishes,
	 * so they see the latest pick rather than the index that was current when the request was
	 * made.
	 */
	private int selectMinuteIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainzhqactivity);
		EventBus.getDefault().register(this);
		// init must run before initView because the week adapter's constructor uses calendar, and
		// initView must run before refreshData because refreshData uses both pagers.
		init();
		initView();
		refreshData();
		MobclickAgent.onEvent(mContext, "record_start_in_detail");
	}

	private void init() {
		mp = Rec_MediaPaly.getIntance();
		calendarNow = Calendar.getInstance();
		sdfYM = DateUtil.getYYYYMM(mContext);
		sdfMD = DateUtil.getMMDD(mContext);
		statisticsDB = new RecStatisticsDB();
		snoreMinuteDB = new RecSnoreMinuteDB();
		recorderList = statisticsDB.getAllRecordDate();
		if (recorderList.size() != 0) {// 查询到录音数据，则不显示返回首页按钮
			findViewById(R.id.back).setVisibility(View.GONE);
		}
		// With no recording, today serves as both the selected and the last day. Otherwise the
		// screen opens on the newest recorded date.
		lastDay = statisticsDB.getLastData();
		if (TextUtils.isEmpty(lastDay)) {
			calendar = Calendar.getInstance();
			selectDay = DateUtil.toDateYYYYMMDD(calendar.getTime());
			lastDay = selectDay;
		} else {
			selectDay = lastDay;
			calendar = DateUtil.getCalendarDate(selectDay);
		}
		calendar1 = DateUtil.getCalendarDate(selectDay);
		// This sets Monday as the first day of the week, as refreshWeek does before doing the
		// same.
		calendar1.setFirstDayOfWeek(Calendar.MONDAY);
		// Moves calendar1 to the Monday of the week that contains selectDay. Because weeks start
		// on Monday, a Sunday moves back six days.
		calendar1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		
		setTitle(selectDay,sdfMD);
	}
	private void refreshData() {
		// refreshWeek depends on lastDay and selectDay, not on recorderList, so it can run before
		// the list is reloaded.
		refreshWeek(selectDay);
		// Reloaded so that dates recorded since the last call, for example after the recording
		// event, get a page.
		recorderList = statisticsDB.getAllRecordDate();
		if (recorderList.size() != 0) {// 查询到录音数据，则不显示返回首页按钮
			findViewById(R.id.back).setVisibility(View.GONE);
		}
		// This local shadows the field, so the field currentIndex is not updated here.
		int currentIndex = getCurrentIndex(selectDay);
		if (currentIndex == -1) {
			// The date has no recording, for example one picked in the calendar. The index is one
			// past the last page, and ViewPager clamps it to the last page.
			viewPagerDay.setCurrentItem(recorderList.size());
		}else {
			viewPagerDay.setCurrentItem(currentIndex);
		}
		// getItemPosition returns POSITION_NONE, so every day page is rebuilt from the reloaded
		// list.
		dayPagerAdapter.notifyDataSetChanged();
	}

	private void initView() {
		viewPagerWeek = (StopSlideViewPager) findViewById(R.id.viewpager2);
		pagerAdapterWeek = new pagerAdapter();
		// Keeps at most one page on each side alive. The week adapter's date for each page depends
		// on the order in which pages are built.
		viewPagerWeek.setOffscreenPageLimit(1);
		viewPagerWeek.setAdapter(pagerAdapterWeek);
		viewPagerWeek.addOnPageChangeListener(onPageChangeListenerWeek);
		// selectweek is also the page count, so the value 100 is clamped to page 99, which stands
		// for the week of lastDay. Lower pages are older weeks.
		viewPagerWeek.setCurrentItem(selectweek);


		viewPagerDay = (StopSlideViewPager) findViewById(R.id.viewpager3);

		// dayPagerAdapter is a field initializer, so it already exists when onCreate runs.
		viewPagerDay.setAdapter(dayPagerAdapter);
		// Starts on the last entry of recorderList. With an empty list the value -1 is clamped to
		// 0, the single no-data page.
		viewPagerDay.setCurrentItem(recorderList.size()-1);
		viewPagerDay.addOnPageChangeListener(pagechangelistener);
		sleepBtn = findViewById(R.id.sleepbtn);
		sleepBtn.setOnClickListener(this);
		sleepBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		startActivity(new Intent(mContext, MainActivity.class));
	}

	@Override
	protected void onRightBtnOnClick(View v) {
		Intent intent = new Intent(mContext, SharejlyDetailsActivity.class);
		// With no records there is only the placeholder page, so the share screen gets selectDay
		// instead of an index into the list.
		if (recorderList == null || recorderList.size() == 0) {
			intent.putExtra("date", selectDay);
		} else {
			intent.putExtra("date", recorderList.get(viewPagerDay.getCurrentItem()));
		}
		startActivity(intent);
	}

	@Override
	protected void onRightBtnOnClick1(View v) {
		startActivity(new Intent(mContext, SettingRecorderActivity.class));
	}

	@Override
	public void onContentBtnOnClick(View v) {
		// The popup and its listeners are created once, on the first click, and reused afterwards.
		if (calendarPop == null) {// 初始化日历弹窗
			calendarPop = CalendarPop1.getIntance(mContext);
			calendarPop.setDate(selectDay, 1);// 初始化选择日期、选择月份
			calendarPop.setOnMonthChangeListener(new CalendarPop1.OnMonthChangeListener() {

				@Override
				public void onMonthchange(String date) {
					// 月份改变回调
					setTitle(date, sdfYM);
					selectDay = date;
				}

				@SuppressLint("NewApi")
				@Override
				public void onDaychange(String date) {
					// 日期改变回调
					action = action_month;
					setTitle(date, sdfMD);
					selectDay = date;
				}
			});

			calendarPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Closing the popup applies the chosen selectDay to both pagers.
					setTitle(selectDay, sdfMD);// 设置标题
					refreshData();

				}
			});

		}
		// The title button toggles the popup. Dismissing it here also triggers onDismiss, and with
		// it refreshData.
		if (!calendarPop.isShowing()) {
			setTitle(selectDay, sdfYM);// 设置标题
			calendarPop.setDate(selectDay, 1);// 初始化选择日期、选择月份
			calendarPop.showAsDropDown(findViewById(R.id.title_bar));
		} else {
			setTitle(selectDay, sdfMD);// 设置标题
			if (!isFinishing()) {
				calendarPop.dismiss();
			}
		}
	}

	/**
	 * 刷新
	 */
	public void refreshWeek(String selectDay) {
		// Places the week pager on the week of selectDay. Both calendars are moved to Mondays, so
		// their difference is a whole number of weeks. Math.round absorbs a day that is an hour
		// short or long. Example: selectDay's Monday 14 days before lastDay's gives days 14 and
		// offs 3, so page 97. The same week gives page 99.
		Calendar calendarLast = DateUtil.getCalendarDate(lastDay);
		calendarLast.setFirstDayOfWeek(Calendar.MONDAY);
		calendarLast.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		Calendar calendarSelect = DateUtil.getCalendarDate(selectDay);

		calendarSelect.setFirstDayOfWeek(Calendar.MONDAY);
		calendarSelect.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		long l = calendarLast.getTimeInMillis() - calendarSelect.getTimeInMillis();
		int  days = (int) Math.round(l / (1000.0 * 60 * 60 * 24));
		int offs = (days / 7)+1;
		// POSITION_NONE makes every week page rebuild, which refreshes the highlight on the
		// selected day.
		pagerAdapterWeek.notifyDataSetChanged();
		viewPagerWeek.setCurrentItem(selectweek-offs);
	}

	/**
	 * Linear search that returns the first index whose date equals selectDay, or -1 when there is
	 * none.
	 */
	private int getCurrentIndex(String selectDay) {
		for (int i = 0; i < recorderList.size(); i++) {
			String day = recorderList.get(i);
			if (day.equals(selectDay)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Formats the date with the given pattern (year-month or month-day) and passes it to the base
	 * class title bar with fixed icon and text resources.
	 */
	private void setTitle(String day, SimpleDateFormat simpleDateFormat) {
		Date d = DateUtil.toDate(day);
		String date1 = simpleDateFormat.format(d);
		setTitle(R.drawable.return_icon, R.string.shouye, date1, R.drawable.triangle, R.drawable.share_icon, -1, R.drawable.change_icon, -1);
	}
	/**
	 * Stops audio from the shared player. It is called on onStop and whenever a different day page
	 * is selected.
	 */
	public void cancle() {
		if (mp != null) {
			mp.reset();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sleepbtn:
			mContext.startActivity(new Intent(mContext,RecordAlarmActivity.class));

			break;
		default:
			break;
		}
	}
	int value;
	/**
	 * Week page views currently attached; instantiateItem adds them and destroyItem removes them.
	 */
	List<View> listView = new ArrayList<View>();
	@Override
	protected void onStop() {
		cancle();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	private pagerAdapter pagerAdapterWeek;
	/**
	 * Both the week page count and the index that refreshWeek counts back from.
	 */
	private int selectweek = 100;
	/**
	 * One of the action_ values, telling which control made the last change.
	 */
	private int action;

	private DecimalFormat fromat = new DecimalFormat("00");
	
	/**
	 * Builds one row of seven day cells, Monday to Sunday, for each week page. The selected day is
	 * highlighted, recorded days are clickable, and other days are greyed out.
	 */
	public class pagerAdapter extends PagerAdapter {
		int oldP = -1;
		List<String> days = new ArrayList<String>();
		@SuppressLint("NewApi")
		public pagerAdapter() {
			super();
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 and mapping
			// Sunday to 7 gives Monday as 1, so adding 1 minus that value steps back to Monday.
			// Example: Wednesday (4) gives 3 and a shift of -2 days. This changes the shared field
			// calendar.
			int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) -1;
			if( day_of_week == 0 )
				day_of_week =7;
			calendar.add(Calendar.DATE, - day_of_week + 1);
		}

		@Override
		public int getCount() {
			return selectweek;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Shifts the cursor by seven days for each position between this page and the last
			// page built. Example: oldP 99 and position 98 give -7 days.
			if (oldP != -1) {
				if (position - oldP > 0) {
					calendar.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * 7);
				}else {
					calendar.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * -7);
				}
			}
			oldP = position;
			View view = LayoutInflater.from(mContext).inflate(R.layout.calendarweekitem, null);
			ViewGroup layout = (ViewGroup) view.findViewById(R.id.linearLayout3);

			DateUtil.toDateYYYYMMDD(calendar.getTime());
			// Recorded dates are read from the database again for every page built.
			List<String> list = statisticsDB.getAllRecordDate();
			for (int j=0;j < 7;j++) {
				final int tag = j;
				final String day = DateUtil.toDateYYYYMMDD(calendar.getTime());
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				TextView textView = (TextView) layout.getChildAt(tag).findViewById(R.id.textview);
				textView.setTag(day);
				final View back = layout.getChildAt(tag).findViewById(R.id.imageView2);
				// The Monday cell's views and date are kept in fields that each newly built page
				// overwrites.
				if (tag == 0) {
					mondayText = textView;
					mondayImag = back;
					layout.setTag(day);
				}
				textView.setText(day.split("-")[2]);
				// The selected day gets the highlight and white text, and no click listener.
				if (day.equals(selectDay)) {
					back.setVisibility(View.VISIBLE);
					textView.setTextColor(mContext.getResources().getColor(R.color.white_ff));
				}else {
					back.setVisibility(View.GONE);
					// i stops at the first recorded date that matches. If it reaches list.size(),
					// the day has no recording and is greyed out.
					int i = 0;
					for (;i < list.size();i++) {
						if (list.get(i).equals(day)) {
							// 可以瞄的日子
							final int finalJ = j;
							textView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Tapping a recorded day selects it. finalJ is the column, 0
									// for Monday through 6 for Sunday. refreshData then moves the
									// day pager to that date.
									selectDay = day; 
									currentIndex = finalJ;
									setTitle(selectDay, sdfMD);
									refreshData();
								}
							});
							textView.setTextColor(mContext.getResources().getColor(R.color.black5));
							break;
						}
					}
					if (i >= list.size()) {
						textView.setTextColor(mContext.getResources().getColor(R.color.gray_c2));
					}
				}
			}
			calendar.add(Calendar.DAY_OF_MONTH, -7);
			listView.add(view);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			listView.remove(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces every page to be rebuilt on notifyDataSetChanged, which is how the highlight
			// and colours follow selectDay.
			return POSITION_NONE;
		}

		private View currentView;
		View mondayImag;
		TextView mondayText;

		public View getCurrentView() {
			return currentView;
		}
	}
	ViewPager.OnPageChangeListener onPageChangeListenerWeek = new ViewPager.OnPageChangeListener() {
		int oldP = -1;

		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int position) {
			DateUtil.toDateYYYYMMDD(calendar1.getTime());
			
			// The first selection only records the position. Later selections move calendar1 by
			// whole weeks, e.g. from 99 to 97 it moves -14 days.
			if (oldP != -1 && oldP != selectweek) {
				if (position - oldP > 0) {
					calendar1.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * 7);
				}else {
					calendar1.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * -7);
				}
				oldP = position;

				// selectDay becomes the new week's Monday only when the previous change was also a
				// week swipe. After a calendar pick or day swipe, the first swipe keeps selectDay.
				// The day pager is not refreshed here.
				if (action == action_week) {
					selectDay = DateUtil.toDateYYYYMMDD(calendar1.getTime());
				}
				action = action_week;
				setTitle(selectDay, sdfMD);
			}else {
				oldP = position;

			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	ViewPager.OnPageChangeListener pagechangelistener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Any scroll of the day pager marks the next change as coming from the day pager.
			action = action_day;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int position) {
			// Skips the placeholder page shown at position 0 when there are no recordings.
			if (position < recorderList.size()) {
				currentIndex = position;
				selectDay = recorderList.get(currentIndex); 
				setTitle(selectDay, sdfMD);
				// refreshData sets the day pager to this same index, so no second selection is
				// fired. cancle then stops audio from the previous day.
				refreshData();
				cancle();
			}
			
		}
		
	};

	/**
	 * One detail page for each recorded date, or a single placeholder page when there are none.
	 */
	PagerAdapter dayPagerAdapter = new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			if(recorderList == null || recorderList.size() == 0) {
				// Keeps one page so the no-data layout can be shown.
				return 1;
			}else {
				return recorderList.size();
			}
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		RecStatistics statistics;
		RecSnoreMinute recSnoreMinute;
		private void play(RecSnoreMinute recSnoreMinute) {
		}
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The detail layout is inflated and its charts looked up first, then swapped for the
			// no-data layout when the list is empty or the session is too short.
			View rootView = LayoutInflater.from(mContext).inflate(R.layout.mainjlyfragment,
					null);																
			final RecorderDetailsLinearChart recDetailsLinearChart = (RecorderDetailsLinearChart) rootView.findViewById(R.id.linearchart);
			final SleepLinearChart1 sleeplinearchat = (SleepLinearChart1) rootView.findViewById(R.id.sleeplinearchat);
			if (recorderList.size() == 0) {
				rootView = LayoutInflater.from(mContext).inflate(R.layout.mainjlynodatafragment, null);
				container.addView(rootView);
			}else {
				statistics = statisticsDB.getStatistics1(recorderList.get(position));
				// Sleep time is in minutes (it is split into hours and minutes below), so sessions
				// under an hour show the no-data page.
				if (statistics.getSleep_time() < 60) {
					rootView = LayoutInflater.from(mContext).inflate(R.layout.mainjlynodatafragment, null);
					container.addView(rootView);
				}else {
					TextView kssj1 = (TextView) rootView.findViewById(R.id.stattime1);
					TextView jssj1 = (TextView) rootView.findViewById(R.id.endtime1);
					final TextView sdx = (TextView) rootView.findViewById(R.id.dhyz);
					TextView dhscxs = (TextView) rootView.findViewById(R.id.hour);
					TextView dhscfz = (TextView) rootView.findViewById(R.id.minute);
					TextView dhfb = (TextView) rootView.findViewById(R.id.db);
					TextView hljb = (TextView) rootView.findViewById(R.id.jibie);
					final TextView dhyz = (TextView) rootView.findViewById(R.id.jibietext);
					TextView dhcs = (TextView) rootView.findViewById(R.id.dhcs);
					TextView smscxs = (TextView) rootView.findViewById(R.id.hoursleep);
					TextView smscfz = (TextView) rootView.findViewById(R.id.minutesleep);
					TextView qxxx = (TextView) rootView.findViewById(R.id.hourqx);
					TextView qxfz = (TextView) rootView.findViewById(R.id.minuteqx);
					TextView ssxx = (TextView) rootView.findViewById(R.id.hourss);
					TextView ssfz = (TextView) rootView.findViewById(R.id.minutess);
					TextView qsxx = (TextView) rootView.findViewById(R.id.hourqianshui);
					TextView qsfz = (TextView) rootView.findViewById(R.id.minuteqianshui);
					final TextView kssj2 = (TextView) rootView.findViewById(R.id.stattime);
					final TextView jssj2 = (TextView) rootView.findViewById(R.id.endtime);
					final TextView fbjbText = (TextView) rootView.findViewById(R.id.fbjb);
					final TextView dhjbText = (TextView) rootView.findViewById(R.id.dhjb);
					final TextView dhcsfen = (TextView) rootView.findViewById(R.id.dhcsfen);
					final TextView dhfbfen=(TextView) rootView.findViewById(R.id.dhfbfen);

					final TextView sj = (TextView) rootView.findViewById(R.id.playtime);
					final View playbtnlayout = rootView.findViewById(R.id.layoutplaybtn);
					final View playlayout = rootView.findViewById(R.id.layoutplay);
					final ImageButton playBtn = (ImageButton) rootView.findViewById(R.id.rec_content);
					final ImageButton puasBtn = (ImageButton) rootView.findViewById(R.id.rec_contentplay);
					final RecEnvelopChartView envelopChartViewScale = (RecEnvelopChartView) rootView.findViewById(R.id.recenvelop);
					// 更新数据
					dhyz.setText(String.format(getString(R.string.nbdyhdhyz), "-"));
					// Start and end are minutes since midnight, e.g. 1390 shows as "23:10". Two
					// pairs of labels get the same values.
					int start = statistics.getStart_time();
					int end = statistics.getEnd_time();
					kssj1.setText(df.format(start / 60) + ":" + df.format(start % 60));
					jssj1.setText(df.format(end / 60) + ":" + df.format(end % 60));
					kssj2.setText(df.format(start / 60) + ":" + df.format(start % 60));
					jssj2.setText(df.format(end / 60) + ":" + df.format(end % 60));

					int duration = statistics.getSleep_time();

					//刷新结束位置
					if (duration < 4 * 60) {
						if (duration < 20) {
							jssj1.setVisibility(View.GONE);
						}else {
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jssj1.getLayoutParams();
							int marginright = (int) (CurrentApp.device_w - ((duration / (4.0f * 60)) * CurrentApp.device_w));
							layoutParams.rightMargin = marginright;
						}

					}
					sdx.setText(String.format(getString(R.string.nbdyhsdx), "-"));
					// 睡眠质量
					final UpdateProgressView up = (UpdateProgressView) rootView.findViewById(R.id.progressview);
					int score = statistics.getSleep_mark();
					// The progress view receives at most 100, and the server request is sent the
					// same clamped score.
					if (score > 100){
						score = 100;
					}
					up.setValue(score);
					// 打鼾时长、次数
					int snoretime = statistics.getSnore_time();
					// Splits minutes into hours and minutes, e.g. 135 gives 2 and 15.
					dhscxs.setText("" + (snoretime / 60));
					dhscfz.setText("" + (snoretime % 60));
					dhcs.setText("" + statistics.getSnore_count());
					// Without any snore the average is shown as "-".
					if (statistics.getSnore_count() <= 0) {
						dhfb.setText("-");
					}else {
						dhfb.setText("" + statistics.getSound_avg());
					}
					// 呼吸质量
					int sph = statistics.getSph();
					// Bands of sph: up to 1199, up to 2999, up to 5999, and above. Example: 3000
					// falls in the third band, shown with blue7 and zhongdu.
					if (sph <= 1199) {
						hljb.setTextColor(getResources().getColor(R.color.green7));
						hljb.setText(R.string.zhengchang);
					}else if (sph <= 2999) {
						hljb.setTextColor(getResources().getColor(R.color.orange6));
						hljb.setText(R.string.qingfu);
					}else if (sph <= 5999) {
						hljb.setTextColor(getResources().getColor(R.color.blue7));
						hljb.setText(R.string.zhongdu);
					}else {
						hljb.setTextColor(getResources().getColor(R.color.red4));
						hljb.setText(R.string.yanzhong);
					}

					// 睡眠时长 
					smscxs.setText("" + (duration / 60));
					smscfz.setText("" + (duration % 60));
					// The page opens with the play entry visible and the player hidden.
					// onSelectChange only acts once btnplay has hidden the entry layout.
					playbtnlayout.setVisibility(View.VISIBLE);
					playlayout.setVisibility(View.GONE);
					// One list drives both the chart and the index lookups in onSelectChange, so a
					// chart index maps directly to an entry.
					final List<RecSnoreMinute> recList = snoreMinuteDB.getRecSnoreMinute(recorderList.get(position));
					recDetailsLinearChart.notfiyDateChange(recList);
					recDetailsLinearChart.setShowX(false);
					recDetailsLinearChart.setonSelectChangeListener(new RecorderDetailsLinearChart.onSelectChangeListener() {

						@Override
						public void onSelectChange(RecorderDetailsLinearChart view, int index, MotionEvent event) {
							if(!playbtnlayout.isShown()){
								RecSnoreMinute re = recList.get(index);
								dhcsfen.setText(""+re.getSnoreCount());
								dhfbfen.setText(""+re.getSoundAvg());
								fbjbText.setText(getFBJB(re.getSoundAvg()));
								dhjbText.setText(getDHJB(re.getSnoreCount()));
								selectMinuteIndex = index;
								int minute = re.getMinute();
								// Each minute's audio file lives under the app's audio folder.
								String path = FileUtils.getAudioPath(mContext)  +"/"+ re.getFilePath();
								mp.setDataSource(path,new Rec_MediaPaly.onMediaPlayListener() {
									@Override
									public void onPrepared(MediaPlayer mp1) {
										// Playback starts as soon as the file is prepared. playBtn
										// is then shown, and its click pauses while puasBtn's
										// click resumes.
										mp.play(-1);
										puasBtn.setVisibility(View.GONE);
										playBtn.setVisibility(View.VISIBLE);
										envelopChartViewScale.notfiyDateChange(recList.get(selectMinuteIndex), mp);
										envelopChartViewScale.onMediaControl(1);
									}
									@Override
									public void onError(MediaPlayer mp1,
														int what, int extra) {
										Log.i("", "文件出现异常"+what);
									}
									@Override
									public void onCompletion(MediaPlayer mp1) {
										// When a file ends, the chart gets
										// setSelectPossionAfter1(-1) and the envelope view gets
										// code 3, the same code the rec_right button sends.
										recDetailsLinearChart.setSelectPossionAfter1(-1);
										envelopChartViewScale.onMediaControl(3);
										Log.i("", "播放完成 准备播放下一段");
									}
									@Override
									public void onPreparedError(MediaPlayer mp1) {
										envelopChartViewScale.notfiyDateChange(recList.get(selectMinuteIndex), mp);
										envelopChartViewScale.onMediaControl(5);
									}
								});
								// Minute of the day as hh:mm:00, e.g. 75 gives "01:15:00".
								String sbminute = fromat.format(minute/60) + ":" + fromat.format(minute % 60) +":00";
								sj.setText(sbminute);
							}
						}

						// Maps average sound to a text by upper bounds 20, 40, 60, 70, 90 and 100,
						// with nyrs above 100. Example: 65 gives chaonao.
						private int getFBJB(int db) {
							int fblevel;
							if(db <= 20){
								fblevel = R.string.henjing;
							}else if(db <= 40){
								fblevel = R.string.anjing;
							}else if(db <= 60){
								fblevel = R.string.yiban;
							}else if(db <= 70){
								fblevel = R.string.chaonao;
							}else if(db <= 90){
								fblevel = R.string.henchao;
							}else if(db <= 100){
								fblevel = R.string.yxtl;
							}else{
								fblevel = R.string.nyrs;
							}
							return fblevel;
						}
						// Maps a minute's snore count by upper bounds 3, 6 and 9, with jigao1
						// above 9. Example: 7 gives piangao1.
						private int getDHJB(int count) {
							int dhLevel;
							if(count <= 3){
								dhLevel = R.string.qingfu;
							}else if(count <= 6){
								dhLevel = R.string.yiban1;
							}else if(count <= 9){
								dhLevel = R.string.piangao1;
							}else{
								dhLevel = R.string.jigao1;
							}
							return dhLevel;
						}
					});


					envelopChartViewScale.setOnTimeListener(new RecEnvelopChartView.OnTimeListener() {

						@Override
						public void OnTimeListener(String time) {
							sj.setText(time);
						}
					});
					rootView.findViewById(R.id.rec_left).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The chart returns -1 when it cannot move. Only a real move sends
							// code 4 to the envelope view.
							int befor = recDetailsLinearChart.setSelectPossionBefor(-1);
							if (befor != -1) {
								envelopChartViewScale.onMediaControl(4);
							}
						}
					});
					rootView.findViewById(R.id.rec_right).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int after = recDetailsLinearChart.setSelectPossionAfter(-1);
							if (after != -1) {
								envelopChartViewScale.onMediaControl(3);
							}
						}
					});

					// Pauses: the envelope view gets code 2, the code that closing the player also
					// sends.
					playBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							puasBtn.setVisibility(View.VISIBLE);
							playBtn.setVisibility(View.GONE);
							envelopChartViewScale.onMediaControl(2);
							if (mp != null) {
								mp.pause();
							}
						}
					});
					// Resumes: the envelope view gets code 1, the same code sent when a file is
					// prepared.
					puasBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							puasBtn.setVisibility(View.GONE);
							playBtn.setVisibility(View.VISIBLE);
							envelopChartViewScale.onMediaControl(1);
							if (mp != null) {
								mp.resume();
							}
						}
					});

					rootView.findViewById(R.id.btnplay).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playbtnlayout.setVisibility(View.GONE);
							playlayout.setVisibility(View.VISIBLE);
							puasBtn.setVisibility(View.GONE);
							playBtn.setVisibility(View.VISIBLE);
							// Opening the player selects the first minute in the chart.
							recDetailsLinearChart.setSelectPossion(0);
						}
					});
					// Returns to the entry layout and resets the shared player, ending any
					// playback.
					rootView.findViewById(R.id.rec_share).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playbtnlayout.setVisibility(View.VISIBLE);
							playlayout.setVisibility(View.GONE);
							envelopChartViewScale.onMediaControl(2);
							if (mp != null) {
								mp.reset();
							}
						}
					});
					// 睡眠结构
					List<RecSnoreMinute> snoreMinuteList = snoreMinuteDB.getRecSnoreMinute(statistics.getRecord_date());
					List<SleepLinear> sleepLinearList = new ArrayList<SleepLinear>();
					// Placeholder only; the first iteration sets it to the first minute's state.
					float oldModel = Integer.MAX_VALUE;
					int AnitCount = 0 ;
					int TurnCount = 0;
					int Duration = 0;
					SleepLinear sleepLinear = null;
					int qxTime = 0;
					int ssTime = 0;
					int qsTime= 0;
					// Counts minutes in states 1, 2 and 3 into ssTime, qsTime and qxTime, and
					// splits runs of the same state into segments. A segment closes when the state
					// changes or on the last minute, and the minute where it closes is counted in
					// its duration. Example: states 1,1,2 give one segment with model 1 and
					// duration 3.
					for(int i = 0;i < snoreMinuteList.size();i ++){
						RecSnoreMinute snoreMinute = snoreMinuteList.get(i);
						int model = snoreMinute.getSleepState();
						switch (model) {
							case 1:
								ssTime += 1;
								break;
							case 2:
								qsTime += 1;
								break;
							case 3:
								qxTime += 1;
								break;
						}
						AnitCount += snoreMinute.getSnoreCount();
						Duration += 1;
						if(i == 0){
							sleepLinear = new SleepLinear();
							sleepLinear.setStatrMinut(snoreMinute.getMinute());
							sleepLinear.setModel(model);
							oldModel = model;
						}
						if(oldModel != model || i == snoreMinuteList.size()-1){
							sleepLinear.setTurnCount(TurnCount);
							sleepLinear.setSnoreCount(AnitCount);
							sleepLinear.setEndMinut(snoreMinute.getMinute());
							sleepLinear.setDuraton(Duration);
							sleepLinearList.add(sleepLinear);
							// 停止计算浅睡、深睡、清醒 打鼾 次数 并新建一段睡眠
							sleepLinear = new SleepLinear();
							sleepLinear.setStatrMinut(snoreMinute.getMinute());
							sleepLinear.setModel(model);
							AnitCount = 0;
							TurnCount = 0;
							Duration = 0;
						}
						oldModel = model;
					}
					// An empty minute list gives no segments and zero totals.
					sleeplinearchat.notfiyDateChange(sleepLinearList);
					qxxx.setText("" + (qxTime / 60));
					qxfz.setText("" + (qxTime % 60));
					ssxx.setText("" + (ssTime / 60));
					ssfz.setText("" + (ssTime % 60));
					qsxx.setText("" + (qsTime / 60));
					qsfz.setText("" + (qsTime % 60));

					// 请求睡眠质量和呼吸质量说明
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("recordDate", statistics.getRecord_date());
					map.put("sleepScore", ""+score);
					map.put("si", ""+statistics.getSph());

					final NetRequest request = new NetRequest(mContext, new NetResponseImpl() {
						@Override
						public void setData(final ResultData obj) {
							// Only a result code of 1 fills the text. Element 0 goes to dhyz and
							// element 1 to sdx.
							if(obj.getRecode() == 1){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										String[] jsonArray = (String[]) obj.getResult();
										String text1 = getString(R.string.nbdyhsdx);
										String text2 = getString(R.string.nbdyhdhyz);
										dhyz.setText(String.format(text2,jsonArray[0]));
										sdx.setText(String.format(text1, jsonArray[1]));
									}
								});
							}
						}

						@Override
						public void setDataCatch(final ResultData obj) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Data that reaches the catch path is handled by setData on
									// the UI thread.
									setData(obj);
								}
							});
						}
					});
					request.request(Constants.UrlPost.URL_GET_RECRANK, String[].class, null, map, true, null);
					// The page is attached only after all its listeners are set.
					container.addView(rootView);
				}
			}
			
			// Returns the no-data view when one replaced the detail layout.
			return rootView;
		}
	};
	/**
	 * EventBus delivers on the main thread, so refreshData may touch the pagers directly when a
	 * recording finishes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(String event) {
		if (event.equals("recordingdatacomplate")) {
			refreshData();
		}
	}
}
