/*
 * Shows one night of recorded sleep and snore data at a time, with a swipeable week strip for
 * picking a date and a swipeable day pager holding each recorded night's charts and figures. Both
 * pagers and the calendar popup read and write the shared selectDay string. refreshData then moves
 * the week pager to the week holding that date and the day pager to the matching record page. Day
 * pages read their figures from the local databases, or from a fixed sample while the bind guide
 * runs, and ask a server for two rank values. Data-sync events reload everything through init()
 * and the adapters.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.fragment.HomeMainFragment;
import com.drasara.fatbird.app.utils.SharedPreferences_device;
import com.drasara.fatbird.db.SnoreMinuteDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.dialog.CalendarPop1;
import com.drasara.fatbird.dialog.GuideBaseDialog;
import com.drasara.fatbird.dialog.Messgedialog;
import com.drasara.fatbird.entity.Recorder;
import com.drasara.fatbird.entity.SleepLinear;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.share.ShareDetailsActivity;
import com.drasara.fatbird.utils.DBUtils;
import com.drasara.fatbird.utils.DateUtil;
import com.drasara.fatbird.view1.DetailsLinearChart;
import com.drasara.fatbird.view1.SleepLinearChart2;
import com.drasara.fatbird.view1.StopSlideViewPager;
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
 * Activity behind the data screen; the state below must be set up by init() before initView()
 * builds the pagers, because both adapters read recorderList, calendar and selectDay.
 */
public class MainDataActivity extends BaseActivity {
    private static final int FLAG_FINSH = 100;
    /**
     * Index of the day page last selected by a swipe, or of the cell tapped in the week strip.
     */
    private int currentIndex = 0;
    private int currentMonthIndex = 0;
    private int currentWeekIndex = 0;
    /**
     * Holds action_month, action_week or action_day; the week listener only moves selectDay to a
     * new Monday when the previous page change was also a week swipe.
     */
    private int action;
    private StopSlideViewPager viewPagerWeek;
    private StopSlideViewPager viewPagerDay;
    private PagerAdapterWeek pagerAdapterWeek;
    private SnoreMinuteDB snoreMinuteDB;
    private StatisticsDB statisticsDB;
    /**
     * Recorded days for the bound device type, one day page per entry; initGuide swaps in a single
     * sample entry.
     */
    private List<Recorder> recorderList;
    private List<SnoreMinute> snoreMinuteList;
    private List<Recorder> weeks = new ArrayList<>();
    private Calendar calendar;//最后一天绑定的日历
    private Calendar calendarNow;

    private SimpleDateFormat sdfYM;
    private SimpleDateFormat sdfMD;
    /**
     * Figures for the day page being built; instantiateItem reloads it per page from the database,
     * except in guide mode where initGuide's sample is kept.
     */
    private Statistics statistics;
    private CalendarPop1 calendarPop;
    /**
     * Date string in yyyy-MM-dd form that both pagers, the calendar popup and the title are kept
     * in step with.
     */
    private String selectDay;
    private int type;
    private View noDateView;
    private GuideBaseDialog guideBaseDialog;
    /**
     * Date of the latest record, or today when there are none; refreshWeek measures week offsets
     * from it.
     */
    private String lastDay;
    /**
     * Integer read from the "obj" intent extra, -1 when absent.
     */
    private int flag;
    // page view of the day pager, used by the guide steps
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainzhqactivity);
        // The device type must be read before init(), which queries both databases by it.
        type = SharedPreferences_device.getBindDeviceType(mContext);

        init();
        initView();
        flag = getIntent().getIntExtra("obj", -1);
        // In guide mode the sample data replaces the loaded data before the first guide dialog
        // opens and before the pagers are positioned.
        if(CurrentApp.isBindGuide){
            //引导数据

            initGuide();

            showGuide1();

            refreshData();
        }else{
            refreshData();
        }
    }

    private void initGuide() {
        // Fixed sample date; it becomes both the last and the selected day so the week strip and
        // day pager agree.
        lastDay = "2019-09-21";
        selectDay = "2019-09-21";
        setTitle(selectDay, sdfMD);

        findViewById(R.id.back).setVisibility(View.INVISIBLE);
        // The list is cleared and given one entry, so the day pager shows a single page.
        recorderList.clear();
        recorderList.add(new Recorder(2019, 9, 30, "2019-09-21"));

        // Sample figures shown on the guide's day page; the sleep time ends as 460 minutes because
        // the second setter call replaces 434.
        statistics = new Statistics();

        statistics.setRecord_date("2019-09-21");
        statistics.setStart_time(30);
        statistics.setEnd_time(475);
        statistics.setSleep_time(434);
        statistics.setAwake_snore_time(20);
        statistics.setShallow_snore_time(204);
        statistics.setDeep_snore_time(190);
        statistics.setSound_avg(40);
        statistics.setSnore_count(7293);
        statistics.setSleep_time(460);
        statistics.setSnore_count(7293);
        statistics.setFail_snore(247);
        statistics.setSuccess_rate(0.96f);
        statistics.setSleep_mark(75);



        // Makes the day pager rebuild its pages, as getItemPosition returns POSITION_NONE, so the
        // sample figures replace any page built from database data.
        pagerAdapterDay.notifyDataSetChanged();
    }

    private void init() {
        // Opens the databases and loads the record list and last recorded date for the current
        // device type; called again from onEvent after a sync finishes.
        calendarNow = Calendar.getInstance();
        sdfYM = DateUtil.getYYYYMM(mContext);
        sdfMD = DateUtil.getMMDD(mContext);
        statisticsDB = new StatisticsDB();
        snoreMinuteDB = new SnoreMinuteDB();

        recorderList = statisticsDB.getRecord(type);
        lastDay = statisticsDB.getLastData(type);

        // No records yet: both the selected and the last day fall back to today so the week strip
        // still has an anchor week.
        if (TextUtils.isEmpty(lastDay)) {
            calendar = Calendar.getInstance();
            selectDay = DateUtil.toDateYYYYMMDD(calendar.getTime());
            lastDay = selectDay;

        } else {
            selectDay = lastDay;
            calendar = DateUtil.getCalendarDate(selectDay);
        }

        // calendar1 lands on the Monday of the selected week. The week pager listener moves it 7
        // days per page.
        calendar1= DateUtil.getCalendarDate(selectDay);
        calendar1.setFirstDayOfWeek(Calendar.MONDAY);
        calendar1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        setTitle(selectDay, sdfMD);

        // The back icon is shown only when there are no records.
        if(recorderList.size()==0){
            findViewById(R.id.back).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.back).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the week pager to selectDay's week first, then picks the day page with the same date,
     * or shows the no-data overlay when that date has no record.
     */
    private void refreshData() {
        refreshWeek(selectDay);

        // An empty record list yields -2, which is not -1, so the overlay is hidden and the day
        // pager keeps its single placeholder page.
        int currentIndex = getCurrentIndex(selectDay);
        if (currentIndex == -1) {
            noDateView.setVisibility(View.VISIBLE);
        } else {
            noDateView.setVisibility(View.GONE);
            try {
                viewPagerDay.setCurrentItem(currentIndex);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search of recorderList for an exact date string; returns the page index, -1 when the
     * date is absent, or -2 when the list is empty.
     */
    private int getCurrentIndex(String selectDay) {
        if (recorderList.size() != 0) {
            for (int i = 0; i < recorderList.size(); i++) {
                String day = recorderList.get(i).getDay();
                if (day.equals(selectDay)) {
                    return i;
                }
            }
            return -1;
        } else
            return -2;

    }

    /**
     * Pads hours and minutes to two digits, so 5 is written as "05".
     */
    private DecimalFormat df = new DecimalFormat("00");

    /**
     * Builds the two pagers; the week adapter's getCount is selectweek, so
     * setCurrentItem(selectweek) is clamped by ViewPager to the last page, which refreshWeek
     * treats as the week of lastDay.
     */
    private void initView() {
        viewPagerWeek = (StopSlideViewPager) findViewById(R.id.viewpager2);
        pagerAdapterWeek = new PagerAdapterWeek();
        viewPagerWeek.setOffscreenPageLimit(1);
        viewPagerWeek.setAdapter(pagerAdapterWeek);
        viewPagerWeek.addOnPageChangeListener(onPageChangeListenerWeek);
        viewPagerWeek.setCurrentItem(selectweek);

        viewPagerDay = (StopSlideViewPager) findViewById(R.id.viewpager3);
        viewPagerDay.setAdapter(pagerAdapterDay);
        // Opens on the last record's page; with an empty list the -1 is clamped to page 0, the
        // placeholder.
        viewPagerDay.setCurrentItem(recorderList.size() - 1);
        viewPagerDay.addOnPageChangeListener(pagechangelistener);
        noDateView=findViewById(R.id.layout);

    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        startActivity(new Intent(mContext, MainActivity.class));
    }

    @Override
    protected void onRightBtnOnClick(View v) {
        // Shares the date of the day page on screen, or selectDay when there are no records and
        // only the placeholder page exists.
        Intent intent = new Intent(mContext, ShareDetailsActivity.class);
        intent.putExtra("obj", type);
        if(recorderList==null||recorderList.size()==0){
            intent.putExtra("date",selectDay);
        }else{
            intent.putExtra("date", recorderList.get(viewPagerDay.getCurrentItem()).getDay());
        }

        startActivity(intent);
    }

    @Override
    protected void onRightBtnOnClick1(View v) {
        // Reads the default bound type, which may differ from the type field, and opens its
        // settings screen; any value other than 10 or 11 gets the same screen as 2.
        int type= SharedPreferences_device.getDefuatBindDeviceType(mContext);
        if(type==2){
            startActivity(new Intent(mContext, SettingZHQActivity.class));
        }else  if(type==10){
            startActivity(new Intent(mContext,SettingHSBLActivity.class));
        }else  if(type==11){
            startActivity(new Intent(mContext, SettingDJActivity_new1.class));
        }else{
            startActivity(new Intent(mContext,SettingZHQActivity.class));
        }



    }


    /**
     * Toggles the calendar popup below the title bar, creating it and its listeners only on the
     * first tap.
     */
    @Override
    public void onContentBtnOnClick(View v) {
        if (calendarPop == null) {
            calendarPop = CalendarPop1.getIntance(mContext);
            calendarPop.setDate(selectDay, type);
            calendarPop.setOnMonthChangeListener(new CalendarPop1.OnMonthChangeListener() {
                @Override
                public void onMonthchange(String date) {
                    setTitle(date, sdfYM);
                    selectDay = date;
                }

                @Override
                public void onDaychange(String date) {
                    // Resetting action to action_month keeps the next week-pager selection from
                    // replacing the picked day with a Monday.
                    action=0;
                    setTitle(date, sdfMD);
                    selectDay = date;
                }
            });

            calendarPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the popup by any means applies the chosen date to both pagers.
                    setTitle(selectDay, sdfMD);
                    refreshData();
                }
            });
        }
        if (!calendarPop.isShowing()) {
            // setDate runs again on every opening so the popup starts at the current selectDay.
            setTitle(selectDay, sdfYM);
            calendarPop.setDate(selectDay, type);
            calendarPop.showAsDropDown(findViewById(R.id.title_bar));
        } else {
            setTitle(selectDay, sdfMD);
            calendarPop.dismiss();
        }

    }

    /**
     * Finds how many weeks selectDay lies before lastDay by snapping both to their Mondays, then
     * shows that week page counted back from selectweek.
     */
    public void refreshWeek(String selectDay) {

        Calendar calendarLast = DateUtil.getCalendarDate(lastDay);

        calendarLast.setFirstDayOfWeek(Calendar.MONDAY);
        calendarLast.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar calendarSelect = DateUtil.getCalendarDate(selectDay);
        calendarSelect.setFirstDayOfWeek(Calendar.MONDAY);
        calendarSelect.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long a = calendarLast.getTimeInMillis() - calendarSelect.getTimeInMillis();
        // Rounding the day count absorbs days of 23 or 25 hours, so a difference of 6.96 days
        // still counts as 7.
        int i = (int) Math.round(a / 1000d / 86400);
        // Example: selectDay one week before lastDay gives i=7, index=2, page 98; the same week
        // gives index 0, page 100, which ViewPager clamps to the last page, 99.
        int index = i == 0 ? 0 : i / 7 + 1;

        // Pages are rebuilt before the move so every cell's highlight follows the new selectDay.
        pagerAdapterWeek.notifyDataSetChanged();
        long cur=System.currentTimeMillis();

        viewPagerWeek.setCurrentItem(selectweek - index);
        Log.i("时间", (System.currentTimeMillis()-cur) / 1000 + " 秒 指针="+(selectweek - index));

    }

    /**
     * Values kept in action; the calendar popup's day pick uses 0, the same as action_month.
     */
    private final int action_month = 0;
    private final int action_week = 1;
    private final int action_day = 2;

    /**
     * Monday of the week page on screen, moved by onPageChangeListenerWeek; init() sets it from
     * selectDay.
     */
    Calendar calendar1;

    /**
     * Number of week pages; the last one stands for the week of lastDay, and earlier pages reach
     * back one week each.
     */
    private int selectweek=100;


    /**
     * Keeps calendar1 on the Monday of the selected week page by shifting it seven days per page
     * moved since the previous selection.
     */
    ViewPager.OnPageChangeListener onPageChangeListenerWeek = new ViewPager.OnPageChangeListener() {
        // Last selected week page; -1 until the first selection, which is only recorded and moves
        // nothing.
        int oldP=-1;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            String day = DateUtil.toDateYYYYMMDD(calendar1.getTime());
            if(oldP !=-1&&oldP !=selectweek) {
                if ((position - oldP) > 0) {
                    // Moving three pages to the right adds 21 days; moving left subtracts the same
                    // amount.
                    calendar1.add(Calendar.DAY_OF_MONTH,Math.abs(position - oldP)*7);
                } else {
                    calendar1.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP)*-7);
                }
                oldP=position;
                // Only a second week swipe in a row moves selectDay to the new Monday; after a
                // day-page swipe or a calendar pick the chosen day stays selected.
                if(action==action_week){
                selectDay=DateUtil.toDateYYYYMMDD( calendar1.getTime());
                }
                action=action_week;
                setTitle(selectDay,sdfMD);
            }else{
                oldP=position;
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Selecting a day page makes its record the selected day and runs refreshData, so the week
     * strip follows the day pager.
     */
    ViewPager.OnPageChangeListener pagechangelistener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The bound check skips the placeholder page shown when the list is empty.
            if (position < recorderList.size()) {
                currentIndex = position;
                selectDay = recorderList.get(currentIndex).getDay();
                setTitle(selectDay, sdfMD);
                refreshData();
            }
        }


        @Override
        public void onPageScrollStateChanged(int i) {
            // Any scroll state change on the day pager marks the day pager as the last source of
            // change.
            action=action_day;
        }
    };

    /**
     * Week page views currently attached, added on instantiation and removed on destroy.
     */
    List<View> listView = new ArrayList<>();

    /**
     * Day pager adapter: one page per record, or a single placeholder page when there are none.
     */
    PagerAdapter pagerAdapterDay = new PagerAdapter() {
        @Override
        public int getCount() {
            if (recorderList == null || recorderList.size() == 0) {
                return 1;
            }
            return recorderList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (recorderList.size() == 0) {
                // Placeholder page: static chart images, dashes for the figures, and the no-data
                // labels shown in place of the four data blocks.
                view = LayoutInflater.from(mContext).inflate(R.layout.mainzhqfragment, null);
                DetailsLinearChart detailsLinearChart = view.findViewById(R.id.linearchart);
                SleepLinearChart2 sleeplinearchat = view.findViewById(R.id.sleeplinearchat);
                detailsLinearChart.setBackgroundResource(R.drawable.group6);
                sleeplinearchat.setBackgroundResource(R.drawable.sleep);

                view.findViewById(R.id.data1).setVisibility(View.GONE);
                view.findViewById(R.id.data1null).setVisibility(View.VISIBLE);
                view.findViewById(R.id.data2).setVisibility(View.GONE);
                view.findViewById(R.id.data2null).setVisibility(View.VISIBLE);
                view.findViewById(R.id.data3).setVisibility(View.GONE);
                view.findViewById(R.id.data3null).setVisibility(View.VISIBLE);
                view.findViewById(R.id.data4).setVisibility(View.GONE);
                view.findViewById(R.id.data4null).setVisibility(View.VISIBLE);
                view.findViewById(R.id.fen).setVisibility(View.GONE);


                TextView smdf = view.findViewById(R.id.smzl);
                smdf.setText("-");
                view.findViewById(R.id.zwsj1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.zwsj2).setVisibility(View.VISIBLE);
                TextView dhyz = view.findViewById(R.id.dhyz);
                String text = getString(R.string.nbdyhdhyz);
                dhyz.setText(String.format(text, "-"));
                TextView sdx = view.findViewById(R.id.sdx);
                text = getString(R.string.nbdyhsdx);
                sdx.setText(String.format(text, "-"));
                container.addView(view);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.mainzhqfragment, null);
                // Keeps the most recently built day page so the guide steps can reach its charts.
                rootView = view;
                final DetailsLinearChart detailsLinearChart = view.findViewById(R.id.linearchart);
                final SleepLinearChart2 sleeplinearchat = view.findViewById(R.id.sleeplinearchat);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ScrollView scrollingView = (ScrollView) view.findViewById(R.id.scroll_view);
                    scrollingView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        }
                    });
                }
                final TextView kssj1 = view.findViewById(R.id.stattime1);
                final TextView jssj1 = view.findViewById(R.id.endtime1);
                final TextView dhyz = view.findViewById(R.id.dhyz);
                String text = getString(R.string.nbdyhdhyz);
                dhyz.setText(String.format(text, "-"));


                final TextView dhscxs = view.findViewById(R.id.hour);
                final TextView dhscxxtext = view.findViewById(R.id.hourtext);
                final TextView dhscfz = view.findViewById(R.id.minute);
                final TextView dhfb = view.findViewById(R.id.db);
                final TextView hljb = view.findViewById(R.id.level);
                final TextView dhcs = view.findViewById(R.id.dhcs);
                final TextView zhcgcs = view.findViewById(R.id.zhcgcs);
                final TextView zhcgl = view.findViewById(R.id.zhcgl);
                final TextView smdf = view.findViewById(R.id.smzl);

                final TextView sdx = view.findViewById(R.id.sdx);
                String text1 = getString(R.string.nbdyhsdx);
                sdx.setText(String.format(text1, "-"));
                final TextView smscxs = view.findViewById(R.id.hoursleep);
                final TextView smscxstext = view.findViewById(R.id.hoursleeptext);
                final TextView smscfz = view.findViewById(R.id.minutesleep);
                final TextView qxxx = view.findViewById(R.id.hourqx);
                final TextView qxxxtext = view.findViewById(R.id.hourqxtext);
                final TextView xxfz = view.findViewById(R.id.minuteqx);
                final TextView ssxx = view.findViewById(R.id.hourss);
                final TextView ssxxtext = view.findViewById(R.id.hoursstext);
                final TextView ssfz = view.findViewById(R.id.minutess);
                final TextView qsxx = view.findViewById(R.id.hourqianshui);
                final TextView qsxxtext = view.findViewById(R.id.hourqianshuitext);
                final TextView qqfz = view.findViewById(R.id.minuteqianshui);

                final TextView kssj2 = view.findViewById(R.id.stattime);
                final TextView jssj2 = view.findViewById(R.id.endtime);

                view.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Messgedialog(mContext).show();
                    }
                });

                // Outside guide mode each page loads its own day's figures into the shared
                // statistics field before reading them.
                if (!CurrentApp.isBindGuide) {
                    String day = recorderList.get(position).getDay();
                    statistics = statisticsDB.getStatisticsOfDay(day, type);
                }
                int start = statistics.getStart_time();
                int end = statistics.getEnd_time();
                // Start and end are minutes, shown as hours and minutes; the guide's 30 and 475
                // show as 00:30 and 07:55.
                kssj1.setText(df.format(start / 60) + ":" + df.format((start % 60)));
                jssj1.setText(df.format(end / 60) + ":" + df.format((end % 60)));
                kssj2.setText(df.format(start / 60) + ":" + df.format((start % 60)));
                jssj2.setText(df.format(end / 60) + ":" + df.format((end % 60)));
                int duration = statistics.getSleep_time();
                // Sleep under four hours shortens the end-time label's span in proportion: 120
                // minutes gives a right margin of half device_w, and under 20 minutes the label is
                // hidden.
                if (duration < 4 * 60) {
                    if (duration < 20) {
                        jssj1.setVisibility(View.GONE);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jssj1.getLayoutParams();
                        int marginright = (int) ((CurrentApp.device_w) - (float) (duration / (4 * 60f)) * (CurrentApp.device_w));
                        layoutParams.rightMargin = marginright;
                    }
                }
                // Snore time is the sum of the awake, shallow and deep snore minutes; the guide's
                // 20+204+190 gives 414, shown as 6 h 54 min, and the hour part is hidden below 60.
                int snoretime = statistics.getAwake_snore_time() + statistics.getShallow_snore_time() + statistics.getDeep_snore_time();
                dhscxs.setText(snoretime / 60 + "");
                if (snoretime < 60) {
                    dhscxxtext.setVisibility(View.GONE);
                    dhscxs.setVisibility(View.GONE);
                } else {
                    dhscxs.setText(snoretime / 60 + "");
                }
                dhscfz.setText(snoretime % 60 + "");
                dhfb.setText(DBUtils.getDb(statistics.getSound_avg()) + "");

                // Snores per hour of sleep, cut into four bands at 19, 49 and 100; the guide's
                // 7293 snores over 460 minutes give 951, the top band. A sleep time of 0 makes the
                // float division Infinity (cast to Integer.MAX_VALUE) or, with no snores, NaN
                // (cast to 0).
                int sph = (int) (statistics.getSnore_count() * 1.0f / statistics.getSleep_time() * 60);
                if (sph < 19) {
                    hljb.setTextColor(getResources().getColor(R.color.green7));
                    hljb.setText(R.string.zhengchang);
                } else if (sph < 49) {
                    hljb.setTextColor(getResources().getColor(R.color.orange6));
                    hljb.setText(R.string.qingfu);
                } else if (sph < 100) {
                    hljb.setTextColor(getResources().getColor(R.color.blue7));
                    hljb.setText(R.string.zhongdu);
                } else if (sph >= 100) {
                    hljb.setTextColor(getResources().getColor(R.color.red4));
                    hljb.setText(R.string.yanzhong);
                }
                dhcs.setText(statistics.getSnore_count() + "");
                // Successful interventions are the snore count minus the failed ones; the guide
                // gives 7293 - 247 = 7046.
                zhcgcs.setText((statistics.getSnore_count() - statistics.getFail_snore()) + "");
                // The rate is turned into a rounded percentage and clamped to 0..100; 0.96 becomes
                // 96.
                int Success = Math.round(statistics.getSuccess_rate() * 100);
                if (Success > 100) {
                    Success = 100;
                }
                if (Success < 0) {
                    Success = 0;
                }
                // With no snores both the rate and the sound level show a dash, replacing the
                // level set earlier.
                if (statistics.getSnore_count() == 0) {
                    zhcgl.setText("- %");
                    dhfb.setText("-");
                } else {
                    zhcgl.setText(Success + " %");
                    dhfb.setText(DBUtils.getDb(statistics.getSound_avg()) + "");
                }
                // The sleep score is clamped to 0..100 before display.
                int mark = statistics.getSleep_mark();
                if (mark < 0) {
                    mark = 0;
                }
                if (mark > 100) {
                    mark = 100;
                }
                smdf.setText(mark + "");


                // Each duration below is in minutes, split into hours and remaining minutes, with
                // the hour part hidden under an hour; 460 shows as 7 h 40 min.
                if (duration < 60) {
                    smscxstext.setVisibility(View.GONE);
                    smscxs.setVisibility(View.GONE);
                } else {
                    smscxs.setText(duration / 60 + "");
                }
                smscfz.setText(duration % 60 + "");
                int qxTime = statistics.getAwake_time();
                if (qxTime < 60) {
                    qxxxtext.setVisibility(View.GONE);
                    qxxx.setVisibility(View.GONE);
                } else {
                    qxxx.setText(qxTime / 60 + "");
                }
                xxfz.setText(qxTime % 60 + "");
                int ssTime = statistics.getDeep_time();
                if (ssTime < 60) {
                    ssxxtext.setVisibility(View.GONE);
                    ssxx.setVisibility(View.GONE);
                } else {
                    ssxx.setText(ssTime / 60 + "");
                }
                ssfz.setText(ssTime % 60 + "");
                int qsTime = statistics.getShallow_time();
                if (qsTime < 60) {
                    qsxxtext.setVisibility(View.GONE);
                    qsxx.setVisibility(View.GONE);
                } else {
                    qsxx.setText(qsTime / 60 + "");
                }
                qqfz.setText(qsTime % 60 + "");
                // Guide mode shows static chart images and fixed rank values in place of database
                // charts and the server request.
                if (CurrentApp.isBindGuide) {
                    detailsLinearChart.setBackgroundResource(R.drawable.group6);
                    sleeplinearchat.setBackgroundResource(R.drawable.sleep);
                    dhyz.setText(String.format(text, "75"));
                    sdx.setText(String.format(text1, "89"));
                } else {
                    snoreMinuteList = snoreMinuteDB.getRecordDateData(statistics.getRecord_date(), type);
                    detailsLinearChart.notfiyDateChange(snoreMinuteList);

                    List<SleepLinear> sleepLinearList = new ArrayList<>();
                    // Groups consecutive minutes with the same sleep mode into segments. With
                    // modes 1,1,2,2 the first segment runs from minute 0 to minute 2 with duration
                    // 3, as the minute where the mode changes is counted in the closing segment
                    // and also starts the new one. The last segment, closed at the final minute,
                    // has duration 1. An empty minute list gives no segments.
                    float oldModel = Integer.MAX_VALUE;
                    int AnitCount = 0;
                    int TurnCount = 0;
                    int Duraton = 0;
                    SleepLinear sleepLinear = null;
                    for (int i = 0; i < snoreMinuteList.size(); i++) {
                        SnoreMinute snoreMinute = snoreMinuteList.get(i);
                        float model = snoreMinute.getSleepMode();
                        AnitCount += snoreMinute.getAnitCount();
                        // Counts minutes whose posture value is 7, alongside the summed anit
                        // counts, for each segment.
                        TurnCount += snoreMinute.getPosture() == 7 ? 1 : 0;
                        Duraton += 1;
                        if (i == 0) {
                            sleepLinear = new SleepLinear();
                            sleepLinear.setStatrMinut(snoreMinute.getMinute());
                            sleepLinear.setModel((int) model);
                            oldModel = model;
                        }
                        if (oldModel != model || i == snoreMinuteList.size() - 1) {//模式变化
                            sleepLinear.setTurnCount(TurnCount);
                            sleepLinear.setSnoreCount(AnitCount);
                            sleepLinear.setEndMinut(snoreMinute.getMinute());
                            sleepLinear.setDuraton(Duraton);
                            sleepLinearList.add(sleepLinear);
                            sleepLinear = new SleepLinear();
                            sleepLinear.setStatrMinut(snoreMinute.getMinute());
                            sleepLinear.setModel((int) model);
                            AnitCount = 0;
                            TurnCount = 0;
                            Duraton = 0;
                        }
                        oldModel = model;
                    }
                    sleeplinearchat.notfiyDateChange(sleepLinearList);
//            申请服务器数据
                    HashMap<String, String> map = new HashMap<>();
                    map.put("recordDate", statistics.getRecord_date());
                    new NetRequest(mContext, new NetResponseImpl() {
                                @Override
                                public void setData(final ResultData obj) {
                                    // The views are changed only on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (obj.getRecode() == 1) {
                                                String[] jsonArray = (String[]) obj.getResult();
                                                String text1 = getString(R.string.nbdyhsdx);
                                                String text = getString(R.string.nbdyhdhyz);
                                                dhyz.setText(String.format(text, jsonArray[0]));
                                                sdx.setText(String.format(text1, jsonArray[1]));
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void setDataCatch(final ResultData obj) {
                                    // The cached-response callback reuses setData on the UI
                                    // thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setData(obj);
                                        }
                                    });
                                }
                            }
                    ).request(Constants.UrlPost.URL_GET_RANK, String[].class, null, map, true, statistics.getRecord_date());
                }

                container.addView(view);

            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new records or
            // sample data take effect at once.
            return POSITION_NONE;
        }
    };

    /**
     * Week strip adapter. Each page is placed relative to the shared calendar field rather than by
     * its position alone, so the order in which pages are built matters.
     */
    public class PagerAdapterWeek extends PagerAdapter {

        private View currentView;
        /**
         * Page built last; -1 means the next page built takes the week of calendar as it stands,
         * and onEvent resets it after a reload.
         */
        int oldP=-1;
        @Override
        public int getCount() {
            return selectweek;//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        TextView mondayText;
        View mondayImag;

        List<String> days;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            days = new ArrayList<>();
            // Snaps calendar back to Monday: DAY_OF_WEEK minus 1 gives 1 for Monday and 0 for
            // Sunday, raised to 7, so Sunday moves back 6 days and Monday stays.
            int day_of_week =  calendar.get(Calendar.DAY_OF_WEEK)-1;
            if (day_of_week==0){
                day_of_week=7;
            }
            calendar.add(Calendar.DAY_OF_MONTH,-day_of_week +1 );
            Log.i("week _1",DateUtil.toDateYYYYMMDD(calendar.getTime()));
            // Each later page is shifted seven days per page of distance from the previously built
            // page.
            if(oldP !=-1) {
                if ((position- oldP) > 0) {
                    calendar.add(Calendar.DAY_OF_MONTH,Math.abs(position - oldP)*7);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP)*-7);
                }
            }
            Log.i("week",DateUtil.toDateYYYYMMDD(calendar.getTime()));
            oldP=position;
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendarweekitem, null);
            ViewGroup layout = (ViewGroup) view.findViewById(R.id.linearLayout3);
            String day1 = DateUtil.toDateYYYYMMDD(calendar.getTime());

            // Dates with records in the week starting at day1; only those cells react to taps.
            List<String> list = statisticsDB.getAllRecordWeeks(day1, type);
            for (int j = 0; j < 7; j++) {
                String day = DateUtil.toDateYYYYMMDD(calendar.getTime());
                // The walk leaves calendar one week ahead; the -7 after the loop returns it to the
                // page's Monday for the next build.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                final TextView textView = (TextView) layout.getChildAt(j).findViewById(R.id.textview);
                textView.setTag(day);
                View back = layout.getChildAt(j).findViewById(R.id.imageView2);
                final int finalJ = j;
                if (j == 0) {
                    mondayText = textView;
                    mondayImag = back;
                    layout.setTag(day);
                }
                // The day number comes from the third part of yyyy-MM-dd; parseInt drops a leading
                // zero, so "05" shows as 5.
                textView.setText((Integer.parseInt(day.split("-")[2])) + "");
                // The selected day is highlighted and has no tap listener; other days with records
                // get one, and days without are greyed.
                if (day.equals(selectDay)) {
                    back.setVisibility(View.VISIBLE);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white_ff));
                } else {
                    back.setVisibility(View.GONE);
                    boolean hasDate=false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(day)) {
                            hasDate=true;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a recorded day selects it and runs refreshData to
                                    // move both pagers.
                                    selectDay = day;
                                    currentIndex = finalJ;
                                    setTitle(selectDay,sdfMD);
                                    refreshData();
                                }
                            });
                            textView.setTextColor(mContext.getResources().getColor(R.color.black5));
                            break;
                        }
                    }
                   if(!hasDate){
                        textView.setTextColor(mContext.getResources().getColor(R.color.gray_c2));
                    }
                }
            }
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            listView.add(view);
            container.addView(view);//添加页卡
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            listView.remove(object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public View getCurrentView() {
            return currentView;
        }
    }

    /**
     * Runs on the main thread. A finished sync, a disconnection or a sync error reloads the data
     * and rebuilds both pagers; the sync-start event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("autosyncdatastart" + type)) {
        } else if (event.equals(Constants.EventBus.STIMULATE.DATA_COMPLETE)
                || event.equals(Constants.EventBus.ZHQ.DATA_COMPLETE)
                || event.equals(Constants.EventBus.HSBL.DATA_COMPLETE)
                || event.equals(("SnoreCirclebroadcase.disconnection"))
                || event.equals("syncdataerror")) {
            // The week pager goes back to its last page, and oldP is reset so the next page built
            // is based on the reloaded calendar.
            viewPagerWeek.setCurrentItem(selectweek);
            pagerAdapterWeek.oldP=-1;
            init();
            pagerAdapterDay.notifyDataSetChanged();
            refreshData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; the paired unregister keeps
        // EventBus from rejecting a second register call on restart.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses a yyyy-MM-dd string and shows it in the given format, month view or day view, in the
     * base class's title bar with fixed icons.
     */
    private void setTitle(String datetime, SimpleDateFormat simpleDateFormat) {
        Date date = DateUtil.toDate(datetime);
        String format = simpleDateFormat.format(date);
        MainDataActivity.this.setTitle(R.drawable.return_icon,
                R.string.shouye,
                format,
                R.drawable.triangle,
                R.drawable.share_icon,
                -1,
                R.drawable.change_icon,
                -1);
    }

    //    引导
    private void showGuide1() {
        // First of a chain of guide dialogs: each tap rebuilds the same dialog builder with new
        // layouts and top and bottom heights, leaving a band of the screen between them uncovered.
        guideBaseDialog = new GuideBaseDialog.Builder(mContext)
                .setBottomRes(R.layout.guide_2_bottom).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGuide2();
                    }
                }).setTopheight(0).setBottomheight(CurrentApp.device_h).build();
        guideBaseDialog.show();
    }

    private void showGuide2() {
        getWindow().findViewById(android.R.id.content).getHeight();

        DisplayMetrics metrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics1);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;  //去除虚拟按键高度
        int realHeight = metrics1.heightPixels;   //正常屏幕高度
        int heightDiff = realHeight-usableHeight;  //虚拟按键高度


        guideBaseDialog.builder.setBottomRes(R.layout.guide_1_bottom).setTopRes(R.layout.guide_3_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide3();
            }
        }).setTopheight((int)((CurrentApp.windowHeight+1)*0.7)).setBottomheight((int)((CurrentApp.windowHeight-1)*0.3)).build();
    }

    private void showGuide3() {
        // The bands come from dimension resources, leaving a y300-tall gap below the top band.
        int topheight = (int) getResources().getDimension(R.dimen.y80)+(int) getResources().getDimension(R.dimen.y112);
        int bottomheight=CurrentApp.windowHeight-topheight-(int) getResources().getDimension(R.dimen.y300)-(int) getResources().getDimension(R.dimen.y10);
        guideBaseDialog.builder.setBottomRes(R.layout.guide_3_bottom).setTopRes(R.layout.guide_2_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsLinearChart detailsLinearChart = rootView.findViewById(R.id.linearchart);
                // Opens the detail chart's own guide popup on the day page kept in rootView before
                // moving on.
                detailsLinearChart.showPopGuide();
                showGuide4();
            }
        }).
                setTopheight(topheight).setBottomheight(bottomheight).build();
    }

    private void showGuide4() {
        int topheight = (int) getResources().getDimension(R.dimen.y80)+(int) getResources().getDimension(R.dimen.y112);
        int bottomheight=CurrentApp.windowHeight-topheight-(int) getResources().getDimension(R.dimen.y300)-(int) getResources().getDimension(R.dimen.y10);
        guideBaseDialog.builder.setBottomRes(R.layout.guide_4_bottom).setTopRes(R.layout.guide_2_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide5();
            }
        }).setTopheight(topheight).setBottomheight(bottomheight).build();
    }

    private void showGuide5() {
        // Places the uncovered band below the chart block, y100 tall.
        int topheight = (int) getResources().getDimension(R.dimen.y80)+(int) getResources().getDimension(R.dimen.y112)+(int) getResources().getDimension(R.dimen.y300)-(int) getResources().getDimension(R.dimen.y12);
        int bottomheight=CurrentApp.windowHeight-topheight-(int) getResources().getDimension(R.dimen.y100);
        guideBaseDialog.builder.setBottomRes(R.layout.guide_5_bottom).setTopRes(R.layout.guide_2_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide6();
            }
        }).setTopheight(topheight).setBottomheight(bottomheight).build();
    }

    private void showGuide6() {
        int topheight = (int) getResources().getDimension(R.dimen.y80)+(int) getResources().getDimension(R.dimen.y112)+(int) getResources().getDimension(R.dimen.y300);
        int bottomheight=CurrentApp.windowHeight-topheight;
        guideBaseDialog.builder.setBottomRes(R.layout.guide_6_bottom).setTopRes(R.layout.guide_2_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide7();
            }
        }).setTopheight(topheight).setBottomheight(bottomheight).build();
    }

    private void showGuide7() {
        // Scrolls every attached day page to the bottom; ScrollView clamps device_h to the content
        // height, so the rank texts come into view.
        for (int i=0;i<viewPagerDay.getChildCount();i++){
            ScrollView scrollView = viewPagerDay.getChildAt(i).findViewById(R.id.scroll_view);
            if(scrollView!=null){
                scrollView.scrollTo(0,CurrentApp.device_h);
            }

        }
        View iamgeView=findViewById(R.id.line);
        // The uncovered band runs from the window y of the line view to that of the sdx text, both
        // read after the scroll.
        int b1 = getLocation(iamgeView);
        View editText1 = findViewById(R.id.sdx);
        int b2 = getLocation(editText1);
        int topheight = b1;
        int bottomheight=CurrentApp.windowHeight-b2;
        guideBaseDialog.builder.setBottomRes(R.layout.guide_7_bottom).setTopRes(R.layout.guide_2_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide8();
            }
        }).setTopheight(topheight).setBottomheight(bottomheight).build();
    }

    private void showGuide8() {
        // Here and in the next step only a top band is drawn, leaving the bottom y80 + y300
        // uncovered.
        int bottomheight=(int)getResources().getDimension(R.dimen.y80)+(int)getResources().getDimension(R.dimen.y300);
        int topheight=CurrentApp.windowHeight-bottomheight;
        guideBaseDialog.builder.setTopRes(R.layout.guide_8_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide9();
                // The sleep chart's own guide popup opens on the day page kept in rootView.
                SleepLinearChart2 sleepLinearchat =rootView.findViewById(R.id.sleeplinearchat);
                sleepLinearchat.showPopGuide();
            }
        }).setTopheight(topheight).setBottomheight(0).build();
    }
    private void showGuide9() {
        int bottomheight=(int)getResources().getDimension(R.dimen.y80)+(int)getResources().getDimension(R.dimen.y300);
        int topheight=CurrentApp.windowHeight-bottomheight;
        guideBaseDialog.builder.setTopRes(R.layout.guide_9_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide10();
            }
        }).setTopheight(topheight).setBottomheight(0).build();
    }
    private void showGuide10() {
        // Last step: a tap opens the settings screen for the bound type, sets
        // HomeMainFragment.isGuide to true and closes this screen.
        guideBaseDialog.builder.setTopRes(R.layout.guide_10_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    startActivity(new Intent(mContext, SettingZHQActivity.class));
                } else if (type == 10) {
                    startActivity(new Intent(mContext, SettingHSBLActivity.class));
                } else if (type == 11) {
                    startActivity(new Intent(mContext, SettingDJActivity_new1.class));
                } else {
                    startActivity(new Intent(mContext, SettingZHQActivity.class));
                }
                HomeMainFragment.isGuide = true;
                finish();
            }
        }).setTopheight(CurrentApp.windowHeight).setBottomheight(0).build();
    }

    /**
     * Returns the view's vertical position in window coordinates, in pixels.
     */
    public int getLocation(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        return location[1];
    }
}
