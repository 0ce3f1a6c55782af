/*
 * Fragment, marked deprecated, whose only behavior is to inflate the mainzhqfragment layout into
 * the base class's rootView and return it as its view. It declares text views, two sleep charts,
 * two pagers, a calendar popup, statistics and snore-minute database handles, date formatters and
 * index counters, of which the code here sets only rootView and df.
 */
package com.drasara.fatbird.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.db.SnoreMinuteDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.dialog.CalendarPop;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.view1.DetailsLinearChart;
import com.drasara.fatbird.view1.SleepLinearChart1;
import com.drasara.fatbird.view1.StopSlideViewPager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

@Deprecated
public class MainZHQFragment extends BaseFragment {
	private CalendarPop calendarPop;
	private TextView jssj1;
	private TextView jssj2;
	private TextView kssj1;
	private TextView kssj2;
	private DetailsLinearChart detailsLinearChart;
	private TextView qxxx;
	private TextView qsxx;
	private TextView ssxx;
	private TextView ssfz;
	private TextView sdx;
	private TextView xxfz;
	private TextView qqfz;
	private TextView hljb;
	private TextView smscfz;
	private SleepLinearChart1 sleeplinearchat;
	private TextView smscxs;
	private TextView dhcs;
	private TextView dhyz;
	private TextView dhfb;
	private TextView dhscfz;
	private TextView dhscxs;
	private TextView zhcgl;
	private TextView zhcgcs;

	private TextView smdf;
	private StopSlideViewPager viewPager;
	private List<Statistics> list;
	private List<Integer> months;
	private List<Integer> weeks;
	private int currentIndex = 0;
	private int currentMonthIndex = 0;
	private int currentWeekIndex = 0;
	private int type = 2;
	private StopSlideViewPager viewPager2;
	private SimpleDateFormat sdfMD;
	private StatisticsDB statisticsDB;
	private SimpleDateFormat sdfYM;
	private Statistics statistics;
	private List<SnoreMinute> snoreMinuteList;
	private SnoreMinuteDB snoreMinuteDB;
	private String selectDay;
	/**
	 * Pads whole numbers to at least two digits, so 5 formats as 05 and 12 stays 12.
	 */
	DecimalFormat df = new DecimalFormat("00");
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// With a null parent the inflater neither attaches the view nor builds layout parameters
		// for it; rootView is set before super.onCreateView runs and then returned.
		rootView = inflater.inflate(R.layout.mainzhqfragment, null);
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

}
