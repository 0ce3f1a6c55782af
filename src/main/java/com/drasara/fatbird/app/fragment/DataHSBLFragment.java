/*
 * Shows the home-screen card for the HSBL device, which has the fixed device type 10: battery
 * level, last sync time, success rate, sleep score, snoring duration, severity level, start and
 * end times, and a per-minute chart of the latest night. Binding, battery and sync time come from
 * SharedPreferences_HSBL without a type argument, while statistics and minute data are queried
 * with type 10. onCreateView picks a first-run, bound-but-empty or full layout and sets up only
 * the views that layout contains. The fragment stays registered on the EventBus from construction
 * to onDestroy and reacts to sync-completion, battery and removal events.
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
import com.drasara.fatbird.app.activity.MainHSBLActivity;
import com.drasara.fatbird.app.activity.NoBindHSBLActivity;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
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
 * Description：HSBL设备【数据】界面
 */
public class DataHSBLFragment extends BaseFragment implements View.OnClickListener {

    private PowerView powerView;

    private TextView powerText;
    private TextView dateText;
    private TextView sucessText;
    private TextView scoreText;
    private TextView hourText;
    private TextView minuteText;
    private DetailsLinearChart detailsLinearChart;
    private TextView kssjText;
    private TextView jssjText;
    private DecimalFormat decimalFormat = new DecimalFormat("00");
    private TextView levelText;
    private Statistics statistics;
    private List<SnoreMinute> snoreMinuteList;
    private StatisticsDB statisticsDB;
    /**
     * Fixed at 10; used for the database queries and to build the sync and battery event names.
     */
    private int type = 10;

    public DataHSBLFragment() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        statisticsDB = new StatisticsDB();
        // A null result selects one of the empty layouts below.
        statistics = statisticsDB.getSnoreLastDay(type);
        boolean isbind = SharedPreferences_HSBL.getIsBindDevice(mContext);//判断是否绑定设备
        if (statistics == null && !isbind) {
            // With no data and no binding, no view fields are set, so setPower and later events
            // find powerView null.
            rootView = inflater.inflate(R.layout.datahsblfirstlayout, null);//第一次进入无数据的页面
        } else if (statistics == null && isbind) {
            rootView = inflater.inflate(R.layout.datazhqnodatalayout, null);//已绑定但无数据
            // This is the same empty layout the general device card uses; only the battery and
            // date views are bound.
            initView1();
            setPower();
        } else {
            rootView = inflater.inflate(R.layout.datahsbllayout, null);
            initView();
            initData();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        rootView.setClickable(true);
        // Every branch's layout must have a view with id layout, since the listener is set
        // whichever branch ran.
        rootView.findViewById(R.id.layout).setOnClickListener(this);//查看详情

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
        rootView.findViewById(R.id.layout).setOnClickListener(this);//查看详情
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
        // Binding is read again on each call, because initData also runs after a sync.
        if (SharedPreferences_HSBL.getIsBindDevice(mContext)) {//设备已绑定
            setPower();
        } else {
            powerView.setVisibility(View.GONE);
            powerText.setVisibility(View.GONE);
            dateText.setText(R.string.wbdsb);
        }

        if (statistics == null) {
            sucessText.setText(" -");
            scoreText.setText(" -");
            hourText.setText(" -");
            minuteText.setText(" -");
        } else {//设备有数据
            // A stored rate of 0.92 becomes 92; values outside 0..100 are clamped.
            int Success = Math.round(statistics.getSuccess_rate() * 100);
            if (Success > 100) {
                Success = 100;
            }
            if (Success < 0) {
                Success = 0;
            }
            if (statistics.getSnore_count() == 0) {//打鼾次数为0时，无成功率显示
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

            // For 120 snores over 90 minutes: 120/90*60 = 80, which is moderate. A sleep time of 0
            // gives Infinity, which casts to Integer.MAX_VALUE (severe). If the count is also 0,
            // it gives NaN, which casts to 0 (normal).
            int sph = (int) (statistics.getSnore_count() * 1.0f / statistics.getSleep_time() * 60);
            if (sph < 19) {//0~19 正常
                levelText.setTextColor(getResources().getColor(R.color.green7));
                levelText.setText(R.string.zhengchang);
            } else if (sph < 49) {//20~49 轻度
                levelText.setTextColor(getResources().getColor(R.color.orange6));
                levelText.setText(R.string.qingfu);
            } else if (sph < 100) {//50~99中度
                levelText.setTextColor(getResources().getColor(R.color.blue7));
                levelText.setText(R.string.zhongdu);
            } else if (sph >= 100) {//100以上 严重
                levelText.setTextColor(getResources().getColor(R.color.red4));
                levelText.setText(R.string.yanzhong);
            }

            // Sum of the awake, shallow and deep snoring minutes: 95 gives 1 h 35 min.
            int duration = statistics.getAwake_snore_time() + statistics.getShallow_snore_time() + statistics.getDeep_snore_time();
            hourText.setText(duration / 60 + "");
            minuteText.setText(duration % 60 + "");
            // Minutes since midnight, padded to two digits: 450 gives "07:30".
            kssjText.setText(decimalFormat.format(statistics.getStart_time() / 60) + ":" + decimalFormat.format(statistics.getStart_time() % 60));
            jssjText.setText(decimalFormat.format(statistics.getEnd_time() / 60) + ":" + decimalFormat.format(statistics.getEnd_time() % 60));
            final SnoreMinuteDB snoreMinuteDB = new SnoreMinuteDB();
            // Minute rows for the record's date and type 10 feed the chart, so the chart matches
            // the summary shown.
            snoreMinuteList = snoreMinuteDB.getRecordDateData(statistics.getRecord_date(), type);//获取详情分钟数据
            detailsLinearChart.notfiyDateChange(snoreMinuteList);
        }
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(mContext, "eye_device_card");         //友盟统计设备卡片点击
        // Binding is read at tap time, not taken from the layout chosen earlier.
        if (SharedPreferences_HSBL.getIsBindDevice(mContext)) {//设备已绑定
            Intent intent = new Intent(mContext, MainHSBLActivity.class);//数据详情界面
            startActivity(intent);
        } else {//设备未绑定
            Intent intent = new Intent(mContext, NoBindHSBLActivity.class);//未绑定界面
            startActivity(intent);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if(isAdded()) {
            // Only the sync event for this type counts; with type 10 that is
            // "SnoreCircledata_complete10".
            if (event.equals("SnoreCircledata_complete"+type)) {//数据全部同步完成
                String time = SharedPreferences_HSBL.getLastSyncDataTime(mContext);
                if (dateText != null) {
                    dateText.setText(time);
                }
                // The sucess view exists only in the full layout. If it is there, the record is
                // reloaded and redrawn in place; otherwise the refresh event is posted, because
                // the current layout cannot show the data.
                if (rootView.findViewById(R.id.sucess) != null) {
                    statistics = statisticsDB.getSnoreLastDay(type);
                    initData();
                } else {
                    EventBus.getDefault().post("SnoreCircleprodectrefresh");
                }
            } else if (event.equals("SnoreCirclebroadcase.power"+type)) {//更新设备电量
                setPower();
            } else if ( event.equals(Constants.EventBus.HSBL.REMOVEDEVICE)){//移除设备切换to无绑定
                dateText.setText(R.string.wbdsb);
                powerView.setVisibility(View.GONE);
                powerText.setVisibility(View.GONE);
            }
        }

    }
    private void setPower() {
        // A stored -1 is shown as 0%.
        int power = SharedPreferences_HSBL.getBindDevicePower(mContext);
        if (power == -1) {
            power = 0;
        }
        // powerView is null for the first-run layout, which binds no battery views.
        if(powerView != null){
            powerView.setVisibility(View.VISIBLE);
            powerView.setPower(power);
            powerText.setVisibility(View.VISIBLE);
            powerText.setText(power + "%");
            String time = SharedPreferences_HSBL.getLastSyncDataTime(mContext);
            dateText.setText(time);
        }

    }

    @Override
    public void onDestroy() {
        // Ends the subscription made in the constructor.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
