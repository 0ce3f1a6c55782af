/*
 * Shows a popup holding a pager with one page per month found in a list of Recorder entries.
 * setDate builds the months list, finds the page that holds the selected day, refreshes the
 * adapter and jumps to that page. Swiping updates currentMonthIndex and passes the page's month
 * number to OnMonthChangeListener. getIntance returns one instance per context, so setDate and the
 * listener setter apply to the popup that is shown later.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.Recorder;
import com.drasara.fatbird.view1.StopSlideViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance is shared while its screen keeps it; a call with another context builds a new one.
 * The static reference is weak, so a finished screen is not kept alive by it.
 */
public class CalendarPop {
    private static WeakReference<CalendarPop> calendarPop;
    /**
     * Month numbers in page order, built by setDate; the adapter and the page listener index into
     * it.
     */
    private List<Integer> months;
    private List<String> statisticsList = new ArrayList<>();
    private List<Recorder> recorderList;

    private String selectDay;

    private int selectIndex;

    private int currentMonthIndex;
    private Context mContext;
    private CalendarPop(Context context) {
        this.mContext = context;
        initView();
    }

    /**
     * A new month is added only when it differs from the previous entry, so the list should be
     * grouped by month: months 3,3,4,4,5 give [3,4,5], but 3,4,3 gives [3,4,3]. selectIndex must
     * be in range, or get throws.
     */
    public void setDate(List<Recorder> recorderList, int selectIndex) {
        this.recorderList = recorderList;
        this.selectIndex = selectIndex;
        months = new ArrayList<Integer>();
        int oldmoth = 0;
        this.selectDay = recorderList.get(selectIndex).getDay();
        for (int i = 0; i < recorderList.size(); i++) {
            int month = recorderList.get(i).getMonth();
            // oldmoth starts at 0, so a leading run of entries with month 0 adds no page.
            if (oldmoth != month) {
                months.add(month);
                oldmoth = month;
            }
            if (selectDay.equals(recorderList.get(i).getDay())) {
                // If the selected day occurs more than once, the last matching entry decides the
                // page.
                currentMonthIndex = months.size() - 1;
            }
        }
        // notifyDataSetChanged must come before setCurrentItem, so the pager knows the new page
        // count when it jumps.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentMonthIndex);
    }

    public static CalendarPop getIntance(Context context) {
        CalendarPop pop = calendarPop == null ? null : calendarPop.get();
        // Another context gets a fresh popup; the old one remains only weakly referenced and can
        // be collected.
        if (pop == null || pop.mContext != context) {
            pop = new CalendarPop(context);
            calendarPop = new WeakReference<CalendarPop>(pop);
        }
        return pop;
    }

    private StopSlideViewPager viewPager;
    private PopupWindow popupWindow;

    private void initView() {
        viewPager = new StopSlideViewPager(mContext);
        viewPager.setBackgroundColor(mContext.getResources().getColor(R.color.white_ff));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // The popup is 250 dp high, converted by dp2px.
        popupWindow = new PopupWindow(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(250));
        popupWindow.setOutsideTouchable(true);
        // -1 asks PopupWindow for its default animation.
        popupWindow.setAnimationStyle(-1);
    }

    private void initDate() {
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Example: with months [3,4,5], selecting page 1 reports 4.
            currentMonthIndex = position;
            if (onMonthChangeListener != null) {
                onMonthChangeListener.onMonthchange(months.get(currentMonthIndex));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void showAsDropDown(View parent) {
        // Skips the call when already showing, so repeated taps do not show it twice.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(parent);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Shared buffer that is cleared each time a page is built, so it holds only the days of the
     * page built last.
     */
    List<String> days = new ArrayList<>();
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Zero pages until setDate has run.
            return months == null ? 0 : months.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int m = months.get(position);
            days.clear();
            for (int i = 0; i < recorderList.size(); i++) {
                if (m == recorderList.get(i).getMonth()) {
                    days.add(recorderList.get(i).getDay());
                }
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so new
            // months data appears.
            return PagerAdapter.POSITION_NONE;
        }
    };

    private OnMonthChangeListener onMonthChangeListener;

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    public interface OnMonthChangeListener {
        void onMonthchange(int month);

        void onDaychange(String day);

    }

    public int dp2px(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. density 1.5 × 250 dp = 375
        // px, or density 2.0 × 3 dp = 6.5, which gives 6 px.
        return (int) (mContext.getResources().getDisplayMetrics().density * dp + 0.5);
    }
}
