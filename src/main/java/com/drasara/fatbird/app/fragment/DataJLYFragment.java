/*
 * Shows the home-screen card for recording mode: record date, severity level, sleep score, sleep
 * duration, start and end times, and a per-minute chart of the latest recording. Data comes from
 * RecStatisticsDB and RecSnoreMinuteDB, with no device type, battery or binding involved.
 * onCreateView inflates a first-run layout when no recording exists; otherwise it inflates the
 * full layout, whose views are then looked up and filled. The fragment listens on the EventBus
 * from construction to onDestroy for the analysis-complete event, then either redraws the card or
 * posts a refresh event.
 */
package com.drasara.fatbird.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.app.activity.MainJLYActivity;
import com.drasara.fatbird.app.activity.RecordStartActivity;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.db.RecSnoreMinuteDB;
import com.drasara.fatbird.db.RecStatisticsDB;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.fatbird.entity.RecStatistics;
import com.drasara.fatbird.view1.RecorderDetailsLinearChart;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：录音模式【数据】界面
 */
public class DataJLYFragment extends BaseFragment implements View.OnClickListener {

    private TextView dateText;
    private TextView sucessText;
    private TextView scoreText;
    private TextView hourText;
    private TextView minuteText;
    private TextView kssjText;
    private TextView jssjText;
    private RecorderDetailsLinearChart detailsLinearChart;
    private List<RecSnoreMinute> snoreMinuteList;
    DecimalFormat decimalFormat = new DecimalFormat("00");

    /**
     * Latest recording; null selects the first-run layout, in which no view fields are set.
     */
    private RecStatistics statistics;
    private RecStatisticsDB statisticsDB;
    private TextView powerText;
    private RecSnoreMinuteDB recSnoreMinuteDB;

    public DataJLYFragment() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        statisticsDB = new RecStatisticsDB();
        statistics = statisticsDB.getSnoreLastDay();
        if (statistics == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.datajlyfirstlayout, null);//第一次进入无数据的页面
            rootView.setClickable(true);                            //无数据的界面，使引导图下方也不能点击 否则触发点击手机其他界面触发点击事件
            rootView.findViewById(R.id.layout).setOnClickListener(this);//查看详情
        } else {
            // The full layout must be inflated before initView, which looks up its views.
            rootView = LayoutInflater.from(mContext).inflate(R.layout.datajlylayout, null);
            rootView.setClickable(true);
            rootView.findViewById(R.id.layout).setOnClickListener(this);//查看详情
            initView();
            initData();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }
    private void initView(){
        rootView.findViewById(R.id.layout).setOnClickListener(this);//查看详情
        dateText = (TextView) rootView.findViewById(R.id.date1);
        sucessText = (TextView) rootView.findViewById(R.id.sucess);
        scoreText = (TextView) rootView.findViewById(R.id.score);
        hourText = (TextView) rootView.findViewById(R.id.hour);
        minuteText = (TextView) rootView.findViewById(R.id.minute);
        kssjText = (TextView) rootView.findViewById(R.id.kssj);
        jssjText = (TextView) rootView.findViewById(R.id.jssj);
        detailsLinearChart = (RecorderDetailsLinearChart) rootView.findViewById(R.id.linearchart);
        detailsLinearChart.setShowX(false);
        detailsLinearChart.setEnable(false);
    }
    /**
     * Requires a non-null statistics. It is the record loaded in onCreateView and is read
     * again when a new recording completes.
     */
    private void initData(){
        dateText.setText(statistics.getRecord_date());
        int sph = statistics.getSph();
        // In this mode the success field shows the severity level, taken from the stored
        // snores-per-hour value. For example, 2500 falls in the second band, mild. The bounds are
        // inclusive, so 1199 is still normal.
        if (sph <= 1199){//snore/hour <1200为正常
            sucessText.setTextColor(getResources().getColor(R.color.green7));
            sucessText.setText(R.string.zhengchang);
        } else if (sph <= 2999){//1200-3000为轻症
            sucessText.setTextColor(getResources().getColor(R.color.orange6));
            sucessText.setText(R.string.qingfu);
        } else if (sph <= 5999){//3000-6000为中症
            sucessText.setTextColor(getResources().getColor(R.color.blue7));
            sucessText.setText(R.string.zhongdu);
        } else {//6000以上为重症
            sucessText.setTextColor(getResources().getColor(R.color.red4));
            sucessText.setText(R.string.yanzhong);
        }

        int mark = statistics.getSleep_mark();
        if (mark < 0) {
            mark = 0;
        }
        if (mark > 100) {
            mark = 100;
        }
        scoreText.setText(mark + "");

        // Duration here is the total sleep time, not a sum of snoring phases: 455 gives 7 h 35
        // min.
        int duration = statistics.getSleep_time();
        hourText.setText(duration/60 + "");
        minuteText.setText(duration%60 + "");
        recSnoreMinuteDB = new RecSnoreMinuteDB();
        // Minute rows are looked up by record date alone.
        snoreMinuteList = recSnoreMinuteDB.getRecSnoreMinute(statistics.getRecord_date());
        // Minutes since midnight, padded to two digits: 1410 gives "23:30".
        kssjText.setText(decimalFormat.format(statistics.getStart_time()/60) + ":" + decimalFormat.format(statistics.getStart_time()%60));
        jssjText.setText(decimalFormat.format(statistics.getEnd_time()/60) + ":" + decimalFormat.format(statistics.getEnd_time()%60));
        detailsLinearChart.notfiyDateChange(snoreMinuteList);
    }
    @Override
    public void onClick(View v) {   //点击查看详情
        MobclickAgent.onEvent(mContext, "record_card");          //友盟统计录音卡片点击
        // On first use of recording mode, a tap opens the start screen instead of the details
        // screen.
        if(SharedPreferences_JLY.IsFirstUsed(mContext)){//是否第一次使用录音模式
            Intent intent = new Intent(mContext, RecordStartActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(mContext, MainJLYActivity.class);//数据详情界面
            startActivity(intent);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if(isAdded()) {
            if (event.equals("recordingdatacomplate")) {//录音数据分析完成
                // A null record means the first-run layout is showing, and it has no data views,
                // so a refresh event is posted instead of updating in place.
                if (statistics == null) {//录音模式，第一次数据完成
                    EventBus.getDefault().post("SnoreCircleprodectrefresh");
                } else {
                    statistics = statisticsDB.getSnoreLastDay();
                    initData();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Ends the subscription made in the constructor.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
