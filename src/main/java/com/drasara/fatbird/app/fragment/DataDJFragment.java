/*
 * Fragment showing the latest day's snoring summary for device type 11. It chooses one of three
 * layouts by whether a statistics row exists and whether a device is bound. It fills the texts and
 * the chart from StatisticsDB and SnoreMinuteDB, then refreshes on EventBus string events for a
 * finished sync, power changes and device removal. It registers with EventBus in the constructor
 * and unregisters in onDestroy. A click on the root layout opens the bound-device screen or the
 * not-bound screen.
 */
package com.drasara.fatbird.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.app.activity.MainDJActivity;
import com.drasara.fatbird.app.activity.NoBindDJActivity;
import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.db.SnoreMinuteDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.view1.DetailsLinearChart;
import com.drasara.fatbird.view1.PowerView;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页数据界面
 */
public class DataDJFragment extends BaseFragment implements View.OnClickListener {
	private PowerView powerView;
	private TextView powerText;
	private TextView dateText;

	private TextView sucessText, scoreText;

	private TextView hourText, minuteText;

	private TextView kssjText, jssjText, levelText;

	private DetailsLinearChart detailsLinearChart;
	private List<SnoreMinute> snoreMinuteList;

	private Statistics statistics;
	private StatisticsDB statisticsDB;

	/**
	 * type goes to both database queries and is appended to the event names, so all of these refer
	 * to the same device kind.
	 */
	private int type = 11;

	private DecimalFormat decimalFormat = new DecimalFormat("00");

	public DataDJFragment() {
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		statisticsDB = new StatisticsDB();
		statistics = statisticsDB.getSnoreLastDay(type);
		boolean isbind = SharedPreferences_DJ.getIsBindDevice(mContext);
		// The intro layout initialises no views, so powerView, dateText and the others stay null.
		// The no-data layout sets up only the power and date views.
		if (statistics == null && !isbind) {
			rootView = inflater.inflate(R.layout.datadjfirstlayout, null);
		} else if (statistics == null && isbind) {
			rootView = inflater.inflate(R.layout.datazhqnodatalayout, null);
			initView1();
			setPower();

		} else {
			rootView = inflater.inflate(R.layout.datazhqlayout, null);
			initView();
			initData();

		}
		// Every layout must contain R.id.layout, because the click listener below is set on it
		// unconditionally.
		super.onCreateView(inflater, container, savedInstanceState);
		rootView.setClickable(true);
		rootView.findViewById(R.id.layout).setOnClickListener(this);

		return rootView;
	}

	private void initView() {
		powerView = (PowerView) rootView.findViewById(R.id.powervivew);
		powerText = (TextView) rootView.findViewById(R.id.power);
		dateText = (TextView) rootView.findViewById(R.id.date1);

		sucessText = (TextView) rootView.findViewById(R.id.sucess);
		scoreText = (TextView) rootView.findViewById(R.id.score);

		hourText = (TextView) rootView.findViewById(R.id.hour);
		minuteText = (TextView) rootView.findViewById(R.id.minute);

		detailsLinearChart = (DetailsLinearChart) rootView.findViewById(R.id.linearchart);
		detailsLinearChart.setShowX(false);
		detailsLinearChart.setEnable(false);

		kssjText = (TextView) rootView.findViewById(R.id.kssj);
		jssjText = (TextView) rootView.findViewById(R.id.jssj);
		levelText = (TextView) rootView.findViewById(R.id.level);
	}

	private void initView1() {
		powerView = (PowerView) rootView.findViewById(R.id.powervivew);
		powerText = (TextView) rootView.findViewById(R.id.power);

		dateText = (TextView) rootView.findViewById(R.id.date1);
	}

	private void initData() {

		if (SharedPreferences_DJ.getIsBindDevice(mContext))
			setPower();
		else {
			powerView.setVisibility(View.GONE);
			powerText.setVisibility(View.GONE);
			dateText.setText(R.string.wbdsb);
		}
		// The row is read again, so a sync event can reuse initData as a refresh.
		statistics = statisticsDB.getSnoreLastDay(type);
		if (statistics == null) {
			sucessText.setText(" -");
			scoreText.setText(" -");
			hourText.setText(" -");
			minuteText.setText(" -");
		} else {

			// The fraction is scaled, rounded and clamped to 0..100, e.g. 0.876 gives round(87.6)
			// = 88.
			int Success = Math.round(statistics.getSuccess_rate() * 100);
			if (Success > 100) {
				Success = 100;
			}
			if (Success < 0) {
				Success = 0;
			}

			// With no snores recorded, a dash replaces the rate.
			if (statistics.getSnore_count() == 0) {
				sucessText.setText("- ");
			} else {
				sucessText.setText(Success + " ");
			}

			int mark = statistics.getSleep_mark();
			if (mark < 0) {
				mark = 0;
			}
			if (mark > 100) {
				mark = 100;
			}
			scoreText.setText(mark + "");

			// The three stage times sum to minutes, e.g. 130 shows as "2" hours and "10" minutes.
			int duration = statistics.getAwake_snore_time() + statistics.getShallow_snore_time() + statistics.getDeep_snore_time();
			hourText.setText(duration / 60 + "");
			minuteText.setText(duration % 60 + "");

			// Snores per hour is count / sleep_time * 60, e.g. 90 over 300 gives 18, which is
			// "normal". The bands are under 19, under 49, under 100, and 100 or more.
			int sph = (int) (statistics.getSnore_count() * 1.0f / statistics.getSleep_time() * 60);
			if (sph < 19) {
				levelText.setTextColor(getResources().getColor(R.color.green7));
				levelText.setText(R.string.zhengchang);
			} else if (sph < 49) {
				levelText.setTextColor(getResources().getColor(R.color.orange6));
				levelText.setText(R.string.qingfu);
			} else if (sph < 100) {
				levelText.setTextColor(getResources().getColor(R.color.blue7));
				levelText.setText(R.string.zhongdu);
			} else if (sph >= 100) {
				levelText.setTextColor(getResources().getColor(R.color.red4));
				levelText.setText(R.string.yanzhong);
			}

			// Times are minutes of the day, e.g. 1395 becomes "23:15" (1395/60 = 23, 1395%60 =
			// 15).
			kssjText.setText(decimalFormat.format(statistics.getStart_time()/60) + ":" +decimalFormat.format(statistics.getStart_time() % 60));
			jssjText.setText(decimalFormat.format(statistics.getEnd_time()/60) + ":" +decimalFormat.format(statistics.getEnd_time() % 60));

			SnoreMinuteDB snoreMinuteDB = new SnoreMinuteDB();
			// Minute rows for the same record date and type feed the chart.
			snoreMinuteList = snoreMinuteDB.getRecordDateData(statistics.getRecord_date(), type);

			detailsLinearChart.notfiyDateChange(snoreMinuteList);
		}

	}

	@Override
	public void onClick(View v) {
		if (SharedPreferences_DJ.getIsBindDevice(mContext)) {
			Intent intent = new Intent(mContext, MainDJActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, NoBindDJActivity.class);
			startActivity(intent);
		}

	}

	// 监听数据更新及手环电量更新
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String event) {
		if (isAdded()) {
			// Event names carry the type suffix, so only events for type 11 match here.
			if (event.equals("SnoreCircledata_complete" + type)) {
				String time = SharedPreferences_DJ
						.getLastSyncDataTime(mContext);
				if (dateText != null) {
					dateText.setText(time);
				}
				// Only the full layout has the chart. Without it, a refresh event goes out instead
				// of filling views that were never initialised.
				if (rootView.findViewById(R.id.linearchart) != null) {// 如果界面已经加载了，直接更新
					initData();
				} else {
					EventBus.getDefault().post(
							"SnoreCircleprodectrefresh");
				}
			} else if (event.equals("SnoreCirclebroadcase.power" + type)) {
				setPower();
			} else if (event.equals(Constants.EventBus.STIMULATE.REMOVEDEVICE)) {
				dateText.setText(R.string.wbdsb);
				powerView.setVisibility(View.GONE);
				powerText.setVisibility(View.GONE);
			}
		}
	}

	private void setPower() {
		int power = SharedPreferences_DJ.getBindDevicePower(mContext);
		// An unknown power value of -1 shows as 0%.
		if (power == -1) {
			power = 0;
		}
		// powerView is null on the intro layout, so nothing is shown there.
		if (powerView != null) {
			powerView.setVisibility(View.VISIBLE);
			powerView.setPower(power);
			powerText.setVisibility(View.VISIBLE);
			powerText.setText(power + "%");
			String time = SharedPreferences_DJ.getLastSyncDataTime(mContext);
			dateText.setText(time);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
