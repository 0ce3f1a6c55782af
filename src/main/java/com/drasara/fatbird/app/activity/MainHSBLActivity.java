/*
 * Shows the sleep records of one data kind as two linked pagers: a strip of week pages with seven
 * day cells each, and a day pager with one report page per recorded day. A calendar pop-up lets
 * the user jump to another date. selectDay is the shared state that every control writes. Day
 * swipes, taps on week cells and closing the calendar then call refreshData, which moves the week
 * pager through refreshWeek and moves the day pager to the record that matches selectDay. init
 * must run before initView and refreshData because it loads recorderList, lastDay, selectDay and
 * the calendars they read. An EventBus sync-finished event repeats init and rebuilds both pagers.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.drasara.fatbird.db.SnoreMinuteDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.dialog.CalendarPop1;
import com.drasara.fatbird.dialog.Messgedialog;
import com.drasara.fatbird.dialog.WaitingDialog;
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

public class MainHSBLActivity extends BaseActivity {

    /**
     * Records of this data kind read from statisticsDB. There is one day page per entry, and an
     * empty list gives a single placeholder page.
     */
    private List<Recorder> recorderList;
    /**
     * Reassigned by every day page that instantiateItem builds, so it holds the chart of the page
     * built most recently.
     */
    private DetailsLinearChart detailsLinearChart;
    private StopSlideViewPager viewPagerWeek;
    private StopSlideViewPager viewPagerDay;
    private View noDateView;

    /**
     * Created on the first title tap and reused afterwards, so its listeners are attached only
     * once.
     */
    private CalendarPop1 calendarPop;

    private SnoreMinuteDB snoreMinuteDB;

    private Calendar calendarNow;

    private SimpleDateFormat sdfYM;

    private SimpleDateFormat sdfMD;

    private int currentIndex = 0;
    private int currentMonthIndex = 0;
    private int currentWeekIndex = 0;

    private List<Recorder> weeks = new ArrayList<>();
    private StatisticsDB statisticsDB;
    private Statistics statistics;
    /**
     * Pads hours and minutes to two digits, e.g. 7 becomes "07".
     */
    DecimalFormat df = new DecimalFormat("00");
    private ArrayList<SnoreMinute> snoreMinuteList;
    /**
     * Passed to every database query and to the share intent, and appended to EventBus event
     * names, so this screen loads and reacts to only this kind of data.
     */
    private int type = 10;
    /**
     * The action values record which control last changed the selection; the week pager listener
     * reads action to decide whether a week swipe may overwrite selectDay.
     */
    private final int action_month = 0;
    private final int action_week = 1;
    private final int action_day = 2;
    private int action;
    /**
     * Newest recorded day, or today when there are no records; refreshWeek counts week pages back
     * from it.
     */
    private String lastDay;
    private String selectDay;
    /**
     * Cursor shared by PagerAdapterWeek.instantiateItem, which shifts it from page to page; init
     * resets it to the selected day.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainzhqactivity);
        // init must come first because initView reads recorderList and refreshData reads
        // selectDay, lastDay and the views that initView finds.
        init();
        initView();
        refreshData();
    }

    private void init() {
        calendarNow = Calendar.getInstance();
        sdfYM = DateUtil.getYYYYMM(mContext);
        sdfMD = DateUtil.getMMDD(mContext);
        statisticsDB = new StatisticsDB();
        snoreMinuteDB = new SnoreMinuteDB();
        // Reloaded on each init, so after a sync the day pager sees the new records once its
        // adapter is notified.
        recorderList = statisticsDB.getRecord(type);
        lastDay = statisticsDB.getLastData(type);
        // With no recorded day, both selectDay and lastDay become today, so refreshWeek lands on
        // the newest week page.
        if (TextUtils.isEmpty(lastDay)) {
            calendar = Calendar.getInstance();
            selectDay = DateUtil.toDateYYYYMMDD(calendar.getTime());
            lastDay = selectDay;
        } else {
            selectDay = lastDay;
            calendar = DateUtil.getCalendarDate(selectDay);
        }
        // calendar1 follows the Monday of the week page in view, and week swipes move it in steps
        // of 7 days.
        calendar1 = DateUtil.getCalendarDate(selectDay);
        // With Monday set as the first day of week, this lands on the Monday of selectDay's own
        // week whatever the locale's default first day.
        calendar1.setFirstDayOfWeek(Calendar.MONDAY);
        calendar1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        setTitle(selectDay, sdfMD);
        // The back view is shown only when nothing is recorded, which pairs with the placeholder
        // day page.
        if (recorderList.size() == 0) {
            findViewById(R.id.back).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.back).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Moves the week pager first and then picks the day page. getCurrentIndex gives -1 when
     * selectDay has no record, which shows noDateView. An empty list gives -2, which takes the
     * second branch, and ViewPager clamps that negative item to its single placeholder page.
     */
    private void refreshData() {
        refreshWeek(selectDay);
        int i = getCurrentIndex(selectDay);
        if (i == -1) {
            noDateView.setVisibility(View.VISIBLE);
        } else {
            noDateView.setVisibility(View.GONE);
            viewPagerDay.setCurrentItem(i);
        }
    }

    /**
     * Keeps calendar1 and, on pure week swipes, selectDay in step with the week page in view.
     */
    private ViewPager.OnPageChangeListener onPageChangeListenerWeek = new ViewPager.OnPageChangeListener() {
        // -1 until the first selection, which only records the position because there is no
        // earlier page to measure a shift from.
        int oldP = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            DateUtil.toDateYYYYMMDD(calendar1.getTime());
            // The first callback, and any callback whose previous position equals selectweek, only
            // stores the position and leaves the title alone.
            if (oldP != -1 && oldP != selectweek) {

                // Moves calendar1 one week per page of difference, e.g. from position 98 to 96 it
                // moves back 14 days.
                if (position - oldP > 0) {
                    calendar1.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * 7);
                } else {
                    calendar1.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * -7);
                }
                oldP = position;
            } else {
                oldP = position;
                return;
            }

            // selectDay follows the week only when the previous change also came from a week
            // swipe. The first selection after a day swipe, a calendar pick or a refreshWeek jump
            // keeps the day that caused it.
            if (action == action_week) {
                selectDay = DateUtil.toDateYYYYMMDD(calendar1.getTime());
            }

            action = action_week;
            setTitle(selectDay, sdfMD);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void initView() {
        viewPagerWeek = (StopSlideViewPager) findViewById(R.id.viewpager2);

        pagerAdapterWeek = new PagerAdapterWeek();
        // Keeps one page on each side alive. Each instantiated page shifts the shared calendar
        // cursor, so the number of built pages matters.
        viewPagerWeek.setOffscreenPageLimit(1);

        viewPagerWeek.setAdapter(pagerAdapterWeek);

        viewPagerWeek.addOnPageChangeListener(onPageChangeListenerWeek);

        // Page positions run from 0 to selectweek - 1, so asking for selectweek makes ViewPager
        // clamp to the last page, the newest week.
        viewPagerWeek.setCurrentItem(selectweek);

        viewPagerDay = (StopSlideViewPager) findViewById(R.id.viewpager3);

        viewPagerDay.setAdapter(pagerAdapterDay);

        // Starts on the last entry of recorderList; refreshData then moves the pager to selectDay.
        viewPagerDay.setCurrentItem(recorderList.size() - 1);

        viewPagerDay.addOnPageChangeListener(pagechangelistener);

        // noDateView is found after the pagers are set up, and refreshData depends on it, so
        // refreshData must run after initView.
        noDateView = findViewById(R.id.layout);
    }

    /**
     * Listener for the day pager. Swiping to a page makes that record's day the selection and
     * realigns the week strip.
     */
    ViewPager.OnPageChangeListener pagechangelistener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {


            // Guards the placeholder page, which exists at position 0 when recorderList is empty.
            if (position < recorderList.size()) {
                currentIndex = position;
                selectDay = recorderList.get(currentIndex).getDay();
                setTitle(selectDay, sdfMD);
                // refreshData moves the week pager too, which lets its listener run while action
                // is action_day, so selectDay is not replaced by a Monday.
                refreshData();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Set on every scroll-state change, before onPageSelected, so the week listener can
            // tell that the day pager caused the next change.
            action = action_day;
        }
    };

    /**
     * Holds the week page views that are alive: instantiateItem adds each one and destroyItem
     * removes it.
     */
    List<View> listView = new ArrayList<>();

    @Override
    protected void onLeftBtnOnClick(View view) {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onRightBtnOnClick(View view) {
        Intent intent = new Intent(mContext, ShareDetailsActivity.class);
        intent.putExtra("obj", type);
        // With no records there is no day page to read a date from, so the selected date is sent
        // instead.
        if (recorderList == null || recorderList.size() == 0) {
            intent.putExtra("date", selectDay);
        } else {
            // Uses the day of the page in view, which can differ from selectDay after a calendar
            // pick that has no record.
            intent.putExtra("date", recorderList.get(viewPagerDay.getCurrentItem()).getDay());
        }
        startActivity(intent);
    }

    @Override
    protected void onRightBtnOnClick1(View view) {
        Intent intent = new Intent(mContext, SettingHSBLActivity.class);
        startActivity(intent);
    }

    @Override
    public void onContentBtnOnClick(View view) {
        if (calendarPop == null) {
            // The pop-up and its listeners are set up once; the setDate call below refreshes its
            // date each time it opens.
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
                    // Marks the calendar as the source, so the week page change that refreshData
                    // triggers keeps the picked day.
                    action = action_month;
                    setTitle(date, sdfMD);
                    selectDay = date;
                }
            });
            calendarPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setTitle(selectDay, sdfMD);
                    refreshData();
                }
            });
        }
        // The title tap toggles the pop-up. While it is open the title shows the year and month.
        if (!calendarPop.isShowing()) {
            setTitle(selectDay, sdfYM);
            calendarPop.setDate(selectDay, type);
            calendarPop.showAsDropDown(findViewById(R.id.title_bar));
        } else {
            setTitle(selectDay, sdfMD);
            calendarPop.dismiss();
        }
    }


    /**
     * Set by init to the Monday of the selected week; used only by the week pager listener.
     */
    Calendar calendar1;

    /**
     * Finds the week page of selectDay by counting whole weeks between the Monday of lastDay and
     * the Monday of selectDay. It then rebuilds all week pages so the highlighted cell follows the
     * new selection.
     */
    public void refreshWeek(String selectDay) {
        Calendar calendarLast = DateUtil.getCalendarDate(lastDay);
        calendarLast.setFirstDayOfWeek(Calendar.MONDAY);
        calendarLast.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar calendarSelect = DateUtil.getCalendarDate(selectDay);
        calendarSelect.setFirstDayOfWeek(Calendar.MONDAY);
        calendarSelect.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Both calendars are moved to Monday first, so the gap is always a whole number of weeks.
        long l = calendarLast.getTimeInMillis() - calendarSelect.getTimeInMillis();
        // Rounded to whole days, so a day shortened or lengthened by daylight saving still counts
        // as one day.
        int days = (int) Math.round(l / (1000 * 60 * 60 * 24.0));
        // The newest week sits at page selectweek - 1, e.g. the same week gives 0 days and page
        // 99, and a week earlier gives 7 days and page 98. A gap of more than 99 weeks gives a
        // negative index, which ViewPager clamps to page 0.
        int offs = days / 7 + 1;
        // Because getItemPosition returns POSITION_NONE, this destroys and recreates every live
        // week page.
        pagerAdapterWeek.notifyDataSetChanged();
        long s = System.currentTimeMillis();
        viewPagerWeek.setCurrentItem(selectweek - offs);
        // Logs the time setCurrentItem took, in whole seconds, and the target page.
        Log.i("时间",((System.currentTimeMillis()-s)/1000)+" 秒 指针="+(selectweek - offs));
    }

    /**
     * Gives the index of the record whose day string equals selectDay, -1 when no record matches,
     * or -2 when there are no records at all.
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
        }
        return -2;
    }


    /**
     * Serves both as the week pager's page count and as the target meaning newest week, so
     * changing it moves every week index.
     */
    private int selectweek = 100;

    /**
     * Builds week pages from the shared calendar cursor rather than from the position alone. The
     * cursor is first snapped to its Monday and then shifted 7 days for each position between this
     * page and the previously built page.
     */
    public class PagerAdapterWeek extends PagerAdapter {

        private View currentView;

        /**
         * Position of the page built last, or -1 when the next page should use the cursor's own
         * week. onEvent resets it after init reloads the calendar.
         */
        public int oldP = -1;

        @Override
        public int getCount() {
            return selectweek;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Converts DAY_OF_WEEK, where Sunday is 1, to Monday = 1 through Sunday = 7. Wednesday
            // gives 3 and a shift of -2, and Sunday gives 7 and a shift of -6, so each day lands
            // on its own Monday.
            days = new ArrayList<>();
            // Move the calendar back to the Monday of its week
            int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (day_of_week == 0)
                day_of_week = 7;
            calendar.add(Calendar.DAY_OF_MONTH, -day_of_week + 1);
            Log.i("week _1", DateUtil.toDateYYYYMMDD(calendar.getTime()));
            // Example: when the last page built was 99 and this one is 97, the cursor moves back
            // 14 days from its Monday.
            if (oldP != -1) {
                if (position - oldP > 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * 7);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * -7);
                }
            }
            Log.i("week", DateUtil.toDateYYYYMMDD(calendar.getTime()));
            oldP = position;
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendarweekitem, null);
            ViewGroup layout = (ViewGroup) view.findViewById(R.id.linearLayout3);
            String day1 = DateUtil.toDateYYYYMMDD(calendar.getTime());
            // Day strings for the week that starts on day1; each cell is compared against them to
            // find which days have data.
            List<String> list = statisticsDB.getAllRecordWeeks(day1, type);
            for (int j = 0; j < 7; j++) {
                // The cell's date is read before the cursor moves on to the next day.
                final String day = DateUtil.toDateYYYYMMDD(calendar.getTime());
                final int fj = j;
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                TextView textView = (TextView) layout.getChildAt(j).findViewById(R.id.textview);
                textView.setTag(day);
                View back = layout.getChildAt(j).findViewById(R.id.imageView2);
                // Column 0 is the Monday, so its view references are kept and its date becomes the
                // layout tag.
                if (j == 0) {
                    mondayText = textView;
                    mondayImag = back;
                    layout.setTag(day);
                }

                // Shows the third dash-separated field as a number, e.g. a date ending in -05
                // shows 5.
                textView.setText(Integer.parseInt(day.split("-")[2]) + "");

                // Only days with data get a click listener and dark text; days without data stay
                // gray and do nothing when tapped.
                if (!day.equals(selectDay)) {
                    back.setVisibility(View.GONE);
                    int k = 0;
                    for (; k < list.size(); k++) {
                        if (list.get(k).equals(day)) {
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a day makes it the selection, updates the title and
                                    // lets refreshData rebuild the week and move the day pager.
                                    selectDay = day;
                                    currentIndex = fj;
                                    setTitle(selectDay, sdfMD);
                                    refreshData();
                                }
                            });
                            textView.setTextColor(mContext.getResources().getColor(R.color.black5));
                            break;
                        }
                    }
                    if (k >= list.size())
                        textView.setTextColor(mContext.getResources().getColor(R.color.gray_c2));
                } else {
                    // The selected day shows its background marker and white text and gets no
                    // click listener.
                    back.setVisibility(View.VISIBLE);

                    textView.setTextColor(mContext.getResources().getColor(R.color.white_ff));
                }
            }
            // Undoes the seven one-day steps, leaving the cursor on this page's Monday for the
            // next page's shift.
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            listView.add(view);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Keeps listView in step with the pages the ViewPager still holds.
            listView.remove(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every notifyDataSetChanged rebuild all pages, so new highlighting and data
            // show up at once.
            return POSITION_NONE;
        }

        public View getCurrentView() {
            return currentView;
        }

        TextView mondayText;
        View mondayImag;
        List<String> days;
    }

    PagerAdapterWeek pagerAdapterWeek;

    /**
     * Day pager: one report page per record, or a single placeholder page when there are none.
     */
    PagerAdapter pagerAdapterDay = new PagerAdapter() {

        @Override
        public int getCount() {
            // Never zero, so the pager always has a page to show.
            return recorderList==null||recorderList.size()==0?1:recorderList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Placeholder page: every data field is hidden, its empty counterpart is shown, and
            // the score and ranking texts get a dash.
            if (recorderList.size() == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.mainzhqfragment, null);
                detailsLinearChart = (DetailsLinearChart) view.findViewById(R.id.linearchart);
                SleepLinearChart2 sleeplinearchat = (SleepLinearChart2) view.findViewById(R.id.sleeplinearchat);
                detailsLinearChart.setBackgroundResource(R.drawable.group);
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
                TextView smdf = (TextView) view.findViewById(R.id.smzl);
                smdf.setText("-");
                view.findViewById(R.id.zwsj1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.zwsj2).setVisibility(View.VISIBLE);
                TextView dhyz = (TextView) view.findViewById(R.id.dhyz);
                String s3 = getString(R.string.nbdyhdhyz);
                dhyz.setText(String.format(s3, "-"));

                TextView sdx = (TextView) view.findViewById(R.id.sdx);
                String s1 = getString(R.string.nbdyhsdx);
                sdx.setText(String.format(s1, "-"));

                container.addView(view);
                return view;
            } else {
                View view_m = LayoutInflater.from(mContext).inflate(R.layout.mainnodatafragment, null);
                view = LayoutInflater.from(mContext).inflate(R.layout.mainzhqfragment, null);
                detailsLinearChart = (DetailsLinearChart) view.findViewById(R.id.linearchart);
                SleepLinearChart2 sleeplinearchat = (SleepLinearChart2) view.findViewById(R.id.sleeplinearchat);

                // View.setOnScrollChangeListener exists only from API 23, so older devices simply
                // do not hide the chart popup when the page scrolls.
                if (Build.VERSION.SDK_INT >= 23) {
                    ScrollView scrollingView = (ScrollView) view.findViewById(R.id.scroll_view);
                    scrollingView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            detailsLinearChart.dissmess();
                        }
                    });
                }
                TextView kssj1 = (TextView) view.findViewById(R.id.stattime1);
                TextView jssj1 = (TextView) view.findViewById(R.id.endtime1);

                TextView dhyz = (TextView) view.findViewById(R.id.dhyz);
                String s3 = getString(R.string.nbdyhdhyz);
                // Rank texts start as dashes and are filled in when the network reply arrives.
                dhyz.setText(String.format(s3, "-"));

                TextView dhscxs = (TextView) view.findViewById(R.id.hour);
                TextView dhscxxtext = (TextView) view.findViewById(R.id.hourtext);
                TextView dhscfz = (TextView) view.findViewById(R.id.minute);

                TextView dhfb = (TextView) view.findViewById(R.id.db);
                TextView hljb = (TextView) view.findViewById(R.id.level);
                TextView dhcs = (TextView) view.findViewById(R.id.dhcs);
                TextView zhcgcs = (TextView) view.findViewById(R.id.zhcgcs);
                TextView zhcgl = (TextView) view.findViewById(R.id.zhcgl);


                TextView smdf = (TextView) view.findViewById(R.id.smzl);

                TextView sdx = (TextView) view.findViewById(R.id.sdx);
                String s1 = getString(R.string.nbdyhsdx);
                sdx.setText(String.format(s1, "-"));

                TextView smscxs = (TextView) view.findViewById(R.id.hoursleep);
                TextView smscxstext = (TextView) view.findViewById(R.id.hoursleeptext);
                TextView smscfz = (TextView) view.findViewById(R.id.minutesleep);

                TextView qxxx = (TextView) view.findViewById(R.id.hourqx);
                TextView qxxxtext = (TextView) view.findViewById(R.id.hourqxtext);
                TextView xxfz = (TextView) view.findViewById(R.id.minuteqx);

                TextView ssxx = (TextView) view.findViewById(R.id.hourss);
                TextView ssxxtext = (TextView) view.findViewById(R.id.hoursstext);
                TextView ssfz = (TextView) view.findViewById(R.id.minutess);

                TextView qsxx = (TextView) view.findViewById(R.id.hourqianshui);
                TextView qsxxtext = (TextView) view.findViewById(R.id.hourqianshuitext);
                TextView qqfz = (TextView) view.findViewById(R.id.minuteqianshui);

                TextView kssj2 = (TextView) view.findViewById(R.id.stattime);
                TextView jssj2 = (TextView) view.findViewById(R.id.endtime);
                view.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Messgedialog(mContext).show();
                    }
                });

                String day = recorderList.get(position).getDay();

                // Statistics for this page's day also stay in the statistics field, so the field
                // holds the page built most recently.
                statistics = statisticsDB.getStatisticsOfDay(day, type);
                int start = statistics.getStart_time();
                int end = statistics.getEnd_time();
                // Start and end are minutes after midnight, e.g. 425 shows as "07:05".
                kssj1.setText(df.format(start / 60) + ":" + df.format(start % 60));
                jssj1.setText(df.format(end / 60) + ":" + df.format(end % 60));

                kssj2.setText(df.format(start / 60) + ":" + df.format(start % 60));
                jssj2.setText(df.format(end / 60) + ":" + df.format(end % 60));

                int time = statistics.getSleep_time();

                // Sleep under 4 hours moves the end label in from the right edge in proportion,
                // and under 20 minutes hides it. Example: 120 minutes on a 1080 px wide screen
                // leaves a right margin of 540.
                if (time < 60 * 4) {
                    if (time < 10 * 2) {
                        jssj1.setVisibility(View.GONE);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jssj1.getLayoutParams();
                        int margin = (int) (CurrentApp.device_w - ((time * 1.0f / (60 * 4)) * CurrentApp.device_w));
                        layoutParams.rightMargin = margin;
                    }
                }


                // Total snoring time across the awake, shallow and deep stages. For 135 minutes
                // this shows hours "2" and minutes "15", and under 60 minutes the hours are
                // hidden.
                int time1 = statistics.getAwake_snore_time() + statistics.getShallow_snore_time() + statistics.getDeep_snore_time();
                dhscxs.setText((time1 / 60) + "");
                if (time1 < 60) {
                    dhscxxtext.setVisibility(View.GONE);
                    dhscxs.setVisibility(View.GONE);
                } else {
                    dhscxs.setText((time1 / 60) + "");
                }
                dhscfz.setText((time1 % 60) + "");
                // Snores per hour of sleep, e.g. 30 snores in 360 minutes gives 5. A sleep time of
                // zero makes the float quotient infinite, or NaN when the count is also zero, and
                // the int cast turns these into Integer.MAX_VALUE or 0.
                int round = (int) (statistics.getSnore_count() * 1.0f / statistics.getSleep_time() * 60);

                // Levels run from normal below 19 through the two middle bands to the last band at
                // 100 and above.
                if (round < 19) {
                    hljb.setTextColor(getResources().getColor(R.color.green7));
                    hljb.setText(R.string.zhengchang);
                } else if (round < 49) {
                    hljb.setTextColor(getResources().getColor(R.color.orange6));
                    hljb.setText(R.string.qingfu);
                } else if (round < 100) {
                    hljb.setTextColor(getResources().getColor(R.color.blue7));
                    hljb.setText(R.string.zhongdu);
                } else if (round >= 100) {
                    hljb.setTextColor(getResources().getColor(R.color.red4));
                    hljb.setText(R.string.yanzhong);
                }

                dhcs.setText(statistics.getSnore_count() + "");
                zhcgcs.setText((statistics.getSnore_count() - statistics.getFail_snore()) + "");
                // The rate is stored as a fraction, so 0.874 becomes 87, and the result is held
                // between 0 and 100.
                int b = Math.round(statistics.getSuccess_rate() * 100f);
                if (b > 100)
                    b = 100;
                if (b < 0)
                    b = 0;
                // With no snores there is nothing to rate, so the success rate and the average
                // sound level show dashes.
                if (statistics.getSnore_count() == 0) {
                    zhcgl.setText("- %");
                    dhfb.setText("-");
                } else {
                    zhcgl.setText(b + " %");
                    dhfb.setText(DBUtils.getDb(statistics.getSound_avg()) + "");
                }

                // The sleep score is held between 0 and 100 before it is shown.
                int m = statistics.getSleep_mark();
                if (m < 0) {
                    m = 0;
                }
                if (m > 100) {
                    m = 100;
                }
                smdf.setText(m + "");

                // The sleep, awake, deep and shallow durations share one pattern: minutes modulo
                // 60 are always shown, and the hours field and its label are hidden under 60
                // minutes.
                if (time < 60) {
                    smscxstext.setVisibility(View.GONE);
                    smscxs.setVisibility(View.GONE);
                } else {
                    smscxs.setText((time / 60) + "");
                }
                smscfz.setText(time % 60 + "");

                int qxTime = statistics.getAwake_time();
                if (qxTime < 60) {
                    qxxxtext.setVisibility(View.GONE);
                    qxxx.setVisibility(View.GONE);
                } else {
                    qxxx.setText((qxTime / 60) + "");
                }
                xxfz.setText((qxTime % 60) + "");

                int ssTime = statistics.getDeep_time();
                if (ssTime < 60) {
                    ssxxtext.setVisibility(View.GONE);
                    ssxx.setVisibility(View.GONE);
                } else {
                    ssxx.setText((ssTime / 60) + "");
                }
                ssfz.setText((ssTime % 60) + "");

                int qsTime = statistics.getShallow_time();
                if (qsTime < 60) {
                    qsxxtext.setVisibility(View.GONE);
                    qsxx.setVisibility(View.GONE);
                } else {
                    qsxx.setText((qsTime / 60) + "");
                }
                qqfz.setText((qsTime % 60) + "");


                // The per-minute rows feed the detail chart directly and are then grouped into
                // stage segments for the sleep chart.
                snoreMinuteList = (ArrayList<SnoreMinute>) snoreMinuteDB.getRecordDateData(statistics.getRecord_date(), type);
                detailsLinearChart.notfiyDateChange(snoreMinuteList);

                List<SleepLinear> sleepLinearList = new ArrayList<>();

                SleepLinear sleepLinear = null;

                // The first minute overwrites this start value, so it can never match a real mode
                // and trigger a change early.
                float oldModel = Integer.MAX_VALUE;

                int AnitCount = 0;
                int TurnCount = 0;
                int Duration = 0;
                // Group consecutive minutes with the same sleep mode into segments
                for (int i = 0; i < snoreMinuteList.size(); i++) {
                    SnoreMinute snoreMinute = snoreMinuteList.get(i);
                    float model = snoreMinute.getSleepMode();
                    AnitCount += snoreMinute.getAnitCount();

                    // A posture value of 7 counts as one turn for the segment.
                    TurnCount += snoreMinute.getPosture() == 7 ? 1 : 0;
                    Duration++;


                    // The first minute opens the first segment with its minute and mode.
                    if (i == 0) {
                        sleepLinear = new SleepLinear();
                        sleepLinear.setStatrMinut(snoreMinute.getMinute());
                        sleepLinear.setModel((int) model);
                        oldModel = model;
                    }
                    // A mode change or the last row closes the open segment. The row that changes
                    // mode counts in the closing segment and also starts the new one. Example:
                    // modes 1,1,2,2,2 over minutes m0 to m4 give m0–m2 with duration 3, then m2–m4
                    // with duration 2. A single row gives one segment with the same start and end.
                    if (oldModel != model || i == snoreMinuteList.size() - 1) {
                        sleepLinear.setTurnCount(TurnCount);
                        sleepLinear.setSnoreCount(AnitCount);
                        sleepLinear.setEndMinut(snoreMinute.getMinute());
                        sleepLinear.setDuraton(Duration);
                        sleepLinearList.add(sleepLinear);

                        sleepLinear = new SleepLinear();
                        sleepLinear.setStatrMinut(snoreMinute.getMinute());
                        sleepLinear.setModel((int) model);

                        // Counters restart for the new segment, which the next rows fill.
                        AnitCount = 0;
                        TurnCount = 0;
                        Duration = 0;
                    }
                    oldModel = model;

                }

                sleeplinearchat.notfiyDateChange(sleepLinearList);

                // Sends the record date to the ranking service, which replies with a String array
                // whose first two entries fill the two rank texts.
                HashMap<String, String> map = new HashMap<>();
                map.put("recordDate", statistics.getRecord_date());
                final TextView finalDhyz = dhyz;
                final TextView finalSdx = sdx;
                new NetRequest(mContext, new NetResponseImpl() {
                    @Override
                    public void setData(final ResultData obj) {
                        // Only a reply code of 1 updates the texts; any other reply leaves the
                        // dashes.
                        if (obj.getRecode() == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Views may only be changed on the main thread, so the result
                                    // is applied inside runOnUiThread.
                                    String[] jsonArray = (String[]) obj.getResult();

                                    String s1 = getString(R.string.nbdyhsdx);
                                    String s = getString(R.string.nbdyhdhyz);
                                    finalDhyz.setText(String.format(s, jsonArray[0]));
                                    finalSdx.setText(String.format(s1, jsonArray[1]));
                                }
                            });
                        }
                    }

                    @Override
                    public void setDataCatch(final ResultData obj) {
                        // The catch path reuses setData on the main thread, so cached or failed
                        // replies follow the same reply-code check.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData(obj);
                            }
                        });
                    }
                }).request(Constants.UrlPost.URL_GET_RANK, String[].class, null, map, true, null);
                container.addView(view);

                return view;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE, notifyDataSetChanged after a sync rebuilds the day pages to
            // match the reloaded recorderList.
            return POSITION_NONE;
        }
    };

    /**
     * Sync progress dialog, built on the first sync-start event and reused after that.
     */
    WaitingDialog dialog;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, so a sync that ends while hidden is still handled.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; without it the bus would keep this activity and
        // deliver events to it after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Formats the date string with the given pattern, month-day for a selected day or year-month
     * while the calendar is open, and puts it in the title bar between fixed icons.
     */
    private void setTitle(String selectDay, SimpleDateFormat sdf) {
        Date date = DateUtil.toDate(selectDay);
        String format = sdf.format(date);
        setTitle(R.drawable.return_icon, R.string.shouye,
                format, R.drawable.triangle,
                R.drawable.share_icon, -1, R.drawable.change_icon, -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String s) {
        // Event names end with type, so only syncs for this data kind are handled here, apart from
        // the disconnection event, which applies to every kind.
        if (s.equals("autosyncdatastart"+type)) {
            // The dialog cannot be cancelled, so it stays up until a completion or disconnection
            // event closes it.
            if (dialog == null) {
                dialog = new WaitingDialog.Builder(mContext).setText(R.string.zztbsj).
                        setCancelable(false).setCanceledOnTouchOutside(false).builder();
            }
            if (!dialog.isShowing()) {
                dialog.show();
                dialog.setTextView(R.string.zztbsj);
            }
        } else if (s.equals("SnoreCircledata_complete"+type) || s.equals("SnoreCirclebroadcase.disconnection")) {
            if (dialog != null && dialog.isShowing()) {
                // Shows the finished text and closes the dialog 500 ms later.
                dialog.setTextView(R.string.tbwc);
                dialog.setDismiss(500L);
            }
            // Back to the newest page, then reset, so the rebuilt week pages start from the calendar
            // that init creates, not shifted from a stale page position.
            viewPagerWeek.setCurrentItem(selectweek);
            pagerAdapterWeek.oldP = -1;
            // init reloads the records and resets selectDay to the newest recorded day, dropping
            // the earlier selection. The day adapter is then notified so its page count matches,
            // and refreshData moves both pagers.
            init();
            pagerAdapterDay.notifyDataSetChanged();
            refreshData();
        }
    }
}
