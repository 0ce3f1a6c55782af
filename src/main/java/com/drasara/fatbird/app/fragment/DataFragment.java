/*
 * Shows the home-screen card for the currently bound snore device: battery level, last sync time,
 * success rate, sleep score, snoring duration, severity level, start and end times, and a
 * per-minute chart of the latest night. onCreateView chooses one of four branches from the guide
 * flag, whether a latest statistics record exists, and whether the device is bound. Each branch
 * sets up only the views its layout contains, so later calls must tolerate null view fields. The
 * fragment registers on the EventBus when it is constructed and unregisters in onDestroy. Between
 * those two calls, string events refresh the sync time, the battery or the whole card, or switch
 * the card to the unbound look.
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
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.MainDataActivity;
import com.drasara.fatbird.app.activity.NoBindActivity;
import com.drasara.fatbird.app.utils.SharedPreferences_device;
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
 * Description：设备【数据】界面
 */
public class DataFragment extends BaseFragment implements View.OnClickListener {

    private PowerView powerView;

    private TextView powerText;
    private TextView dateText;
    private TextView sucessText;
    private TextView scoreText;
    private TextView hourText;
    private TextView minuteText;
    private TextView kssjText;
    private TextView jssjText;
    private TextView levelText;
    private DetailsLinearChart detailsLinearChart;
    /**
     * Pads each value to two digits, so 5 minutes formats as "05" when building HH:mm times.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("00");

    /**
     * Latest night's record for the bound device type; null when none is stored, and that null is
     * what selects the empty layouts.
     */
    private Statistics statistics;
    private List<SnoreMinute> snoreMinuteList;
    private StatisticsDB statisticsDB;
    /**
     * Device type read from preferences in onCreateView; it keys every database query and
     * preference lookup, and it forms part of the battery event name.
     */
    private int type;

    /**
     * Registering here rather than in onCreateView keeps the subscription for the whole life of
     * the fragment object until onDestroy, so onEvent checks isAdded to ignore events while the
     * fragment is detached.
     */
    public DataFragment() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        statisticsDB = new StatisticsDB();
        // The type must be read before the statistics query and the bind check, because both are
        // per type.
        type = SharedPreferences_device.getBindDeviceType(mContext);
        statistics = statisticsDB.getSnoreLastDay(type);
        boolean isbind = SharedPreferences_device.getIsBindDevice(mContext, type);//判断是否绑定设备
        // The guide branch ignores real data and fills the full layout with fixed sample values.
        if (CurrentApp.isBindGuide) {
            rootView = inflater.inflate(R.layout.datazhqlayout, null);
            initView();
            initDataGuide();
        } else {
            // With no data and no binding, the first-run layout is shown and no view fields are
            // set, so powerView and sucessText stay null.
            if (statistics == null && !isbind) {
                rootView = inflater.inflate(R.layout.datafirstlayout, null);//第一次进入无数据的页面
            } else if (statistics == null && isbind) {
                rootView = inflater.inflate(R.layout.datazhqnodatalayout, null);//已绑定但无数据
                // This layout has only the battery and date views, so only initView1 runs and
                // sucessText stays null.
                initView1();
                setPower();
            } else {
                rootView = inflater.inflate(R.layout.datazhqlayout, null);
                initView();
                initData();
            }
        }
        super.onCreateView(inflater, container, savedInstanceState);
        rootView.setClickable(true);
        // Every layout chosen above must contain a view with id layout, because the listener is
        // attached whichever branch ran; setClickable keeps taps from falling through to the views
        // beneath.
        rootView.findViewById(R.id.layout).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void guide() {
        statistics = new Statistics();
        statistics.setSuccess_rate(0.92f);
        statistics.setSleep_mark(65);
        statistics.setAwake_snore_time(204);
        statistics.setShallow_snore_time(0);
        statistics.setDeep_snore_time(0);
        statistics.setSnore_count(50);
        statistics.setSleep_time(60);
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

    /**
     * Uses the statistics held in the field. Only the per-minute list is read again from the
     * database.
     */
    private void initData() {
        // Binding is read again from preferences on each call, because initData also runs after a
        // sync and the binding may have changed since onCreateView.
        if (SharedPreferences_device.getIsBindDevice(mContext, type)) {//设备已绑定
            setPower();
        } else {
            powerView.setVisibility(View.GONE);
            powerText.setVisibility(View.GONE);
            dateText.setText(R.string.wbdsb);
        }

        // Reached when the reload after a sync returns no record; each field then shows a dash.
        if (statistics == null) {
            sucessText.setText(" -");
            scoreText.setText(" -");
            hourText.setText(" -");
            minuteText.setText(" -");
        } else {//设备有数据
            // The stored rate is a fraction: 0.92 becomes round(92.0) = 92, and the result is then
            // clamped to 0..100.
            int Success = Math.round(statistics.getSuccess_rate()*100);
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

            // Snoring duration is the sum of the awake, shallow and deep snore minutes, split into
            // hours and minutes: 204 + 0 + 0 gives 3 h 24 min.
            int duration = statistics.getAwake_snore_time() + statistics.getShallow_snore_time() + statistics.getDeep_snore_time();
            hourText.setText(duration/60 + "");
            minuteText.setText(duration%60 + "");

            // Snores per hour: 50 snores over 60 sleep minutes gives 50/60*60 = 50, which is
            // moderate. With a sleep time of 0, the float division yields Infinity, which the int
            // cast turns into Integer.MAX_VALUE (severe). If the count is also 0, it yields NaN,
            // which casts to 0 (normal).
            int sph = (int)(statistics.getSnore_count()*1.0f/statistics.getSleep_time() * 60);
            if (sph < 19) {//0~19 正常
                levelText.setTextColor(getResources().getColor(R.color.green7));
                levelText.setText(R.string.zhengchang);
            } else if (sph < 49){//20~49 轻度
                levelText.setTextColor(getResources().getColor(R.color.orange6));
                levelText.setText(R.string.qingfu);
            } else if (sph < 100){//50~99中度
                levelText.setTextColor(getResources().getColor(R.color.blue7));
                levelText.setText(R.string.zhongdu);
            } else if (sph >= 100){//100以上 严重
                levelText.setTextColor(getResources().getColor(R.color.red4));
                levelText.setText(R.string.yanzhong);
            }

            // Start and end times are minutes since midnight: 1320 formats as "22:00".
            kssjText.setText(decimalFormat.format(statistics.getStart_time()/60) + ":" + decimalFormat.format(statistics.getStart_time()%60));
            jssjText.setText(decimalFormat.format(statistics.getEnd_time()/60) + ":" + decimalFormat.format(statistics.getEnd_time()%60));
            final SnoreMinuteDB snoreMinuteDB = new SnoreMinuteDB();
            // The chart data is keyed by the record date and device type of the record shown, so
            // it matches the summary above.
            snoreMinuteList = snoreMinuteDB.getRecordDateData(statistics.getRecord_date(), type);//获取详情分钟数据
            detailsLinearChart.notfiyDateChange(snoreMinuteList);
        }
    }

    /**
     * 引导页用到的首页信息
     */
    private void initDataGuide() {
        // Every value here is a fixed sample; no preference or database is read.
        powerView.setVisibility(View.VISIBLE);
        powerView.setPower(75);
        powerText.setVisibility(View.VISIBLE);
        powerText.setText("75%");
        dateText.setText("2018-09-21 08:22");
        sucessText.setText("92 ");
        scoreText.setText("65");
        hourText.setText("3");
        minuteText.setText("24");
        levelText.setTextColor(getResources().getColor(R.color.blue7));
        levelText.setText(R.string.zhongdu);
        kssjText.setText("22:00");
        jssjText.setText("21:00");
        detailsLinearChart.setBackgroundResource(R.drawable.guide_1);
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(mContext, "ear_device_card");            //友盟统计设备卡片点击
        // Binding is read at tap time, so a device removed after the view was built opens the
        // unbound screen.
        if (SharedPreferences_device.getIsBindDevice(mContext, type)) {//设备已绑定
            Intent intent = new Intent(mContext, MainDataActivity.class);//数据详情界面
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, NoBindActivity.class);//未绑定界面
            startActivity(intent);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if(isAdded()) {
            // Sync completion from any of the three device families triggers a refresh, not only
            // completion for the current type.
            if (event.equals(Constants.EventBus.STIMULATE.DATA_COMPLETE) || event.equals(Constants.EventBus.ZHQ.DATA_COMPLETE) || event.equals(Constants.EventBus.HSBL.DATA_COMPLETE)) {//数据全部同步完成
                String time = SharedPreferences_device.getLastSyncDataTime(mContext, type);
                if (dateText != null) {
                    dateText.setText(time);
                }
                // A non-null sucessText means the full layout was built, so the record can be
                // reloaded and redrawn in place. Otherwise the refresh event is posted, because
                // the current layout has no data views.
                if (sucessText != null) {
                    statistics = statisticsDB.getSnoreLastDay(type);
                    initData();
                } else {
                    EventBus.getDefault().post("SnoreCircleprodectrefresh");
                }
            }else if(event.equals("SnoreCirclebroadcase.power"+type)) {//更新设备电量
                setPower();
            } else if ( event.equals(Constants.EventBus.ZHQ.REMOVEDEVICE)||event.equals(Constants.EventBus.HSBL.REMOVEDEVICE)||event.equals(Constants.EventBus.STIMULATE.REMOVEDEVICE)){//移除设备切换to无绑定
                dateText.setText(R.string.wbdsb);
                powerView.setVisibility(View.GONE);
                powerText.setVisibility(View.GONE);
            }
        }

    }
    private void setPower() {
        int power = SharedPreferences_device.getBindDevicePower(mContext, type);
        // A stored -1 is shown as 0%.
        if (power == -1) {
            power = 0;
        }
        // powerView is null when the first-run layout was inflated, and then nothing is updated.
        if(powerView != null){
            powerView.setVisibility(View.VISIBLE);
            powerView.setPower(power);
            powerText.setVisibility(View.VISIBLE);
            powerText.setText(power + "%");
            String time = SharedPreferences_device.getLastSyncDataTime(mContext, type);
            dateText.setText(time);
        }

    }

    @Override
    public void onDestroy() {
        // Ends the subscription made in the constructor so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
