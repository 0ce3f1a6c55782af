/*
 * Shows one recorded night of sleep and snore statistics at a time for a single record type, with
 * a swipeable week strip above a swipeable day pager. Startup reads the recorded days and the
 * newest day from the statistics database and picks the selected day. refreshData then moves the
 * week strip to that day's week and the day pager to that day's page. The selected day, the two
 * calendars and the action flag are shared by the week adapter, both page listeners, the calendar
 * pop and the event handler. Each of them changes the selection by writing selectDay and calling
 * refreshData or setTitle, and sync events from the event bus show a waiting dialog and reload
 * everything through init when the sync ends.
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

public class MainDJActivity extends BaseActivity {

    private StatisticsDB statisticsDB;
    private Statistics statistics;
    private SnoreMinuteDB snoreMinuteDB;
    private List<SnoreMinute> snoreMinuteList;
    private SimpleDateFormat sdfYM;
    private SimpleDateFormat sdfMD;
    /**
     * Recorded days in database order. The day pager has one page per entry, and getCurrentIndex
     * maps a day string to its page.
     */
    private List<Recorder> recorderList;
    /**
     * Newest recorded day, or today when nothing is recorded. refreshWeek measures week offsets
     * from it.
     */
    private String lastDay;
    /**
     * Day cursor that the week adapter moves in place while building pages. It starts on the
     * selected day and is reset by init.
     */
    private Calendar calendar;
    private CalendarPop1 calendarPop;
    /**
     * Written by week-cell taps (weekday 0 to 6) and by day-page selection (page index).
     */
    private int currentIndex = 0;
    private int currentMonthIndex = 0;
    private int currentWeekIndex = 0;
    private View noDateView;
    private PagerAdapterWeek pagerAdapterWeek;
    private StopSlideViewPager viewPagerDay;
    private StopSlideViewPager viewPagerWeek;
    /**
     * Which control last changed the selection, one of action_month, action_week or action_day.
     * The week listener reads it to decide whether a swipe moves selectDay.
     */
    private int action;
    /**
     * Selected day as the date string DateUtil produces. It drives the title, the week highlight
     * and the day page.
     */
    private String selectDay;
    /**
     * Monday of the week shown in the week strip, shifted seven days per page as the week listener
     * sees page changes.
     */
    Calendar calendar1;
    private List<Recorder> weeks = new ArrayList<>();
    /**
     * Pads hours and minutes to two digits, so 7 prints as 07.
     */
    private DecimalFormat df = new DecimalFormat("00");
    /**
     * Record type passed to every database query, the share screen and the calendar pop, and
     * appended to the sync event names.
     */
    private int type = 11;
    private final int action_month = 0, action_week = 1, action_day = 2;
    /**
     * Page count of the week strip and the target of its initial setCurrentItem. refreshWeek maps
     * the week of lastDay to this value, which lands on the last page, 99.
     */
    private int selectweek = 100;
    private Calendar calendarNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainzhqactivity);
        init();
        initView();
        refreshData();
    }

    /**
     * Loads the recorded days for type and picks the newest recorded day, or today when the
     * database returns an empty last day. It also resets calendar and calendar1 to that day, so
     * calling it again, as the sync handler does, moves both cursors back.
     */
    private void init() {
        calendarNow = Calendar.getInstance();
        sdfYM = DateUtil.getYYYYMM(mContext);
        sdfMD = DateUtil.getMMDD(mContext);
        statisticsDB = new StatisticsDB();
        snoreMinuteDB = new SnoreMinuteDB();

        recorderList = statisticsDB.getRecord(type);
        lastDay = statisticsDB.getLastData(type);

        if (TextUtils.isEmpty(lastDay)) {
            calendar = Calendar.getInstance();
            selectDay = DateUtil.toDateYYYYMMDD(calendar.getTime());
            lastDay = selectDay;
        } else {
            selectDay = lastDay;
            calendar = DateUtil.getCalendarDate(selectDay);
        }
        // Setting DAY_OF_WEEK to Monday after setFirstDayOfWeek snaps calendar1 to the Monday of
        // selectDay's week; for example, a Sunday goes back six days.
        calendar1 = DateUtil.getCalendarDate(selectDay);
        calendar1.setFirstDayOfWeek(Calendar.MONDAY);
        calendar1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        setTitle(selectDay, sdfMD);
        // The back button is shown only when there are no records.
        if (recorderList.size() == 0) {
            findViewById(R.id.back).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.back).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the week strip to selectDay's week, then looks up the day page. A day with no record
     * gives -1 and shows the no-data layer; any other value, including -2 for an empty list, hides
     * the layer and is passed to the day pager.
     */
    private void refreshData() {
        refreshWeek(selectDay);
        int currentIndex = getCurrentIndex(selectDay);
        if (currentIndex == -1) {
            noDateView.setVisibility(View.VISIBLE);
        } else {
            noDateView.setVisibility(View.GONE);
            try {
                viewPagerDay.setCurrentItem(currentIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The week strip opens on page selectweek, which ViewPager clamps to the last index, 99, and
     * the day pager opens on the last recorded day. refreshData uses noDateView, so it must run
     * after this method.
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
        viewPagerDay.setCurrentItem(recorderList.size() - 1);
        viewPagerDay.addOnPageChangeListener(pagechangelistener);
        noDateView = findViewById(R.id.layout);
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        startActivity(new Intent(mContext, MainActivity.class));
    }

    /**
     * Opens the share screen for the day on the current day page. With no records the pager holds
     * one placeholder page, so selectDay is sent instead.
     */
    @Override
    protected void onRightBtnOnClick(View v) {
        Intent intent = new Intent(mContext, ShareDetailsActivity.class);
        intent.putExtra("obj", type);
        if (recorderList != null && recorderList.size() != 0) {
            intent.putExtra("date", recorderList.get(viewPagerDay.getCurrentItem()).getDay());
        } else {
            intent.putExtra("date", selectDay);
        }
        startActivity(intent);
    }

    @Override
    protected void onRightBtnOnClick1(View v) {
        startActivity(new Intent(mContext, SettingDJActivity_new1.class));
    }

    /**
     * Toggles the calendar pop under the title bar. The pop is built once, and its listeners only
     * store the chosen date and update the title. Both pagers move in the dismiss listener through
     * refreshData. While the pop is open the title shows year and month; otherwise it shows month
     * and day.
     */
    @Override
    public void onContentBtnOnClick(View v) {
        if (calendarPop == null) {
            calendarPop = CalendarPop1.getIntance(mContext);
            calendarPop.setDate(selectDay, type);
            calendarPop.setOnMonthChangeListener(new CalendarPop1.OnMonthChangeListener() {
                @Override
                public void onMonthchange(String date) {
                    setTitle(date,sdfYM);
                    selectDay = date;

                }

                @Override
                public void onDaychange(String date) {
                    // Marks the change as coming from the calendar, so the next week-strip page
                    // change only refreshes the title instead of moving selectDay to a Monday.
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

        if (!calendarPop.isShowing()) {
            setTitle(selectDay, sdfYM);
            // Passing selectDay on each opening re-aligns the pop with any selection made by
            // swiping since it was last shown.
            calendarPop.setDate(selectDay, type);
            calendarPop.showAsDropDown(findViewById(R.id.title_bar));
        } else {
            setTitle(selectDay, sdfMD);
            // Skips dismissing while the activity is finishing.
            if (!isFinishing()) {
                calendarPop.dismiss();
            }
        }
    }

    /**
     * Finds how many weeks selectDay's week lies before lastDay's week and pages the week strip
     * back by that much. Both dates are snapped to Monday, and the millisecond gap is rounded to
     * whole days so that a daylight-saving hour does not drop a day. The same week gives i = 0 and
     * page 100, clamped to 99; 7 days gives i = 2 and page 98; 14 days gives page 97.
     */
    public void refreshWeek(String selectDay) {
        Calendar calendarLast = DateUtil.getCalendarDate(lastDay);
        calendarLast.setFirstDayOfWeek(Calendar.MONDAY);
        calendarLast.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        Calendar calendarSelect = DateUtil.getCalendarDate(selectDay);
        calendarSelect.setFirstDayOfWeek(Calendar.MONDAY);
        calendarSelect.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        long l = calendarLast.getTimeInMillis() - calendarSelect.getTimeInMillis();
        int days = (int) Math.round(l / (1000*60*60*24.0));
        int i;
        if(days == 0){
            i = 0;
        }else{
            i = days/7 + 1;
        }

        // Every week page is rebuilt here, because getItemPosition returns POSITION_NONE, so the
        // highlight follows the new selectDay.
        pagerAdapterWeek.notifyDataSetChanged();
        long s = System.currentTimeMillis();
        viewPagerWeek.setCurrentItem(selectweek - i);
        // Logs the paging time in whole seconds and the target page.
        Log.i("时间",(System.currentTimeMillis() - s)/1000 + " 秒 指针="+(selectweek - i));
    }

    /**
     * Linear search of recorderList for an exact string match. Returns the page index, -1 when the
     * day is absent, or -2 when the list is empty.
     */
    private int getCurrentIndex(String date) {
        if (recorderList.size() != 0) {
                for (int i = 0; i < recorderList.size(); i++) {
                    String day = recorderList.get(i).getDay();
                    if (day.equals(date)) {
                        return i;
                    }
                }
                return -1;
        }
        return -2;
    }

    /**
     * Builds week pages on demand from the shared calendar cursor rather than from the position
     * alone. Each page is placed relative to the previously built one through oldP, so the order
     * in which ViewPager builds pages decides which week each page shows.
     */
    public class PagerAdapterWeek extends PagerAdapter {

        @Override
        public int getCount() {
            // Fixed at selectweek, so the strip can go back 99 weeks from the last page.
            return selectweek;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            days = new ArrayList<>();
            // Snaps calendar to Monday. DAY_OF_WEEK is 1 for Sunday, so Sunday becomes 7 and
            // shifts by -6, while Wednesday gives i = 3 and a shift of -2.
            int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (i == 0) {
                i = 7;
            }
            calendar.add(Calendar.DAY_OF_MONTH, -i + 1);
            Log.i("week _1", DateUtil.toDateYYYYMMDD(calendar.getTime()));
            // With oldP set, the cursor moves seven days per page between the last built position
            // and this one; for example, building 97 after 99 goes back 14 days. When oldP is -1,
            // the page takes the cursor's own week.
            if (oldP != -1) {
                if (position - oldP > 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * 7);
                } else {

                    calendar.add(Calendar.DAY_OF_MONTH, Math.abs(position - oldP) * -7);
                }
            }

            Log.i("week", DateUtil.toDateYYYYMMDD(calendar.getTime()));
            // Kept for the next call. The sync handler resets it to -1 together with init, which
            // puts the cursor back on the selected day.
            oldP = position;

            View view = LayoutInflater.from(mContext).inflate(R.layout.calendarweekitem, null);
            ViewGroup layout = view.findViewById(R.id.linearLayout3);
            String day1 = DateUtil.toDateYYYYMMDD(calendar.getTime());
            // Recorded days of this week, used to choose which cells can be tapped.
            List<String> list = statisticsDB.getAllRecordWeeks(day1, type);
            // Each cell reads the cursor and then advances it one day, so after the loop the
            // cursor sits on the next Monday; the -7 after the loop returns it to this page's
            // Monday.
            for (int j = 0; j < 7; j++) {
                final String day = DateUtil.toDateYYYYMMDD(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                TextView textView = layout.getChildAt(j).findViewById(R.id.textview);
                textView.setTag(day);
                View back = layout.getChildAt(j).findViewById(R.id.imageView2);
                if (j == 0) {
                    mondayText = textView;
                    mondayImag = back;
                    layout.setTag(day);
                }
                // The cell shows the third dash-separated field of the date as a number, which
                // drops a leading zero.
                textView.setText(Integer.parseInt(day.split("-")[2]) + "");
                final int finalJ = j;
                // The selected day gets the highlight, white text and no click listener. Recorded
                // days are dark and can be tapped, and the rest are grey and inert.
                if (day.equals(selectDay)) {
                    back.setVisibility(View.VISIBLE);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white_ff));
                } else {
                    back.setVisibility(View.GONE);
                    boolean breaks = false;
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        if (list.get(i1).equals(day)) {
                            breaks = true;
                            textView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // A tap selects that day and calls refreshData, which rebuilds
                                    // the strip and moves the day pager to the matching record.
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
                    if (!breaks) {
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
            // listView holds the views currently attached by this adapter.
            listView.remove(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which
            // re-runs the relative cursor walk.
            return POSITION_NONE;
        }

        /**
         * Position of the last page built; -1 means there is no reference yet.
         */
        int oldP = -1;
        List<String> days;
        TextView mondayText;
        View mondayImag;

        private View currentView;

        public View getCurrentView() {
            return currentView;
        }

    }

    /**
     * One page per recorded day. With no records, a single placeholder page shows dashes in place
     * of values.
     */
    PagerAdapter pagerAdapterDay = new PagerAdapter() {

        @Override
        public int getCount() {
            return (recorderList == null || recorderList.size() == 0) ? 1 : recorderList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View rootView;
            // Placeholder page: the charts get static background images, and each data view is
            // swapped for its empty variant.
            if (recorderList.size() == 0) {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.mainzhqfragment, null);
                DetailsLinearChart detailsLinearChart = (DetailsLinearChart) rootView.findViewById(R.id.linearchart);
                SleepLinearChart2 sleeplinearchat = (SleepLinearChart2) rootView.findViewById(R.id.sleeplinearchat);
                detailsLinearChart.setBackgroundResource(R.drawable.group);
                sleeplinearchat.setBackgroundResource(R.drawable.sleep);

                rootView.findViewById(R.id.data1).setVisibility(View.GONE);
                rootView.findViewById(R.id.data1null).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.data2).setVisibility(View.GONE);
                rootView.findViewById(R.id.data2null).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.data3).setVisibility(View.GONE);
                rootView.findViewById(R.id.data3null).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.data4).setVisibility(View.GONE);
                rootView.findViewById(R.id.data4null).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.fen).setVisibility(View.GONE);

                TextView smdf = (TextView) rootView.findViewById(R.id.smzl);
                smdf.setText("-");

                rootView.findViewById(R.id.zwsj1).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.zwsj2).setVisibility(View.VISIBLE);
                TextView dhyz = (TextView) rootView.findViewById(R.id.dhyz);
                String dhyzs = getString(R.string.nbdyhdhyz);
                dhyz.setText(String.format(dhyzs, "-"));
                TextView sdx = (TextView) rootView.findViewById(R.id.sdx);
                String sdxs = getString(R.string.nbdyhsdx);
                sdx.setText(String.format(sdxs, "-"));

                container.addView(rootView);
            } else {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.mainzhqfragment, null);
                DetailsLinearChart detailsLinearChart = (DetailsLinearChart) rootView.findViewById(R.id.linearchart);
                SleepLinearChart2 sleeplinearchat = (SleepLinearChart2) rootView.findViewById(R.id.sleeplinearchat);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ScrollView scroll_view = rootView.findViewById(R.id.scroll_view);
                    scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        }
                    });
                }


                TextView kssj1 = rootView.findViewById(R.id.stattime1);
                TextView jssj1 = rootView.findViewById(R.id.endtime1);

                // Both rank texts start as a dash and are filled in when the rank request below
                // answers.
                TextView dhyz = (TextView) rootView.findViewById(R.id.dhyz);
                String dhyzs = getString(R.string.nbdyhdhyz);
                dhyz.setText(String.format(dhyzs, "-"));
                TextView dhscxs = (TextView) rootView.findViewById(R.id.hour);
                TextView dhscxxtext = (TextView) rootView.findViewById(R.id.hourtext);
                TextView dhscfz = (TextView) rootView.findViewById(R.id.minute);
                TextView dhfb = (TextView) rootView.findViewById(R.id.db);
                TextView hljb = (TextView) rootView.findViewById(R.id.level);
                TextView dhcs = (TextView) rootView.findViewById(R.id.dhcs);
                TextView zhcgcs = (TextView) rootView.findViewById(R.id.zhcgcs);
                TextView zhcgl = (TextView) rootView.findViewById(R.id.zhcgl);
                TextView smdf = (TextView) rootView.findViewById(R.id.smzl);
                TextView sdx = (TextView) rootView.findViewById(R.id.sdx);
                String sdxs = getString(R.string.nbdyhsdx);
                sdx.setText(String.format(sdxs, "-"));
                TextView smscxs = (TextView) rootView.findViewById(R.id.hoursleep);
                TextView smscxstext = (TextView) rootView.findViewById(R.id.hoursleeptext);
                TextView smscfz = (TextView) rootView.findViewById(R.id.minutesleep);
                TextView qxxx = (TextView) rootView.findViewById(R.id.hourqx);
                TextView qxxxtext = (TextView) rootView.findViewById(R.id.hourqxtext);
                TextView xxfz = (TextView) rootView.findViewById(R.id.minuteqx);
                TextView ssxx = (TextView) rootView.findViewById(R.id.hourss);
                TextView ssxxtext = (TextView) rootView.findViewById(R.id.hoursstext);
                TextView ssfz = (TextView) rootView.findViewById(R.id.minutess);
                TextView qsxx = (TextView) rootView.findViewById(R.id.hourqianshui);
                TextView qsxxtext = (TextView) rootView.findViewById(R.id.hourqianshuitext);
                TextView qqfz = (TextView) rootView.findViewById(R.id.minuteqianshui);

                TextView kssj2 = rootView.findViewById(R.id.stattime);
                TextView jssj2 = rootView.findViewById(R.id.endtime);


                rootView.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Messgedialog(mContext).show();
                    }
                });

                final String day = recorderList.get(position).getDay();
                // Stored in the activity field, which therefore holds the statistics of whichever
                // page was built last, not necessarily the visible one.
                MainDJActivity.this.statistics = statisticsDB.getStatisticsOfDay(day, type);

                // Start and end are minute counts shown as hours:minutes; for example, 1410
                // becomes 23:30 and 65 becomes 01:05.
                int start_time = statistics.getStart_time();
                int end_time = statistics.getEnd_time();
                kssj1.setText(df.format(start_time / 60) + ":" + df.format(start_time % 60));
                jssj1.setText(df.format(end_time / 60) + ":" + df.format(end_time % 60));
                kssj2.setText(df.format(start_time / 60) + ":" + df.format(start_time % 60));
                jssj2.setText(df.format(end_time / 60) + ":" + df.format(end_time % 60));

                int sleep_time = statistics.getSleep_time();
                // For nights shorter than 240 minutes, the end-time label is moved in from the
                // right edge in proportion to the length. Under 20 minutes it is hidden, and 120
                // minutes on a 1080-pixel-wide screen gives a right margin of 540.
                if (sleep_time < 240) {
                    if (sleep_time < 20) {
                        jssj1.setVisibility(View.GONE);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jssj1.getLayoutParams();
                        int margin = (int) (CurrentApp.device_w - (sleep_time / 240f) * CurrentApp.device_w);
                        layoutParams.rightMargin = margin;
                    }
                }

                // Snore time sums the awake, shallow and deep snore minutes. Under an hour, the
                // hour figure and its unit are hidden, so 75 shows 1 and 15 but 45 shows only 45.
                int dhsc = statistics.getAwake_snore_time() + statistics.getShallow_snore_time() + statistics.getDeep_snore_time();
                dhscxs.setText(dhsc / 60 + "");
                if (dhsc < 60) {
                    dhscxxtext.setVisibility(View.GONE);
                    dhscxs.setVisibility(View.GONE);
                } else {
                    dhscxs.setText(dhsc / 60 + "");
                }
                dhscfz.setText(dhsc % 60 + "");
                // Overwritten below, and replaced by a dash when there were no snores.
                dhfb.setText(DBUtils.getDb(statistics.getSound_avg()) + "");

                // snores per hour of sleep
                int value = (int) (statistics.getSnore_count() * 1f / statistics.getSleep_time() * 60f);
                // For example, 30 snores in 120 minutes gives 15, the lowest band. With zero
                // sleep_time the float division gives NaN for zero snores, which casts to 0, or
                // Infinity otherwise, which casts to Integer.MAX_VALUE and lands in the top band.
                if (value < 19) {
                    hljb.setTextColor(getResources().getColor(R.color.green7));
                    hljb.setText(R.string.zhengchang);
                } else if (value < 49) {
                    hljb.setTextColor(getResources().getColor(R.color.orange6));
                    hljb.setText(R.string.qingfu);
                } else if (value < 100) {
                    hljb.setTextColor(getResources().getColor(R.color.blue7));
                    hljb.setText(R.string.zhongdu);
                } else if (value >= 100) {
                    hljb.setTextColor(getResources().getColor(R.color.red4));
                    hljb.setText(R.string.yanzhong);
                }


                dhcs.setText(statistics.getSnore_count() + "");
                // The successful count is total snores minus failed ones.
                zhcgcs.setText((statistics.getSnore_count() - statistics.getFail_snore()) + "");
                // The success rate is a fraction rounded to a whole percent and clamped to 0..100;
                // for example, 0.756 gives 76.
                int rate = Math.round(statistics.getSuccess_rate() * 100f);
                if (rate > 100) {
                    rate = 100;
                }
                if (rate < 0) {
                    rate = 0;
                }
                // With no snores, both the rate and the average level show dashes.
                if (statistics.getSnore_count() == 0) {
                    zhcgl.setText("- %");
                    dhfb.setText("-");

                } else {
                    zhcgl.setText(rate + " %");
                    dhfb.setText(DBUtils.getDb(statistics.getSound_avg()) + "");
                }
                // The sleep score is clamped to 0..100 before display.
                int score = statistics.getSleep_mark();
                if (score < 0) {
                    score = 0;
                }
                if (score > 100) {
                    score = 100;
                }
                smdf.setText(score + "");
                // Sleep, awake, deep and shallow times all follow the same rule: minutes are split
                // into hours and a remainder, and the hour part is hidden below 60.
                if (sleep_time < 60) {
                    smscxstext.setVisibility(View.GONE);
                    smscxs.setVisibility(View.GONE);
                } else {
                    smscxs.setText(sleep_time / 60 + "");
                }
                smscfz.setText(sleep_time % 60 + "");

                int i1 = statistics.getAwake_time();
                if (i1 < 60) {
                    qxxxtext.setVisibility(View.GONE);
                    qxxx.setVisibility(View.GONE);
                } else {
                    qxxx.setText(i1 / 60 + "");
                }
                xxfz.setText(i1 % 60 + "");

                int deep_time = statistics.getDeep_time();
                if (deep_time < 60) {
                    ssxxtext.setVisibility(View.GONE);
                    ssxx.setVisibility(View.GONE);
                } else {
                    ssxx.setText(deep_time / 60 + "");
                }
                ssfz.setText(deep_time % 60 + "");

                int shallow_time = statistics.getShallow_time();
                if (shallow_time < 60) {
                    qsxxtext.setVisibility(View.GONE);
                    qsxx.setVisibility(View.GONE);
                } else {
                    qsxx.setText(shallow_time / 60 + "");
                }
                qqfz.setText(shallow_time % 60 + "");

                // Minute rows for this record feed both charts: the details chart takes them as
                // they are, and the sleep chart takes them grouped.
                snoreMinuteList = snoreMinuteDB.getRecordDateData(statistics.getRecord_date(), type);

                detailsLinearChart.notfiyDateChange(snoreMinuteList);
                // group consecutive minutes with the same sleep mode into segments
                List<SleepLinear> sleepLinearList2 = new ArrayList<>();
                // oldModel is set from the first minute before any comparison, so the MAX_VALUE
                // start never closes a segment.
                float oldModel = Integer.MAX_VALUE;
                int AnitCount = 0, TurnCount = 0, Duraton = 0;
                SleepLinear sleepLinear = null;
                for (int i = 0; i < snoreMinuteList.size(); i++) {
                    SnoreMinute snoreMinute = snoreMinuteList.get(i);
                    float model = snoreMinute.getSleepMode();
                    if (i == 0) {
                        sleepLinear = new SleepLinear();
                        sleepLinear.setStatrMinut(snoreMinute.getMinute());
                        sleepLinear.setModel((int) model);
                        oldModel = model;
                    }
                    // A mode change closes the running segment with its end at this minute, starts
                    // a new one here and resets the counters. Modes 1,1,2 at minutes 10,11,12 give
                    // one segment from 10 to 12 with duration 2 and one from 12 to 12 with
                    // duration 1. An empty list yields no segments.
                    if (oldModel != model) {
                        sleepLinear.setTurnCount(TurnCount);
                        sleepLinear.setSnoreCount(AnitCount);
                        sleepLinear.setEndMinut(snoreMinute.getMinute());
                        sleepLinear.setDuraton(Duraton);
                        sleepLinearList2.add(sleepLinear);
                        sleepLinear = new SleepLinear();
                        sleepLinear.setStatrMinut(snoreMinute.getMinute());
                        sleepLinear.setModel((int) model);
                        AnitCount = TurnCount = Duraton = 0;
                    }
                    AnitCount += snoreMinute.getAnitCount();
                    // Counts the minutes whose posture value is 7.
                    TurnCount += snoreMinute.getPosture() == 7 ? 1 : 0;
                    Duraton++;
                    // The last minute closes the open segment, using its own minute as the end.
                    if (i == snoreMinuteList.size() - 1) {
                        sleepLinear.setTurnCount(TurnCount);
                        sleepLinear.setSnoreCount(AnitCount);
                        sleepLinear.setEndMinut(snoreMinute.getMinute());
                        sleepLinear.setDuraton(Duraton);
                        sleepLinearList2.add(sleepLinear);
                    }
                    oldModel = model;
                }
                sleeplinearchat.notfiyDateChange(sleepLinearList2);


                // Requests rank figures for the record date; a result code of 1 fills the two rank
                // texts from the first two array entries. Both callbacks switch to the UI thread,
                // and the catch callback hands its result to setData.
                final HashMap<String, String> map = new HashMap<>();
                map.put("recordDate", MainDJActivity.this.statistics.getRecord_date());
                new NetRequest(mContext, new NetResponseImpl() {
                    @Override
                    public void setData(final ResultData obj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (obj.getRecode() == 1) {
                                    String[] jsonArray = (String[]) obj.getResult();
                                    String sdxs = getString(R.string.nbdyhsdx);
                                    String dhyzs = getString(R.string.nbdyhdhyz);
                                    dhyz.setText(String.format(dhyzs,
                                            jsonArray[0]));
                                    sdx.setText(String.format(sdxs,
                                            jsonArray[1]));
                                }
                            }
                        });
                    }

                    @Override
                    public void setDataCatch(final ResultData obj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData(obj);
                            }
                        });
                    }
                }).request(Constants.UrlPost.URL_GET_RANK, String[].class, null, map, true, null);
                container.addView(rootView);

            }

            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE lets the sync handler's notifyDataSetChanged rebuild every day page
            // from the reloaded list.
            return POSITION_NONE;
        }


    };

    /**
     * Keeps calendar1 on the Monday of the shown week by adding seven days per page moved since
     * the last selection; for example, moving from 99 to 97 goes back 14 days. The first selection
     * only records the position.
     */
    ViewPager.OnPageChangeListener onPageChangeListenerWeek = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        int oldP = -1;

        @Override
        public void onPageSelected(int position) {
            DateUtil.toDateYYYYMMDD(calendar1.getTime());
            if (oldP != -1 && oldP != selectweek) {

                if (position - oldP > 0) {
                    calendar1.add(Calendar.DAY_OF_MONTH, (Math.abs(position - oldP)) * 7);
                } else {

                    calendar1.add(Calendar.DAY_OF_MONTH, (Math.abs(position - oldP)) * -7);
                }
                oldP = position;
                // Only a second consecutive week swipe moves selectDay to the new Monday; after a
                // calendar or day-pager change, the first swipe only refreshes the title.
                // refreshData is not called here, so the day pager stays where it is.
                if (action == action_week) {
                    selectDay = DateUtil.toDateYYYYMMDD(calendar1.getTime());
                }
                action = action_week;
                setTitle(selectDay, sdfMD);
            } else {
                oldP = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A day swipe makes that record's day the selection and calls refreshData so the week strip
     * follows. The bound check skips the placeholder page of an empty list.
     */
    ViewPager.OnPageChangeListener pagechangelistener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position < recorderList.size()) {
                currentIndex = position;

                selectDay = recorderList.get(currentIndex).getDay();
                setTitle(selectDay, sdfMD);
                refreshData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any scroll on the day pager marks it as the last source of change.
            action = action_day;
        }
    };

    /**
     * Parses the date string, formats it with whichever formatter is passed, and sets the title
     * bar with its fixed icons.
     */
    private void setTitle(String date, SimpleDateFormat sdfYM) {
        Date date1 = DateUtil.toDate(date);
        String format = sdfYM.format(date1);
        setTitle(R.drawable.return_icon, R.string.shouye, format,
                R.drawable.triangle, R.drawable.share_icon, -1, R.drawable.change_icon, -1);
    }

    List<View> listView = new ArrayList<>();

    /**
     * The sync-start event for this type shows a waiting dialog that cannot be cancelled, created
     * once. The completion event for this type, or either of two fixed events, shows the done
     * text, dismisses the dialog after 500 ms and reloads. The reload sends the week strip back to
     * its last page and clears oldP so the cursor walk restarts from the reset calendar. init then
     * rereads the database, and both pagers are rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("autosyncdatastart" + type)) {
            if (dialog == null) {
                dialog = new WaitingDialog.Builder(mContext).setText(R.string.zztbsj).setCancelable(false).setCanceledOnTouchOutside(false).builder();
            }
            if (!dialog.isShowing()) {
                dialog.show();
                dialog.setTextView(R.string.zztbsj);
            }
        } else if (event.equals("SnoreCircledata_complete" + type) || event.equals("SnoreCirclebroadcase.disconnection") || event.equals("SnoreCirclebluetoothoffo")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.setTextView(R.string.tbwc);
                dialog.setDismiss(500L);
            }
            viewPagerWeek.setCurrentItem(selectweek);
            pagerAdapterWeek.oldP = -1;
            init();
            pagerAdapterDay.notifyDataSetChanged();

            refreshData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, so a sync that ends while hidden is still handled.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Created on the first sync-start event and reused afterwards.
     */
    WaitingDialog dialog;
}
