/*
 * Shows one day of stored snore and sleep results per page and keeps a weekly date strip and a
 * calendar popup in step with it. init loads the day records and builds the week list, initView
 * attaches the two adapters, and refreshData then points both pagers at selectDay, so onCreate
 * must run them in that order. selectDay and currentIndex are the shared state: the detail pager's
 * page listener, the week strip's day clicks and the popup's day choice each set selectDay and
 * call refreshData, which moves both pagers. Each detail page reads its day's statistics and
 * per-minute rows and groups the minutes into sleep-stage segments for a chart.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.db.SnoreMinuteDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.dialog.CalendarPop;
import com.drasara.fatbird.entity.Recorder;
import com.drasara.fatbird.entity.SleepLinear;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.utils.DateUtil;
import com.drasara.fatbird.view1.DetailsLinearChart;
import com.drasara.fatbird.view1.SleepLinearChart1;
import com.drasara.fatbird.view1.StopSlideViewPager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainHSBLActivity1 extends BaseActivity{
    
    /**
     * viewPager is the week strip, with one page per entry in weeks; viewPager3 is the detail
     * pager, with one page per record in recorderList.
     */
    private StopSlideViewPager viewPager,viewPager3;
    /**当前选中的日期索引号*/
    private int currentIndex = 0;
    private String selectDay;			//选中的对应的日期
    private int currentMonthIndex = 0;//当前日历月份索引号
    private int currentWeekIndex = 0;//当前日历周索引号
    
    private StatisticsDB statisticsDB;
    private SnoreMinuteDB snoreMinuteDB;
    private Statistics statistics;
    private List<Recorder> recorderList;//总的日期集合
    private List<SnoreMinute> snoreMinuteList;//当天的分段集合
    /**
     * Holds the first record of each run of adjacent records that share a week number; its
     * positions are the week strip's pages.
     */
    private List<Recorder> weeks = new ArrayList<Recorder>();			//存储week
    
    private TextView kssj1,jssj1;
    private DetailsLinearChart detailsLinearChart;  //自定义线性View
    private SleepLinearChart1 sleeplinearchat;
    
    /**
     * These view fields are rebound each time the detail adapter builds a page, so they point at
     * the views of the page built most recently, which is not necessarily the page on screen.
     */
    private TextView kssj2,jssj2,dhyz,dhscxs,dhscfz,dhfb,hljb,dhcs,zhcgcs,zhcgl;
    private TextView smdf,sdx,smscxs,smscfz,qxxx,xxfz,ssxx,ssfz,qsxx,qqfz;
    
    private CalendarPop calendarPop;
    
    /**
     * sdfYM formats the title as year-month while the calendar is open, and sdfMD as month-day
     * otherwise.
     */
    private SimpleDateFormat sdfYM,sdfMD;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainzhqactivity);
        // The adapters attached in initView read recorderList and weeks, which init fills, and
        // refreshData moves pagers that initView looks up.
        init();
        initView();
        refreshData();
    }
    
    private void init(){
    	sdfYM = DateUtil.getYYYYMM(mContext);
    	sdfMD = DateUtil.getMMDD(mContext);
    	statisticsDB = new StatisticsDB();
    	snoreMinuteDB = new SnoreMinuteDB();
    	
    	recorderList = statisticsDB.getRecord(type);
    	// With no stored records, a single record for today is added so the pagers and index
    	// lookups have at least one entry.
    	if(recorderList==null||recorderList.size()==0){
    		Recorder recorder = new Recorder();
    		recorder.setMonth(DateUtil.getCurrentMonth());
    	    recorder.setWeek(DateUtil.getCurrentWeek());
    	    recorder.setDay(DateUtil.getCurrentDateymd());
    		recorder.setDay(DateUtil.getCurrentDateymd());
    		recorderList.add(recorder);
    		setTitle(recorder.getDay(),sdfMD);
    	}
    	// Only neighbouring records are compared, so a week number that reappears after a
    	// different one gets a second entry.
    	int oldweek = -1;
    	weeks.clear();
    	int week;//当前周
    	for(int i=0;i<recorderList.size();i++){
    		week = recorderList.get(i).getWeek();
    		if(week!=oldweek){
    			weeks.add(recorderList.get(i));
    			oldweek = week;
    		}
    	}
    	// Starts on the last record; with 5 records, currentIndex is 4.
    	currentIndex = recorderList.size()-1;
    	selectDay = recorderList.get(currentIndex).getDay();
    	setTitle(selectDay,sdfMD);
    }
    
    /**
     * Moves the week strip to selectDay's week, then the detail pager to selectDay's record. When
     * the page actually changes, the pager's listener calls back into refreshData with the same
     * day, and that second pass asks for the page already shown.
     */
    private void refreshData(){
    	refreshWeek(selectDay);
    	// getCurrentIndex returns -1 for a day that has no record.
    	currentIndex = getCurrentIndex(selectDay);
		viewPager3.setCurrentItem(currentIndex);
    }
    
    
    private void initView(){
    	viewPager = (StopSlideViewPager)findViewById(R.id.viewpager2);
    	viewPager.setAdapter(pagerAdapter);
	    viewPager3 = (StopSlideViewPager)findViewById(R.id.viewpager3);
	    viewPager3.setAdapter(pagerAdapter1);
	    viewPager3.addOnPageChangeListener(pagechangelistener);
    }
    
    @Override
    protected void onLeftBtnOnClick(View v) {
    	startActivity(new Intent(mContext, MainActivity.class));
    }

    @Override
    protected void onRightBtnOnClick(View v) {
    	startActivity(new Intent(mContext, SettingHSBLActivity.class));
    }
	
    @Override
    protected void onRightBtnOnClick1(View v) {
    	super.onRightBtnOnClick1(v);
    }
    
    @Override
    public void onContentBtnOnClick(View v) {
    	// The popup is created once and reused. A month change only retitles the bar, while a day
    	// choice also updates selectDay and refreshes both pagers.
    	if(calendarPop==null){
    		calendarPop = CalendarPop.getIntance(mContext);
    		calendarPop.setOnMonthChangeListener(new CalendarPop.OnMonthChangeListener() {
				@Override
				public void onMonthchange(int date) {
					String sDate = String.valueOf(date); 
					// The month arrives as a six-digit integer: the first four digits become the
					// year, the next two the month, and the day is fixed to 01 so setTitle can
					// parse it.
					String sdate1 = sDate.substring(0,4)+"-"+sDate.substring(4,6)+"-01";
					setTitle(sdate1,sdfYM);
				}
				@Override
				public void onDaychange(String date) {
					setTitle(date,sdfMD);
					selectDay = date;
					refreshData();
				}
			});
    	}
    	// Acts as a toggle. Opening shows a year-month title and hands the records and the current
    	// index to the popup; closing restores the month-day title of the current record.
    	if(!calendarPop.isShowing()){
    		setTitle(selectDay,sdfYM);
    		calendarPop.setDate(recorderList, currentIndex);
    		calendarPop.showAsDropDown(findViewById(R.id.title_bar));
    	}else{
    		String date = recorderList.get(currentIndex).getDay();
    		setTitle(date,sdfMD);
			calendarPop.dismiss();
    	}
    }
    
    /**
	 * 刷新周历item
	 */
	 public void refreshWeek(String selectDay) {
		// Matches the week run that holds selectDay. A day not in recorderList leaves
		// currentWeekIndex and the week page as they were.
		int index = getCurrentIndex(selectDay);
		// Later matches overwrite earlier ones, so with a repeated week number the last run
		// starting at or before the selected record wins.
		for(int i=0;i<weeks.size();i++){
			if(index>=0 && weeks.get(i).getWeek()==recorderList.get(index).getWeek()
					&& getCurrentIndex(weeks.get(i).getDay())<=index){
				currentWeekIndex = i;
				viewPager.setCurrentItem(currentWeekIndex);
				// Because getItemPosition returns POSITION_NONE, this rebuilds every week page,
				// which redraws the selected-day highlight.
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}
	
    /**周历适配器*/
    PagerAdapter pagerAdapter = new PagerAdapter() {
		public int getCount() {
			return weeks==null?0:weeks.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.calendarweekitem, null);
			ViewGroup layout = (ViewGroup)view.findViewById(R.id.linearLayout3);
			// Every record with this week number is collected, so each day with data on a page
			// gets the dark "has data" colour and a click handler.
			int week = weeks.get(position).getWeek();
			List<Recorder> list = new ArrayList<Recorder>();
			for(int i=0;i<recorderList.size();i++){
				Recorder re = recorderList.get(i);
				if(re.getWeek()==week){
					list.add(re);
				}
			}
			// The week entry's day is split into year, month and day; Calendar months start at 0,
			// hence the minus one.
			String date[] = weeks.get(position).getDay().split("-");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1])-1, Integer.parseInt(date[2]));
			Log.i("TAG", calendar.getTime().toLocaleString());  
			
			// Converts Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7 and then steps back
			// to Monday. A Wednesday gives 4-1=3 and moves back 2 days; a Sunday gives 0, becomes
			// 7 and moves back 6.
			int day_of_week = calendar.get(Calendar.DAY_OF_WEEK)-1;
			if (day_of_week == 0) {
				day_of_week = 7;
			}
			calendar.add(Calendar.DATE, -day_of_week+1);
			Log.i("TAG", calendar.getTime().toLocaleString());  
			
			
			TextView textView;
			View back;
			// Fills the seven cells Monday to Sunday; the day string and the label are read before
			// the calendar advances one day.
			for(int j=0;j<7;j++){
				final String day = DateUtil.toDateYYYYMMDD(calendar.getTime());
				textView = (TextView) layout.getChildAt(j).findViewById(R.id.textview); 
				back =  layout.getChildAt(j).findViewById(R.id.imageView2);
				textView.setText(""+calendar.get(Calendar.DATE));
				calendar.add(Calendar.DATE, 1);
				// The selected day gets the visible background and white text whether or not it
				// has a record.
				if(day.equals(selectDay)){
					back.setVisibility(View.VISIBLE);
					textView.setTextColor(mContext.getResources().getColor(R.color.white_ff));
					final int finalJ = j;
					textView.setOnClickListener(new  View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectDay = day;
							// Here currentIndex is the cell position (0 to 6). refreshData
							// recomputes it from selectDay, so this value is replaced.
							currentIndex = finalJ;
							setTitle(selectDay,sdfMD);
							refreshData();
						}
					});
				}else{
					if(back.getVisibility()!=View.GONE){
						back.setVisibility(View.GONE);
					}
					// Days with a record get dark text and a click handler, and other days get
					// grey text. Each page is freshly inflated, so no earlier handler stays on a
					// grey cell.
					boolean isFind = false;
					for(int i=0;i<list.size();i++){//遍历所有record
						if(day.equals(list.get(i).getDay())){
							textView.setTextColor(mContext.getResources().getColor(R.color.black5));
							final int finalI = i;
							textView.setOnClickListener(new  View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selectDay = day;
									// finalI indexes this week's list, not recorderList;
									// refreshData replaces it in the same way.
									currentIndex = finalI;
									setTitle(selectDay,sdfMD);
									refreshData();
								}
							});
							isFind = true;
							break;
						}
					}
					if(!isFind){
						textView.setTextColor(mContext.getResources().getColor(R.color.gray_c2));
					}
				}
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// POSITION_NONE makes notifyDataSetChanged discard and rebuild every page instead of
		// keeping cached ones.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};
	
	/**根据指定日期字符串获取当前索引号*/
	private int getCurrentIndex(String day){
		// Linear search: the first record with an equal day string wins, and -1 means no match.
		int currentIndex = -1;
		for(int i=0;i<recorderList.size();i++){
			String date = recorderList.get(i).getDay();
			if(date.equals(day)){
				currentIndex = i;
				break;
			}
		}
		return currentIndex;
	}

	/**
	 * Pads each clock part to two digits, so 7 becomes 07.
	 */
	DecimalFormat df = new DecimalFormat("00");
	
	/**
	 * Record type passed to every database query here. Field initialisers run at construction, so
	 * it is already 10 when init calls getRecord.
	 */
	private int type = 10;
	
	/**详情适配器*/
	PagerAdapter pagerAdapter1 = new PagerAdapter() {
		// One page per record, so a detail pager position equals a recorderList index.
		public int getCount() {
			return recorderList==null?0:recorderList.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.mainzhqfragment, null);
			kssj1 = (TextView) view.findViewById(R.id.stattime1);
			jssj1 = (TextView) view.findViewById(R.id.endtime1);
			dhyz = (TextView) view.findViewById(R.id.dhyz);
			dhscxs = (TextView) view.findViewById(R.id.hour);
			dhscfz = (TextView) view.findViewById(R.id.minute);
			dhfb = (TextView) view.findViewById(R.id.db);
			hljb = (TextView) view.findViewById(R.id.level);
			dhcs = (TextView) view.findViewById(R.id.dhcs);
			zhcgcs = (TextView) view.findViewById(R.id.zhcgcs);
			zhcgl = (TextView) view.findViewById(R.id.zhcgl);
			smdf = (TextView) view.findViewById(R.id.smzl);
			sdx = (TextView) view.findViewById(R.id.sdx);
			smscxs = (TextView) view.findViewById(R.id.hoursleep);
			smscfz = (TextView) view.findViewById(R.id.minutesleep);
			qxxx = (TextView) view.findViewById(R.id.hourqx);
			xxfz = (TextView) view.findViewById(R.id.minuteqx);
			ssxx = (TextView) view.findViewById(R.id.hourss);
			ssfz = (TextView) view.findViewById(R.id.minutess);
			qsxx = (TextView) view.findViewById(R.id.hourqianshui);
			qqfz = (TextView) view.findViewById(R.id.minuteqianshui);
			kssj2 = (TextView) view.findViewById(R.id.stattime);
			jssj2 = (TextView) view.findViewById(R.id.endtime);
			detailsLinearChart = (DetailsLinearChart)view.findViewById(R.id.linearchart);
			sleeplinearchat = (SleepLinearChart1) view.findViewById(R.id.sleeplinearchat);
			
			String day= recorderList.get(position).getDay();
			// Each page queries the database for its own day when the pager builds it.
			statistics = statisticsDB.getStatisticsOfDay(day,type);
			int start = statistics.getStart_time();
			int end = statistics.getEnd_time();
			// Start and end are split into hours and minutes: 450 gives 450/60=7 and 450%60=30,
			// shown as 07:30.
			kssj1.setText(df.format(start/60)+":"+df.format(start%60));
			jssj1.setText(df.format(end/60)+":"+df.format(end%60));
			kssj2.setText(df.format(start/60)+":"+df.format(start%60));
			jssj2.setText(df.format(end/60)+":"+df.format(end%60));
			int snoretime = statistics.getSleep_time();//基本数据,时长/分
			dhscxs.setText(""+snoretime/60);
			dhscfz.setText(""+snoretime%60);
			dhfb.setText(""+statistics.getSound_avg());
			dhcs.setText(""+statistics.getSnore_count());
			
			// Successful interventions are the total snore count minus the failed ones.
			zhcgcs.setText(""+(statistics.getSnore_count() - statistics.getFail_snore()));
			// The fractional rate becomes a clamped percentage: 0.876 rounds to 88, anything above
			// 1 shows 100, and anything below 0 shows 0.
			int Success = Math.round(statistics.getSuccess_rate()*100);
			if(Success>100){
				Success = 100;
			}
			if(Success<0){
				Success = 0;
			}
			// With no snore events, the rate is shown as a dash rather than a number.
			if(statistics.getSnore_count()==0){
				zhcgl.setText("- %");
			}else{
				zhcgl.setText(Success+" %");
			}
			smdf.setText(""+statistics.getSleep_mark());
			
			
			int duration = statistics.getSleep_time();
			smscxs.setText(""+duration/60);
			smscfz.setText(""+duration%60);
			int qxTime = statistics.getAwake_time();
			qxxx.setText(""+qxTime/60);
			xxfz.setText(""+qxTime%60);
			int ssTime = statistics.getDeep_time();
			ssxx.setText(""+ssTime/60);
			ssfz.setText(""+ssTime%60);
			int qsTime = statistics.getShallow_time();
			qsxx.setText(""+qsTime/60);
			qqfz.setText(""+qsTime%60);
			
			// The day's per-minute rows feed the line chart directly and are then grouped into
			// segments below.
			snoreMinuteList = snoreMinuteDB.getRecordDateData(statistics.getRecord_date(),type);
			detailsLinearChart.notfiyDateChange(snoreMinuteList);
			
			List<SleepLinear> sleepLinearList = new ArrayList<SleepLinear>();
			// oldModel starts at a value no stage can take, but the first pass sets it before the
			// comparison, so the first minute never closes a segment.
			float oldModel = Integer.MAX_VALUE;
			int AnitCount=0,  TurnCount=0, Duration=0;
			SleepLinear sleepLinear = null;
			for(int i=0;i<snoreMinuteList.size();i++){
				SnoreMinute snoreMinute = snoreMinuteList.get(i);
				// Stage mapping: a mode of 0 or more is 1, from -2 up to below 0 is 2, and below
				// -2 is 3.
				float model = snoreMinute.getSleepMode();
				if(model>=0){
					model = 1;
				}else if(model>=-2){
					model = 2;
				}else{
					model = 3;
				}
				if(i==0)
				{
					sleepLinear = new SleepLinear();
					sleepLinear.setStatrMinut(snoreMinute.getMinute());
					sleepLinear.setModel((int)model);
					oldModel = model;
				}
				// A change of stage closes the current segment with its totals and ends it at this
				// minute, which is also the new segment's start. For example, modes 0.5, 0.1, -1,
				// -3 give stages 1, 1, 2, 3: a 2-minute stage-1 segment, then 1-minute stage-2 and
				// stage-3 segments.
				if(oldModel!=model)
				{
					sleepLinear.setTurnCount(TurnCount);
					sleepLinear.setSnoreCount(AnitCount);
					sleepLinear.setEndMinut(snoreMinute.getMinute());
					sleepLinear.setDuraton(Duration);
					sleepLinearList.add(sleepLinear);
					sleepLinear = new SleepLinear();
					sleepLinear.setStatrMinut(snoreMinute.getMinute());
					sleepLinear.setModel((int)model);
					AnitCount = 0;  TurnCount = 0;  Duration = 0;
				}
				AnitCount += snoreMinute.getAnitCount();
				// One turn is counted for each minute whose posture is 7.
				TurnCount += snoreMinute.getPosture()== 7?1:0;
				Duration++;
				oldModel = model;
			}
			// The open segment ends at the last minute. With no minute rows, sleepLinear stays
			// null and the chart gets an empty list.
			if(sleepLinear!=null)
			{
				sleepLinear.setTurnCount(TurnCount);
				sleepLinear.setSnoreCount(AnitCount);
				sleepLinear.setEndMinut(snoreMinuteList.get(snoreMinuteList.size()-1).getMinute());
				sleepLinear.setDuraton(Duration);
				sleepLinearList.add(sleepLinear);
			}
			sleeplinearchat.notfiyDateChange(sleepLinearList);
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {  
			container.removeView((View) object);  
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};
	
	/**
	 * Parses dateStr with DateUtil, formats it with sdf (month-day or year-month) and passes the
	 * text to the base class title bar with fixed icons.
	 */
	private void setTitle(String dateStr,SimpleDateFormat sdf){
    	Date date = DateUtil.toDate(dateStr);
    	String sDate = sdf.format(date);
		setTitle(R.drawable.return_icon,R.string.shouye,
				sDate,R.drawable.triangle,
				R.drawable.change_icon,-1,R.drawable.share_icon,-1);
	}
	
	ViewPager.OnPageChangeListener pagechangelistener = new ViewPager.OnPageChangeListener() {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Swiping the detail pager makes the new page's record the selection and refreshes the
        // week strip to match.
        public void onPageSelected(int position) {
        	currentIndex = position;
			selectDay = recorderList.get(currentIndex).getDay();
			setTitle(selectDay,sdfMD);
			refreshData();
        }

        public void onPageScrollStateChanged(int state) {
        }

    };
}
