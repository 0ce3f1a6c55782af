/*
 * Tabbed email screen: a ViewPager holds a registration fragment at index 0 and a login fragment
 * at index 1, under a MagicIndicator tab strip with two string-resource titles. The pager's change
 * listener forwards every scroll event to the indicator, and tapping a title moves the pager, so
 * the two stay in step both ways. initView must run before initData, which uses the views it
 * finds. An intent extra "type" of 2 opens on the login page; any other value, or none (default
 * 1), stays on page 0.
 */
package com.drasara.fatbird.app.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.facebook.CallbackManager;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.adepter.FragmentPagerAdapter;
import com.drasara.fatbird.app.fragment.LoginEmailFragment;
import com.drasara.fatbird.app.fragment.LoginEmailRegistFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

@Deprecated
public class LoginEmailActivity1 extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewpager;
    private String[] titles;
    /**
     * List order is page order and must match titles: index 0 holds the registration fragment and
     * title, index 1 the login fragment and title.
     */
    private List<Fragment> list = new ArrayList<Fragment>();

    private CallbackManager callbackManager;      //facebook
    private TwitterLoginButton twitterLoginButton;
    private static final String TAG_FB = "FaceBook";
    private static final String TAG_TW = "Twitter";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 键盘影响控件
         */
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.login_email_activity1);
        setTitleBack();
        initView();
        // Runs after initView because it needs viewpager and magicIndicator to be non-null.
        initData();

    }

    private void initView() {

        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager2);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
    }

    private void initData() {
        // titles is filled before the navigator adapter is set, since getCount reads it and
        // reports 0 while it is null.
        titles = new String[]{getString(R.string.zhuce), getString(R.string.denglu)};
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the two titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);// 阔度
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        list.add(new LoginEmailRegistFragment());
        list.add(new LoginEmailFragment());
        // getFragmentManager is used because the list holds android.app.Fragment instances.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getFragmentManager(), list);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(onPageChangeListener);
        // Example: type 2 selects index 1 (the login page); type 1 or no extra leaves index 0.
        int type = getIntent().getIntExtra("type", 1);                                             //type = 2 也是切换到邮箱登录
        if (type == 2)
            viewpager.setCurrentItem(1);
    }

    /**
     * Without these forwards, the indicator line and title clip colours would not follow swipes.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            magicIndicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    };

    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // The title is drawn gray_8f, with the selected portion clipped in green7 as the
            // indicator passes over it.
            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(mContext);
            clipPagerTitleView.setText(titles[index]);
            clipPagerTitleView.setClipColor(getResources().getColor(R.color.green7));
            clipPagerTitleView.setTextColor(getResources().getColor(R.color.gray_8f));
            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is final so the click listener can capture it; tapping a title selects
                    // the matching page.
                    viewpager.setCurrentItem(index);
                }
            });
            return clipPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // One line indicator in green1 marks the selected title.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(getResources().getColor(R.color.green1));
            return indicator;
        }
    };

    int count = 0;
}
