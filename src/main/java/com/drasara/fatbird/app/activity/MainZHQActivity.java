/*
 * Shows one night's sleep and snoring record at a time for the data kind held in type, with a
 * pager of day pages under a pager of week strips and a drop-down calendar. init loads the
 * recorded days and the newest one from StatisticsDB. initView then wires both pagers, and
 * refreshData lines them up on selectDay. Swiping days, tapping a day in a week strip, closing the
 * calendar, or a sync event each end by changing selectDay and calling refreshData. refreshData
 * moves the week pager through refreshWeek and moves the day pager to the matching record. The
 * week adapter and the week listener each keep their own Calendar cursor and last position, and
 * the action field tells the week listener whether a page change followed another week change.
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

public class MainZHQActivity extends BaseActivity {
    private SnoreMinuteDB snoreMinuteDB;
    private List<SnoreMinute> snoreMinuteList;
    private Statistics statistics;
    private StatisticsDB statisticsDB;
    private List<Recorder> recorderList;
    private Calendar calendarNow;
    private SimpleDateFormat sdfYM;//头部标题显示日期格式
    private SimpleDateFormat sdfMD;//头部标题显示月日格式
    /**
     * Cursor used by the week adapter. init sets it to selectDay or lastDay, and each
     * instantiateItem leaves it on the Monday of the week it built, so the next page's week is
     * found from this date plus the position difference.
     */
    private Calendar calendar;
    private String lastDay;//最后数据哪天的
    private String selectDay;
    private CalendarPop1 calendarPop;
    /**
     * Index of the shown day page in recorderList, updated by the day pager listener; refreshData
     * uses its own local index rather than this field.
     */
    private int currentIndex = 0;
    private int currentMonthIndex = 0;
    private int currentWeekIndex = 0;
    private List<Recorder> weeks = new ArrayList<Recorder>();
    private View noDateView;
    WaitingDialog dialog;
    /**
     * Pads hours and minutes to two digits, so 7 shows as 07.
     */
    private DecimalFormat df = new DecimalFormat("00");
    /**
     * Data kind passed to every StatisticsDB and SnoreMinuteDB query, to the calendar and the
     * share screen, and appended to the sync event names that onEvent matches.
     */
    private int type = 2;
    private final int action_month = 0;//选择月
    private final int action_week = 1;//选择周
    private final int action_day = 2;//选择日
    /**
     * Records what last changed the selection: action_day when the day pager's scroll state
     * changes, action_month when a day is picked in the calendar, and action_week after a week
     * page change.
     */
    private int action;
    /**
     * Page count of the week pager and the base index that refreshWeek counts back from.
     */
    private int selectweek = 100;
    private StopSlideViewPager viewPagerDay;
    private StopSlideViewPager viewPagerWeek;
    private PagerAdapterWeek pagerAdapterWeek;
    /**
     * Monday of the selected week. init sets it, and the week listener shifts it seven days per
     * page moved, so it stays on a Monday.
     */
    Calendar calendar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainzhqactivity);
        init();
        initView();
        refreshData();
    }

    /**
     * Reloads the record list and the newest record day, so onEvent runs it again after each sync.
     */
    private void init() {
        calendarNow = Calendar.getInstance();
        sdfYM = DateUtil.getYYYYMM(mContext);
        sdfMD = DateUtil.getMMDD(mContext);
        statisticsDB = new StatisticsDB();
        snoreMinuteDB = new SnoreMinuteDB();
        recorderList = statisticsDB.getRecord(type);
        lastDay = statisticsDB.getLastData(type);
        // With no records yet, today becomes both selectDay and lastDay, so the week pager and
        // title still have a date.
        if (TextUtils.isEmpty(lastDay)) {
            calendar = Calendar.getInstance();
            selectDay = DateUtil.toDateYYYYMMDD(calendar.getTime());
            lastDay = selectDay;
        } else {
            selectDay = lastDay;
            calendar = DateUtil.getCalendarDate(selectDay);
        }
        calendar1 = DateUtil.getCalendarDate(selectDay);
        // Setting Monday as first day before setting DAY_OF_WEEK makes a Sunday move back to its
        // own week's Monday instead of forward to the next one.
        calendar1.setFirstDayOfWeek(Calendar.MONDAY);
        calendar1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        setTitle(selectDay, sdfMD);
        // The back button is shown only when there is no record to view.
        if (recorderList.size() == 0) {
            findViewById(R.id.back).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.back).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Moves the week strip first, then puts the day pager on the record for selectDay. A day with
     * no record (index -1) shows noDateView over the pages. An empty record list gives -2, which
     * takes the else branch: it hides noDateView and leaves the single placeholder page.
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

    private void initView() {

        viewPagerWeek = (StopSlideViewPager) findViewById(R.id.viewpager2);
        pagerAdapterWeek = new PagerAdapterWeek();
        // One page on each side is kept, so at most three week strips exist at once, all built
        // from the shared calendar cursor.
        viewPagerWeek.setOffscreenPageLimit(1);
        viewPagerWeek.setAdapter(pagerAdapterWeek);
        viewPagerWeek.addOnPageChangeListener(onPageChangeListenerWeek);
        // Page 100 is past the last page, since the count is 100, so ViewPager clamps it to 99,
        // the week holding lastDay.
        viewPagerWeek.setCurrentItem(selectweek);


        viewPagerDay = (StopSlideViewPager) findViewById(R.id.viewpager3);
        viewPagerDay.setAdapter(pagerAdapterDay);
        // Starts on the newest record, the last in recorderList; with no records this is -1, which
        // ViewPager clamps to 0, the placeholder page.
        viewPagerDay.setCurrentItem(recorderList.size() - 1);
        viewPagerDay.addOnPageChangeListener(pagechangelistener);
        // Must be found before refreshData runs in onCreate, which sets its visibility.
        noDateView = findViewById(R.id.layout);
    }


    @Override
    protected void onLeftBtnOnClick(View v) {
        // Opens MainActivity without finishing this screen.
        startActivity(new Intent(mContext, MainActivity.class));
    }

    @Override
    protected void onRightBtnOnClick(View v) {
        // The day pager's current item indexes recorderList directly because day pages are built
        // one per record; with no records the selected day is sent instead.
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
        startActivity(new Intent(mContext, SettingZHQActivity.class));

    }

    @Override
    public void onContentBtnOnClick(View v) {
        // The popup and its listeners are built once and reused; later opens only pass the current
        // selectDay and kind again.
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
        // The button works as a toggle: while the popup is open the title shows year and month,
        // and a second tap closes it and restores the month-day title.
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
     * Moves the week pager to the week holding selectDay, counted back from lastDay's week. Both
     * dates are first moved to their Monday, so the gap is whole weeks, and rounding the day count
     * absorbs an hour gained or lost at a daylight-saving change. The same week gives page 100,
     * clamped to 99. Otherwise i is the weeks back plus one, so 14 days back gives i = 3 and page
     * 97, two pages before 99.
     */
    public void refreshWeek(String selectDay) {
        Calendar calendarLast = DateUtil.getCalendarDate(lastDay);
        calendarLast.setFirstDayOfWeek(Calendar.MONDAY);
        calendarLast.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        Calendar calendarSelect = DateUtil.getCalendarDate(selectDay);
        calendarSelect.setFirstDayOfWeek(Calendar.MONDAY);
        calendarSelect.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long l = calendarLast.getTimeInMillis() - calendarSelect.getTimeInMillis();
        int days = (int) Math.round(l / (1000d * 60 * 60 * 24));
        int i;
        if (days == 0) {
            i = 0;
        } else {
            i = days / 7 + 1;
        }
        // Pages report POSITION_NONE, so this rebuilds the week strips and moves the selected-day
        // highlight before the page changes.
        pagerAdapterWeek.notifyDataSetChanged();
        long s = System.currentTimeMillis();
        viewPagerWeek.setCurrentItem(selectweek - i);
        // Logs how long setCurrentItem took, in whole seconds, and the target page.
        Log.i("时间", (System.currentTimeMillis() - s) / 1000 + " 秒 指针=" + (selectweek - i));
    }

    /**
     * Returns the position of selectDay in recorderList, which is also its day page. The result is
     * -1 when that day has no record and -2 when there are no records at all. Matching is exact
     * string equality on the stored day.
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
     * The start and complete names end with type, so only syncs for this data kind match; the
     * disconnection name has no suffix. Runs on the main thread because it touches dialogs and
     * pagers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {

        if (event.equals("autosyncdatastart" + type)) {
            // The waiting dialog is created once, cannot be cancelled by the user, and is reused
            // by later syncs.
            if (dialog == null) {
                dialog = new WaitingDialog.Builder(mContext)
                        .setText(R.string.zztbsj)
                        .setCancelable(false).setCanceledOnTouchOutside(false).builder();
            }
            if (!dialog.isShowing()) {
                dialog.show();
                dialog.setTextView(R.string.zztbsj);
            }
        } else if (event.equals("SnoreCircledata_complete" + type) || event.equals("SnoreCirclebroadcase.disconnection")) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    // Shows the done text, then passes 500 to setDismiss to close it.
                    dialog.setTextView(R.string.tbwc);
                    dialog.setDismiss(500);
                }
            }
            // After a sync finishes or the device disconnects, the steps run in this order. First
            // the week strip returns to its newest page, the page used for lastDay's week, and
            // oldP is reset so the week cursor starts again from the reloaded calendar. Then init
            // reloads the records and lastDay. Then the day pages are rebuilt, and refreshData
            // selects the day again.
            viewPagerWeek.setCurrentItem(selectweek, false);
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps calendar1 in step with the week pager. Its own oldP holds the last selected page, and
     * the first selection only records the position.
     */
    ViewPager.OnPageChangeListener onPageChangeListenerWeek = new ViewPager.OnPageChangeListener() {
        int oldP = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            DateUtil.toDateYYYYMMDD(calendar1.getTime());
            // Moving position minus oldP pages shifts calendar1 by that many weeks; for example,
            // going from page 99 to 97 moves it 14 days back.
            if (oldP != -1 && oldP != selectweek) {
                if (position - oldP > 0) {
                    calendar1.add(Calendar.DATE, Math.abs(position - oldP) * 7);
                } else {
                    calendar1.add(Calendar.DATE, Math.abs(position - oldP) * -7);
                }
                oldP = position;
                // Only a week change that follows another week change moves selectDay to that
                // week's Monday. The first one after a day swipe or a calendar pick, such as the
                // move refreshWeek makes, keeps selectDay.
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
     * Builds week strips on demand without a list of weeks. Each page's Monday comes from the
     * shared calendar cursor plus the distance from the previously built position in oldP. onEvent
     * resets oldP to -1 when init reloads the cursor.
     */
    public class PagerAdapterWeek extends PagerAdapter {

        private View currentView;
        List<String> days;
        int oldP = -1;

        @Override
        public int getCount() {
            // With a fixed count, pages run from 0 to 99, so the strip reaches back 99 weeks
            // before lastDay's week.
            return selectweek;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        View mondayImag;
        TextView mondayText;

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            days = new ArrayList<String>();
            // Converts Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7, then steps back to
            // Monday: a Wednesday gives 3 and moves 2 days back, and a Sunday gives 7 and moves 6
            // back.
            int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (day_of_week == 0) {
                day_of_week = 7;
            }
            calendar.add(Calendar.DATE, -day_of_week + 1);
            Log.i("week _1", DateUtil.toDateYYYYMMDD(calendar.getTime()));
            // Shifts one week per page of distance from the last built page; on the first build
            // after a reset, the cursor's own week is used.
            if (oldP != -1) {
                if (position - oldP > 0) {
                    calendar.add(Calendar.DATE, Math.abs(position - oldP) * 7);
                } else {
                    calendar.add(Calendar.DATE, Math.abs(position - oldP) * -7);
                }

            }
            Log.i("week", DateUtil.toDateYYYYMMDD(calendar.getTime()));

            oldP = position;
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendarweekitem, null);
            ViewGroup layout = (ViewGroup) view.findViewById(R.id.linearLayout3);
            String day1 = DateUtil.toDateYYYYMMDD(calendar.getTime());
            // Days in this week that have a record, queried from its Monday.
            final List<String> list = statisticsDB.getAllRecordWeeks(day1, type);
            for (int j = 0; j < 7; j++) {
                final String day = DateUtil.toDateYYYYMMDD(calendar.getTime());
                calendar.add(Calendar.DATE, 1);
                TextView textView = (TextView) layout.getChildAt(j).findViewById(R.id.textview);
                textView.setTag(day);
                final View back = layout.getChildAt(j).findViewById(R.id.imageView2);
                // The first cell is always Monday, and its date also tags the whole row.
                if (j == 0) {
                    mondayText = textView;
                    mondayImag = back;
                    layout.setTag(day);
                }


                // Shows the day of month from the third dash-separated part of the day string, so
                // "07" shows as 7.
                textView.setText("" + Integer.parseInt(day.split("-")[2]));

                final int finalJ = j;
                // The selected day gets the highlight, white text and no click listener; other
                // days can be clicked only if they appear in list.
                if (!day.equals(selectDay)) {
                    back.setVisibility(View.GONE);
                    boolean found = false;
                    for (int k = 0; k < list.size(); k++) {
                        if (list.get(k).equals(day)) {
                            // A tap selects that day and lines up both pagers through refreshData;
                            // currentIndex is given the weekday position 0 to 6 here, not a record
                            // index.
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectDay = day;
                                    currentIndex = finalJ;
                                    setTitle(selectDay, sdfMD);
                                    refreshData();
                                }
                            });
                            textView.setTextColor(mContext.getResources().getColor(R.color.black5));
                            found = true;
                            break;
                        }
                    }
                    // days without records are greyed out
                    if (!found) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.gray_c2));
                    }
                } else {
                    back.setVisibility(View.VISIBLE);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white_ff));
                }
            }
            // Undoes the seven one-day steps, leaving the cursor on this page's Monday for the
            // next build.
            calendar.add(Calendar.DATE, -7);
            // listView holds the strips currently attached; destroyItem removes them again.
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
            // Makes notifyDataSetChanged drop and rebuild every strip, so highlights and clickable
            // days follow selectDay and fresh data.
            return POSITION_NONE;
        }

        public View getCurrentView() {
            return currentView;
        }
    }

    private List<View> listView = new ArrayList<View>();
    /**
     * A swipe to a record makes its day the selection and lines up the week strip. The position
     * check skips the placeholder page at position 0 when the list is empty.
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
            // Any scroll state change, including the start of a drag, marks the selection as a day
            // change for the week listener.
            action = action_day;
        }
    };
    /**
     * One page per record, or one placeholder page when there are none.
     */
    PagerAdapter pagerAdapterDay = new PagerAdapter() {
        @Override
        public int getCount() {
            return recorderList == null || recorderList.size() == 0 ? 1 : recorderList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            View rootView;


            // Placeholder page: every value is replaced by its empty view or a dash, the charts
            // get static backgrounds, and no database or network call is made.
            if (recorderList.size() == 0) {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.mainzhqfragment, null);
                DetailsLinearChart detailsLinearChart;
                detailsLinearChart = (DetailsLinearChart) rootView.findViewById(R.id.linearchart);
                //详情界面
                SleepLinearChart2 sleeplinearchat;
                sleeplinearchat = (SleepLinearChart2) rootView.findViewById(R.id.sleeplinearchat);
                //深睡质量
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

                //对数字无

                rootView.findViewById(R.id.zwsj1).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.zwsj2).setVisibility(View.VISIBLE);
                final TextView dhyz = (TextView) rootView.findViewById(R.id.dhyz);
                String nbdyhdhyz = getString(R.string.nbdyhdhyz);

                dhyz.setText(String.format(nbdyhdhyz, "-"));


                final TextView sdx = (TextView) rootView.findViewById(R.id.sdx);
                String nbdyhsdx = getString(R.string.nbdyhsdx);

                sdx.setText(String.format(nbdyhsdx, "-"));
                container.addView(rootView);

            } else {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.mainzhqfragment, null);
                DetailsLinearChart detailsLinearChart;
                detailsLinearChart = (DetailsLinearChart) rootView.findViewById(R.id.linearchart);
                //详情界面
                SleepLinearChart2 sleeplinearchat;
                sleeplinearchat = (SleepLinearChart2) rootView.findViewById(R.id.sleeplinearchat);
                //深睡质量


                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ScrollView scrollingView = (ScrollView) rootView.findViewById(R.id.scroll_view);
                    scrollingView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        }
                    });
                }
                final TextView kssj1, jssj1, dhyz, dhscxs, dhscxxtext, dhscfz, dhfb, hljb, dhcs, zhcgcs, zhcgl, smdf, sdx, smscxs, smscxstext, smscfz, qxxx, qxxxtext, xxfz, ssxx, ssxxtext, ssfz, qsxx, qsxxtext, qqfz, kssj2, jssj2;

                kssj1 = (TextView) rootView.findViewById(R.id.stattime1);
                jssj1 = (TextView) rootView.findViewById(R.id.endtime1);
                dhyz = (TextView) rootView.findViewById(R.id.dhyz);
                String nbdyhdhyz = getString(R.string.nbdyhdhyz);
                // The rank texts show a dash until the network reply below fills them.
                dhyz.setText(String.format(nbdyhdhyz, "-"));
                dhscxs = (TextView) rootView.findViewById(R.id.hour);
                dhscxxtext = (TextView) rootView.findViewById(R.id.hourtext);
                dhscfz = (TextView) rootView.findViewById(R.id.minute);
                dhfb = (TextView) rootView.findViewById(R.id.db);
                hljb = (TextView) rootView.findViewById(R.id.level);
                dhcs = (TextView) rootView.findViewById(R.id.dhcs);
                zhcgcs = (TextView) rootView.findViewById(R.id.zhcgcs);
                zhcgl = (TextView) rootView.findViewById(R.id.zhcgl);
                smdf = (TextView) rootView.findViewById(R.id.smzl);
                sdx = (TextView) rootView.findViewById(R.id.sdx);
                String nbdyhsdx = getString(R.string.nbdyhsdx);
                sdx.setText(String.format(nbdyhsdx, "-"));
                smscxs = (TextView) rootView.findViewById(R.id.hoursleep);
                smscxstext = (TextView) rootView.findViewById(R.id.hoursleeptext);
                smscfz = (TextView) rootView.findViewById(R.id.minutesleep);
                qxxx = (TextView) rootView.findViewById(R.id.hourqx);
                qxxxtext = (TextView) rootView.findViewById(R.id.hourqxtext);
                xxfz = (TextView) rootView.findViewById(R.id.minuteqx);
                ssxx = (TextView) rootView.findViewById(R.id.hourss);
                ssxxtext = (TextView) rootView.findViewById(R.id.hoursstext);
                ssfz = (TextView) rootView.findViewById(R.id.minutess);
                qsxx = (TextView) rootView.findViewById(R.id.hourqianshui);
                qsxxtext = (TextView) rootView.findViewById(R.id.hourqianshuitext);
                qqfz = (TextView) rootView.findViewById(R.id.minuteqianshui);
                kssj2 = (TextView) rootView.findViewById(R.id.stattime);
                jssj2 = (TextView) rootView.findViewById(R.id.endtime);
                rootView.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Messgedialog(mContext).show();
                    }
                });

                //开始睡觉
                String day = recorderList.get(position).getDay();
                // Loads the stored summary for this page's day and kind; start and end are minute
                // counts shown as HH:mm.
                statistics = statisticsDB.getStatisticsOfDay(day, type);
                int start = statistics.getStart_time();
                int end = statistics.getEnd_time();
                // Minutes become HH:mm through division and remainder by 60; for example, 1385
                // gives 23:05 and 450 gives 07:30.
                kssj1.setText(df.format(start / 60) + ":" + df.format(start % 60));
                jssj1.setText(df.format(end / 60) + ":" + df.format(end % 60));
                kssj2.setText(df.format(start / 60) + ":" + df.format(start % 60));
                jssj2.setText(df.format(end / 60) + ":" + df.format(end % 60));
                //时长换算位移
                int duration = statistics.getSleep_time();
                // Under 240 minutes, the end label's right margin grows as sleep gets shorter, in
                // proportion over a 240-minute span: 120 minutes with device_w 1080 gives 540.
                // Under 20 minutes the label is hidden, and at 240 or more the layout margin
                // stays.
                if (duration < 240) {
                    if (duration < 20) {
                        jssj1.setVisibility(View.GONE);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jssj1.getLayoutParams();
                        int marginright = (int) (CurrentApp.device_w - ((duration / 240f) * CurrentApp.device_w));
                        layoutParams.rightMargin = marginright;
                    }
                }
                //打鼾时长
                int snoretime = statistics.getAwake_snore_time() + statistics.getShallow_snore_time() + statistics.getDeep_snore_time();
                dhscxs.setText("" + (Integer) (snoretime / 60));
                if (snoretime < 60) {
                    dhscxxtext.setVisibility(View.GONE);
                    dhscxs.setVisibility(View.GONE);
                } else {
                    dhscxs.setText("" + (Integer) (snoretime / 60));
                }
                dhscfz.setText("" + (Integer) (snoretime % 60));
                dhfb.setText("" + DBUtils.getDb(statistics.getSound_avg()));
                //呼噜指数
                int sph = (int) ((float) statistics.getSnore_count() * 1f / (float) statistics.getSleep_time() * 60f);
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
                //呼噜次数
                dhcs.setText("" + statistics.getSnore_count());
                zhcgcs.setText("" + (statistics.getSnore_count() - statistics.getFail_snore()));
                //制止呼噜成功啊率
                int Success = Math.round(statistics.getSuccess_rate() * 100);
                if (Success > 100) Success = 100;
                if (Success < 0) Success = 0;
                // With no snores, both the rate and the average sound show a dash, replacing the
                // dB value set above.
                if (statistics.getSnore_count() == 0) {
                    zhcgl.setText("- %");
                    dhfb.setText("-");
                } else {
                    zhcgl.setText(Success + " %");
                    dhfb.setText("" + DBUtils.getDb(statistics.getSound_avg()));
                }
                //睡眠得分
                int mark = statistics.getSleep_mark();
                if (mark < 0) {
                    mark = 0;
                }
                if (mark > 100) {
                    mark = 100;
                }
                smdf.setText("" + mark);
                // Sleep, awake, deep and shallow times follow the same pattern: minutes are always
                // shown, and the hours with their label are hidden under 60.
                if (duration < 60) {
                    smscxstext.setVisibility(View.GONE);
                    smscxs.setVisibility(View.GONE);
                } else {
                    smscxs.setText("" + (Integer) (duration / 60));
                }
                smscfz.setText("" + (Integer) (duration % 60));
                int qxTime = statistics.getAwake_time();
                if (qxTime < 60) {
                    qxxxtext.setVisibility(View.GONE);
                    qxxx.setVisibility(View.GONE);
                } else {
                    qxxx.setText("" + (Integer) (qxTime / 60));
                }
                xxfz.setText("" + (Integer) (qxTime % 60));
                int ssTime = statistics.getDeep_time();
                if (ssTime < 60) {
                    ssxxtext.setVisibility(View.GONE);
                    ssxx.setVisibility(View.GONE);
                } else {
                    ssxx.setText("" + (Integer) (ssTime / 60));
                }
                ssfz.setText("" + (Integer) (ssTime % 60));
                int qsTime = statistics.getShallow_time();
                if (qsTime < 60) {
                    qsxxtext.setVisibility(View.GONE);
                    qsxx.setVisibility(View.GONE);
                } else {
                    qsxx.setText("" + (Integer) (qsTime / 60));
                }
                qqfz.setText("" + (Integer) (qsTime % 60));
                // 设置数据
                snoreMinuteList = snoreMinuteDB.getRecordDateData(statistics.getRecord_date(), type);
                detailsLinearChart.notfiyDateChange(snoreMinuteList);
                List<SleepLinear> sleepLinearList = new ArrayList<SleepLinear>();
                SleepLinear sleepLinear = null;
                float modelLast = Integer.MAX_VALUE;
                int AnitCount = 0;
                int TurnCount = 0;
                int Duration = 0;
                // A run closes when the mode changes or at the last row. The changing minute
                // counts in the old run, which ends on it, and the new run starts on that same
                // minute with zero counts. Modes 1,1,2 give one run from the first to the third
                // minute with duration 3, and the run opened for mode 2 is never added. A single
                // row gives one run of duration 1, and an empty list gives none.
                for (int i = 0; i < snoreMinuteList.size(); i++) {
                    SnoreMinute snoreMinute = snoreMinuteList.get(i);
                    float model = snoreMinute.getSleepMode();//质量
                    AnitCount += snoreMinute.getAnitCount();
                    // A posture value of 7 counts as one turn.
                    TurnCount += snoreMinute.getPosture() == 7 ? 1 : 0;
                    Duration++;
                    if (i == 0) {
                        sleepLinear = new SleepLinear();
                        sleepLinear.setStatrMinut(snoreMinute.getMinute());
                        sleepLinear.setModel((int) model);
                        modelLast = model;
                    }
                    if (modelLast != model || i == snoreMinuteList.size() - 1) {
                        sleepLinear.setTurnCount(TurnCount);
                        sleepLinear.setSnoreCount(AnitCount);
                        sleepLinear.setEndMinut(snoreMinute.getMinute());
                        sleepLinear.setDuraton(Duration);
                        sleepLinearList.add(sleepLinear);
                        sleepLinear = new SleepLinear();
                        sleepLinear.setStatrMinut(snoreMinute.getMinute());
                        sleepLinear.setModel((int) model);
                        AnitCount = 0;
                        TurnCount = 0;
                        Duration = 0;
                    }
                    modelLast = model;
                }
                sleeplinearchat.notfiyDateChange(sleepLinearList);
                // 网络请求
                HashMap<String, String> map = new HashMap<>();
                map.put("recordDate", statistics.getRecord_date());
                NetRequest request = new NetRequest(mContext, new NetResponseImpl() {
                    @Override
                    public void setData(final ResultData obj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (obj.getRecode() == 1) {
                                    String[] jsonArray = (String[]) obj.getResult();
                                    String nbdyhsdx = getString(R.string.nbdyhsdx);
                                    String nbdyhdhyz = getString(R.string.nbdyhdhyz);

                                    dhyz.setText(String.format(nbdyhdhyz, jsonArray[0]));
                                    sdx.setText(String.format(nbdyhsdx, jsonArray[1]));


                                }
                            }
                        });
                    }

                    @Override
                    public void setDataCatch(final ResultData obj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setDataCatch is handled the same way as setData.
                                setData(obj);
                            }
                        });

                    }
                });
                request.request(Constants.UrlPost.URL_GET_RANK, String[].class, null, map, true, null);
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
            // Makes every day page rebuild on notifyDataSetChanged, which onEvent calls after init
            // reloads recorderList.
            return POSITION_NONE;
        }
    };


    /**
     * Parses the stored day string and shows it in the given format between the fixed title bar
     * icons; sdfYM is used while the calendar is open, and sdfMD otherwise.
     */
    private void setTitle(String day, SimpleDateFormat simpleDateFormat) {

        Date d = DateUtil.toDate(day);
        String date1 = simpleDateFormat.format(d);
        setTitle(R.drawable.return_icon, R.string.shouye, date1, R.drawable.triangle, R.drawable.share_icon, -1, R.drawable.change_icon, -1);
    }
}
