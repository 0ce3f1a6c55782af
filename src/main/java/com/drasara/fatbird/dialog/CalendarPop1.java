/*
 * Shows a month calendar in a drop-down popup that the user swipes month by month. getIntance
 * hands out one instance per context. setDate fixes the chosen day and type, and then
 * showAsDropDown displays it. The pager adapter builds one CalendarView per page, offset in months
 * from the page at selectIndex. Once a day is set, onPageSelected reports the first day of each
 * newly selected month to the OnMonthChangeListener. Tapping a day reports it through onDaychange
 * and closes the popup.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drasara.fatbird.R;
import com.drasara.fatbird.utils.DateUtil;
import com.drasara.fatbird.view1.CalendarView;
import com.drasara.fatbird.view1.StopSlideViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarPop1 {
    private PopupWindow popupWindow;
    /**
     * Taken when the popup is built; the shown month is compared with its year and month to pick
     * the pager's slide mode.
     */
    private Calendar calendarNow;
    private StopSlideViewPager viewPager;
    private OnMonthChangeListener onMonthChangeListener;
    private List<Integer> months;
    private List<String> statisticsList = new ArrayList<>();
    private Context mContext;
    private int currentMonthIndex;//当前月份
    /**
     * Page that shows selectDay's month; page p shows the month that lies p - selectIndex months
     * away from it.
     */
    private int selectIndex;
    private String selectDay;
    /**
     * Working date shared by setDate and instantiateItem; when selectDay is set, instantiateItem
     * parses it again from selectDay before shifting it.
     */
    private Calendar calendar;
    private int type;
    private static WeakReference<CalendarPop1> calendarPop;
    private int oldP;//上一个页卡

    /**
     * Only one instance is kept, weakly so that a finished screen is not held, and it is made
     * again whenever a call passes a different context than the one it was built with.
     */
    public static CalendarPop1 getIntance(Context context) {
        CalendarPop1 pop = calendarPop == null ? null : calendarPop.get();
        if (pop == null || pop.mContext != context) {
            pop = new CalendarPop1(context);
            calendarPop = new WeakReference<CalendarPop1>(pop);
        }
        return pop;
    }

    /**
     * initView builds the pager and the popup, then initDate sets the dates and the anchor page
     * index.
     */
    private CalendarPop1(Context mContext) {
        this.mContext = mContext;
        initView();
        initDate();
    }

    int pendingOption = -1;
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The shown month is rebuilt from selectDay plus the page offset. For example, with
            // selectDay in March and selectIndex 100, page 98 gives January.
            currentMonthIndex = arg0;
            if (!TextUtils.isEmpty(selectDay)) {
                Calendar calendar = DateUtil.getCalendarDate(selectDay);
                calendar.add(Calendar.MONTH, arg0 - selectIndex);
                if (onMonthChangeListener != null) {
                    // The day is forced to 1, so the listener always receives the first day of the
                    // shown month.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    onMonthChangeListener.onMonthchange(DateUtil.toDateYYYYMMDD(calendar.getTime()));
                }
                Log.i("    选择的日期:", DateUtil.toDateYYYYMMDD(calendar.getTime()));
                // Mode 1 is set when the shown month is the current month or later, comparing the
                // year first; earlier months set mode 0.
                if (calendar.get(Calendar.YEAR) > calendarNow.get(Calendar.YEAR)
                        || (calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) >= calendarNow.get(Calendar.MONTH))) {
                    viewPager.setSlide_mode(1);
                } else {
                    viewPager.setSlide_mode(0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void initDate() {
        calendar = Calendar.getInstance();
        calendarNow = Calendar.getInstance();
        // Starting at page 100 leaves 100 pages to the left for earlier months, inside the
        // adapter's huge page count.
        selectIndex = 100;
        oldP = selectIndex;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    private void initView() {
        viewPager = new StopSlideViewPager(mContext);
        viewPager.setBackgroundColor(mContext.getResources().getColor(R.color.white_ff));

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // The popup fills the width and is 250 dp tall, converted to pixels by dp2px.
        popupWindow = new PopupWindow(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(250));
        popupWindow.setOutsideTouchable(true);
        // In PopupWindow, -1 selects the default animation.
        popupWindow.setAnimationStyle(-1);
    }

    List<String> days = new ArrayList<>();

    /**
     * Call before showing. It stores the day and type, moves the pager to the anchor page, sets
     * the slide mode by the same rule as onPageSelected and rebuilds the pages.
     */
    public void setDate(String selectDay, int type) {
        this.selectDay = selectDay;
        this.type = type;
        calendar = DateUtil.getCalendarDate(selectDay);
        viewPager.setCurrentItem(selectIndex);
        if (calendar.get(Calendar.YEAR) > calendarNow.get(Calendar.YEAR)
                || (calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) >= calendarNow.get(Calendar.MONTH))) {
            viewPager.setSlide_mode(1);
        } else {
            viewPager.setSlide_mode(0);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and recreate
        // every live page with the new day.
        pagerAdapter.notifyDataSetChanged();
    }

    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // The page count is practically unbounded, so swiping acts as an endless list of
            // months.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (!TextUtils.isEmpty(selectDay))
                calendar = DateUtil.getCalendarDate(selectDay);
            if (position != selectIndex) {
                calendar.add(Calendar.MONTH, position - selectIndex);
            }
            oldP = position;
            // Each CalendarView gets its own clone, so later shifts of the shared calendar field
            // do not change pages already built.
            CalendarView calendarView = new CalendarView(mContext, (Calendar) calendar.clone(), selectDay, type, new CalendarView.onCalendarItemClickListener() {
                @Override
                public void onItemClick(String s) {
                    if (onMonthChangeListener != null) {
                        onMonthChangeListener.onDaychange(s);
                    }
                    dismiss();
                }

                @Override
                public void onDateChange(String s) {

                }
            });
            container.addView(calendarView.getView());
            return calendarView.getView();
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


    public void showAsDropDown(View view) {
        // A second show call is skipped while the popup is already visible.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public interface OnMonthChangeListener {
        void onMonthchange(String s);

        void onDaychange(String s);
    }

    public int dp2px(int dp) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 250 dp at density 2.75 gives
        // 687.5 + 0.5 = 688.
        int px = (int) (dp * dm.density + 0.5);
        return px;
    }
}
