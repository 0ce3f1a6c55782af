/*
 * Summarises the latest stored statistics of type 2 in one of three layouts, chosen when the view
 * is created. A first-use layout is used when there are no statistics and no bound device. A
 * no-data layout with battery level and last sync time is used when a device is bound but nothing
 * is stored. Otherwise a full layout shows success rate, score, snore duration, severity level,
 * start and end times and a per-minute chart. The fragment registers with EventBus in its
 * constructor and unregisters in onDestroy. String events reload data after a sync, update the
 * battery display, or hide it after the device is removed, and a tap opens the bound or unbound
 * device screen.
 */
package com.drasara.fatbird.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.app.activity.MainZHQActivity;
import com.drasara.fatbird.app.activity.NoBindZHQActivity;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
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

public class DataZHQFragment extends BaseFragment implements View.OnClickListener{
	private PowerView powerView;
	private TextView powerText;
	private TextView dateText;
	private TextView sucessText;
	private TextView minuteText;
	private TextView scoreText;
	private TextView hourText;
	private DetailsLinearChart detailsLinearChart;
	private List<SnoreMinute> snoreMinuteList;
	private Statistics statistics;
	private TextView kssjText; // 开始时间
	private TextView jssjText; // 结束时间
	private TextView levelText;
	/**
	 * Passed to both database queries and appended to event names, so a sync of this type arrives
	 * as "SnoreCircledata_complete2".
	 */
	private int type = 2;
	private StatisticsDB statisticsDB;
	/**
	 * Pads hours and minutes to two digits, so 7 becomes "07".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("00");

	public DataZHQFragment(){
		super();
		// Registration happens at construction, before any view exists, which is why onEvent
		// checks isAdded and null views.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		statisticsDB = new StatisticsDB();
		// A null result means no stored day for this type, and together with the bind flag it
		// picks the layout below.
		statistics = statisticsDB.getSnoreLastDay(type);
		boolean isbind=SharedPreferences_ZHQ.getIsBindDevice(mContext);
		if(statistics==null&&!isbind){
			rootView=inflater.inflate(R.layout.datazhqfirstlayout, null);
		}else if(statistics==null&&isbind){
			rootView = inflater.inflate(R.layout.datazhqnodatalayout, null);
			// Only the power, text and date views are looked up for this layout, so
			// detailsLinearChart and the other summary views stay null.
			initView1();
			setPower();
		}else{
			rootView=inflater.inflate(R.layout.datazhqlayout, null);
			initView();
			initData();
		}
		super.onCreateView(inflater, container, savedInstanceState);
		rootView.setClickable(true);
		// Each of the three layouts must contain R.id.layout, or findViewById returns null here.
		rootView.findViewById(R.id.layout).setOnClickListener(this);
		return rootView;
	}
	
	private void initView(){
		powerView=(PowerView) rootView.findViewById(R.id.powervivew);
		powerText=(TextView)rootView.findViewById(R.id.power);
		dateText=(TextView)rootView.findViewById(R.id.date1);//上次同步时间
		sucessText=(TextView)rootView.findViewById(R.id.sucess);
		scoreText=(TextView)rootView.findViewById(R.id.score);//健康分数
		hourText=(TextView)rootView.findViewById(R.id.hour);
		minuteText=(TextView)rootView.findViewById(R.id.minute);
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
		dateText = (TextView) rootView.findViewById(R.id.date1);// 上次同步时间
	}
	
	private void initData(){
		if(SharedPreferences_ZHQ.getIsBindDevice(mContext)){
			setPower();
		}else{
			powerView.setVisibility(View.GONE);
			powerText.setVisibility(View.GONE);
			dateText.setText(R.string.wbdsb);
		}
		if(statistics==null){
			sucessText.setText(" -");
			scoreText.setText(" -");//健康分数
			hourText.setText(" -");
			minuteText.setText(" -");
		}else{
			// The rate is a fraction scaled to a percentage and clamped to 0..100, for example
			// 0.834 gives 83.
			int Success = Math.round(statistics.getSuccess_rate() * 100);
			if (Success > 100) {
				Success = 100;
			}
			if (Success < 0) {
				Success = 0;
			}
			// With zero snores a dash is shown instead of the computed rate.
			if (statistics.getSnore_count() == 0) {
				sucessText.setText("- " );
			} else {
				sucessText.setText(Success + " " );
			}
			int mark= statistics.getSleep_mark();
			if(mark<0){
				mark=0;
			}
			if(mark>100){
				mark=100;
			}
			scoreText.setText(""+mark);
			// The three snore times are summed and split by 60 into the hour and minute fields, so
			// 135 gives "2" and "15".
			int duration=statistics.getAwake_snore_time()+statistics.getShallow_snore_time()+statistics.getDeep_snore_time();
			hourText.setText("" + duration/60);
			minuteText.setText("" + duration%60);
			// Snores per hour, truncated: 30 snores over a sleep_time of 120 gives 15. If
			// sleep_time is 0, the float division gives Infinity, or NaN when there are no snores,
			// and the cast turns these into Integer.MAX_VALUE or 0.
			int sph = (int) (statistics.getSnore_count() * 1.0f / statistics.getSleep_time() * 60);
			// The bands are below 19, 19 to 48, 49 to 99, and 100 or more, each with its own
			// colour and label.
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
			// Each time is a minute count split into hours and minutes, so 1425 shows as 23:45.
			kssjText.setText(decimalFormat.format(statistics.getStart_time() / 60) + ":" + decimalFormat.format(statistics.getStart_time() % 60));
			jssjText.setText(decimalFormat.format(statistics.getEnd_time() / 60) + ":" + decimalFormat.format(statistics.getEnd_time() % 60));
			SnoreMinuteDB snoreMinuteDB=new SnoreMinuteDB();
			// Chart points are the minute records for the same record date and type as the
			// summary.
			snoreMinuteList=snoreMinuteDB.getRecordDateData(statistics.getRecord_date(),type);
			detailsLinearChart.notfiyDateChange(snoreMinuteList);
		}
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContext,"ear_device_card");
		// The bind state is read at tap time, so binding after the view was created still opens
		// the bound screen.
		boolean isbind=SharedPreferences_ZHQ.getIsBindDevice(mContext);
		if(isbind){
			Intent intent = new Intent(mContext, MainZHQActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(mContext, NoBindZHQActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Delivered on the main thread because the handler updates views directly.
	 */
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onEvent(String state){
		// Events can arrive while the fragment is detached, since registration happens in the
		// constructor, and they are ignored then.
		if(isAdded()==false){
			return;
		}
		if(state.equals("SnoreCircledata_complete"+type)){
			String time=SharedPreferences_ZHQ.getLastSyncDataTime(mContext);
			if(dateText!=null){
				dateText.setText(time);
			}
			// A non-null chart means the full layout is showing, so statistics are reloaded and
			// redrawn in place. The other two layouts have no chart, so a refresh event is posted
			// instead.
			if(detailsLinearChart!=null){
				statistics = statisticsDB.getSnoreLastDay(type);
				initData();
			}else{
				EventBus.getDefault().post("SnoreCircleprodectrefresh");
			}
		}else if(state.equals("SnoreCirclebroadcase.power"+type)){
			setPower();
		}else if(state.equals(Constants.EventBus.ZHQ.REMOVEDEVICE)){
			dateText.setText(R.string.wbdsb);
			powerView.setVisibility(View.GONE);
			powerText.setVisibility(View.GONE);
		}
	}
	
	private void setPower(){
		int power=SharedPreferences_ZHQ.getBindDevicePower(mContext);
		// -1 is shown as 0%.
		if(power==-1){
			power=0;
		}
		// powerView is null when the first-use layout was chosen, and then nothing is updated.
		if(powerView!=null){
			powerView.setVisibility(View.VISIBLE);
			powerView.setPower(power);
			powerText.setVisibility(View.VISIBLE);
			powerText.setText(power+"%");
			String time=SharedPreferences_ZHQ.getLastSyncDataTime(mContext);
			dateText.setText(time);
		}
	}
}
