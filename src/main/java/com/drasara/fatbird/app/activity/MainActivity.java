/*
 * Hosts the app's three main pages in a ViewPager and keeps them in step with a bottom RadioGroup
 * of tabs. A tab change moves the pager, and a page change checks the matching tab, so each
 * listener drives the other. The index field records the last selected page, and the tab listener
 * uses it to choose between an animated and an instant scroll. On create the screen also registers
 * for push when needed and schedules a location start five seconds later. The back key needs a
 * second press within 800 ms to exit, except on page 1.
 */
package com.drasara.fatbird.app.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.adepter.MainAdapter;
import com.drasara.fatbird.app.fragment.FoundMianFragment1;
import com.drasara.fatbird.app.fragment.HomeMainFragment;
import com.drasara.fatbird.app.fragment.MeMainFragment;
import com.drasara.fatbird.dialog.WiterBindDesDialog;
import com.drasara.fatbird.eventbus.EventBusFragmentChange;
import com.drasara.fatbird.loacation.Location;
import com.drasara.fatbird.push.JPlush;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.net.ResultData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private MainAdapter viewPageAdapter;
    private RadioButton rbtnme, rbtnhome, rbtnfound;
    private List<Fragment> list = new ArrayList<Fragment>();
    /**
     * Position of the last selected page, set only in onPageSelected; it starts at 0, which
     * matches the home page.
     */
    private int index;
    private String TAG = "MainActivity";
    public static final int ACTION_BINDDES = 1;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        initView();
        initData();

        // start locating 5 seconds after launch
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                Location location = new Location(mContext);

                location.startLocation();
            }

            ;
        };
        // The message's what value is ignored by handleMessage, so any delayed message starts
        // location; onDestroy removes it if the screen closes within the 5000 ms.
        handler.sendEmptyMessageDelayed(1, 5000);

        // Positions 0, 1 and 2 must match the page numbers used by both listeners below.
        list.clear();
        list.add(0, new HomeMainFragment());
        list.add(1, new FoundMianFragment1());
        list.add(2, new MeMainFragment());
        viewPageAdapter = new MainAdapter(getFragmentManager(), list);
        mViewPager.setAdapter(viewPageAdapter);

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    private void initView() {

        mRadioGroup = (RadioGroup) f(R.id.rgroup);
        mRadioGroup.setOnCheckedChangeListener(oncheck);
        rbtnme = (RadioButton) f(R.id.rbtnme);
        rbtnhome = (RadioButton) f(R.id.rbtnhome);
        rbtnfound = (RadioButton) f(R.id.rbtnfound);

        mViewPager = (ViewPager) f(R.id.main_vp);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // A limit of 3 is above the two neighbours any page can have, so all three pages stay
        // retained once created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setEnabled(false);
    }

    private void initData() {
        initXGPusll();
    }

    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // Shows the response's result code as text.
        showText(data.getRecode() + "");

    }

    RadioGroup.OnCheckedChangeListener oncheck = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // All three tabs are reset to gray first, so only the checked tab ends up green.
            rbtnme.setTextColor(getResources().getColor(R.color.gray_8f));
            rbtnhome.setTextColor(getResources().getColor(R.color.gray_8f));
            rbtnfound.setTextColor(getResources().getColor(R.color.gray_8f));
            RadioButton rbtn = (RadioButton) f(checkedId);
            EventBus.getDefault().post(new EventBusFragmentChange());
            rbtn.setTextColor(getResources().getColor(R.color.green7));
            switch (checkedId) {
                case R.id.rbtnhome:
                    // Scrolls smoothly only to a neighbouring page; from index 0 to page 2 the
                    // distance is 2, so the pager jumps without animation, while 0 to 1 animates.
                    mViewPager.setCurrentItem(0, Math.abs(0 - index) > 1 ? false : true);
                    break;

                case R.id.rbtnfound:
                    mViewPager.setCurrentItem(1, Math.abs(1 - index) > 1 ? false : true);
                    break;

                case R.id.rbtnme:
                    mViewPager.setCurrentItem(2, Math.abs(2 - index) > 1 ? false : true);
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // When the change came from a swipe, this check fires the tab listener, which
                    // then asks for the page already shown; index is still the old page at that
                    // moment.
                    mRadioGroup.check(R.id.rbtnhome);
                    break;
                case 1:
                    mRadioGroup.check(R.id.rbtnfound);
                    break;
                case 2:
                    mRadioGroup.check(R.id.rbtnme);
                    break;
            }
            // Set after the check, so the tab listener's distance test sees the previous page.
            index = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View v) {

    }

    private void initXGPusll() {
        // Registers push only while the app flag says it has not been done and a user is present,
        // using the user id and language.
        if (!CurrentApp.ISREGISTPLUSH && CurrentApp.user != null) {
            JPlush push = new JPlush(mContext);
            push.set(CurrentApp.user.getId() + "", AppUtil.getLanguage2(mContext) + "");
        }
    }

    private long firstTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //捕捉返回事件按钮
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Page 1 keeps default back handling, with no double-press exit.
                if (mViewPager.getCurrentItem() == 1) {
                    return super.onKeyDown(keyCode, event);
                }

                long secondTime = System.currentTimeMillis();
                // The hint is shown on every back press, including the one that exits.
                showText(R.string.esc);
                // firstTime starts at 0, so the first press always stores its time; a second press
                // at firstTime + 500 gives 500, not above 800, and the app exits.
                if (secondTime - firstTime > 800) {
                    firstTime = secondTime;// 更新firstTime
                    return true;
                } else {
                    // The disconnection string is posted before the activity finishes and the
                    // process exits.
                    EventBus.getDefault().post("SnoreCirclebroadcase.disconnection");
                    finish();
                    CurrentApp.obtainApp(mContext).exit();
                    System.exit(0);
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending message, including the delayed location start.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session covers only the time this screen is
        // visible.
        MobclickAgent.onResume(this);

        // Shows the bind guide dialog once and then clears both guide flags, so the next resume
        // does not show it again.
        if (HomeMainFragment.isGuide){
            new WiterBindDesDialog(mContext).show();
            HomeMainFragment.isGuide=false;
            CurrentApp.isBindGuide=false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
