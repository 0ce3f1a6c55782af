/*
 * Builds the home screen: a pull-to-refresh scroll view holding a three-page pager with a
 * MagicIndicator title strip above it, and a list of messages fetched from the server below. The
 * indicator titles also act as buttons. Tapping one opens an activity chosen from the
 * device-binding flags kept by the SharedPreferences_* helpers, while swiping the pager only
 * restyles the titles. onCreateView wires the views first, then the navigator, pages and list
 * adapter, and only then sends the message request, whose response arrives in setData. String
 * events from EventBus are acted on only while the fragment is visible; they refresh the pager
 * adapter and may jump back to the first page.
 */
package com.drasara.fatbird.app.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewMy;
import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.MXPlayActivity1;
import com.drasara.fatbird.app.activity.MainDataActivity;
import com.drasara.fatbird.app.activity.MainJLYActivity;
import com.drasara.fatbird.app.activity.MessgeActivity;
import com.drasara.fatbird.app.activity.NoBindActivity;
import com.drasara.fatbird.app.activity.RecordStartActivity;
import com.drasara.fatbird.app.adepter.Cir_MainPostAdp;
import com.drasara.fatbird.app.adepter.MainAdapter;
import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.dialog.FirstBindDialog;
import com.drasara.fatbird.dialog.GuideBaseDialog;
import com.drasara.fatbird.entity.HomeMessge;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.view1.HeightListView;
import com.drasara.frame.net.ResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMainFragment extends BaseFragment implements View.OnClickListener {
    private MagicIndicator magicIndicator;
    private PullToRefreshScrollViewMy scrollView;
    private List<Fragment> listFragment;
    public static boolean isGuide = false;
    /**
     * These three indices are shared by the pager pages, the indicator titles and the view tag
     * read in onClick, so they must keep the order in which initData fills both titles and
     * listFragment.
     */
    private final int TITLE_ZHQ = 0;
    private final int TITLE_ZM = 1;
    private final int TITLE_JLY = 2;
    private String[] titles;
    private MainAdapter fragmentPagerAdapter;
    private ViewPager viewPager;
    /**
     * Forwards every pager callback to the indicator so its line follows swipes, and also restyles
     * the titles when a page is settled on.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            magicIndicator.onPageSelected(position);
            // Only the selected title is bold and every other one is normal. This relies on the
            // navigator having already built a title view for each index up to titles.length.
            for (int i = 0; i < titles.length; i++) {
                TextView textView = (TextView) ((CommonPagerTitleView) commonNavigator.getPagerTitleView(i)).findViewById(R.id.textview);
                if (position == i) {
                    textView.setTextAppearance(mContext, R.style.text_style_bold);
                } else {
                    textView.setTextAppearance(mContext, R.style.text_style_normal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    };
    private CommonNavigator commonNavigator;
    private int type;
    private HeightListView listView;
    private List<HomeMessge> list;
    private Cir_MainPostAdp adp;


    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            // titles is filled in initData before this adapter is handed to the navigator; while
            // it is still null, the strip shows no tabs.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            CommonPagerTitleView clipPagerTitleView = new CommonPagerTitleView(mContext);
            // The index stored under this tag is what onClick reads back to tell which title was
            // tapped.
            clipPagerTitleView.setTag(R.id.alarmText, index);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.homemainindicatorlayout, null);
            ImageView image = (ImageView) layout.findViewById(R.id.image);
            TextView text = (TextView) layout.findViewById(R.id.textview);
            text.setTextColor(getResources().getColor(R.color.white_ff));
            switch (index) {
                case TITLE_ZHQ:
                    image.setImageResource(R.drawable.logo_icon_2);
                    text.setText(titles[0]);
                    // Only the first title starts bold, to match setCurrentItem(TITLE_ZHQ) in
                    // initData; from then on onPageSelected restyles the titles.
                    text.setTextAppearance(mContext, R.style.text_style_bold);
                    break;
                case TITLE_ZM:
                    image.setImageResource(R.drawable.sleep1);
                    text.setText(titles[1]);
                    break;
                case TITLE_JLY:
                    image.setImageResource(R.drawable.record);
                    text.setText(titles[2]);
                    break;
            }
            clipPagerTitleView.setContentView(layout);
            // Every title routes its click to this fragment's onClick instead of switching the
            // pager page.
            clipPagerTitleView.setOnClickListener(HomeMainFragment.this);
            return clipPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // In wrap-content mode the underline is as wide as the title's content rather than the
            // whole tab.
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(getResources().getColor(R.color.white_ff));
            return indicator;
        }
    };
    private int StatusBarHeight;
    private TextView topView;
    /**
     * The clicked position is used directly as an index into list, which assumes the list view
     * adds no header rows. The message id is passed on under the "obj" key.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mContext, MessgeActivity.class);
            intent.putExtra("obj", list.get(position).getId());
            startActivity(intent);
        }
    };

    public HomeMainFragment() {
        // Registration happens at construction and lasts until onDestroy, so events can arrive
        // before the views exist; the isVisible check in onEvent keeps those from touching the
        // null adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has to be set before super.onCreateView runs. initView must come before
        // initData, which uses the views it finds, and request must come last because setData
        // needs list and adp.
        rootView = inflater.inflate(R.layout.homemainfragment, null);
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        initData();
        request();
        return rootView;
    }

    //Fragment是否显示的回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    //Fragment是否显示的回调
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A height of zero means the pager has not been laid out yet. In that case its screen
        // position would be meaningless, so the bind guide is skipped on that resume.
        if (viewPager != null && viewPager.getHeight() != 0) {
            if (CurrentApp.isBindGuide) {
                if (scrollView != null) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });
                }

                // Calls the handler directly rather than posting through EventBus, so the pager
                // refresh still only happens if the fragment is visible.
                onEvent("SnoreCircleprodectrefresh");
                // The top height is the pager's screen y minus the notification height, and the
                // bottom is whatever window height is left below the pager. For example, with y
                // 600, notifyHeight 60, windowHeight 1920 and pager height 800, the top is 540 and
                // the bottom is 1920 − 540 − 800 = 580.
                int topHeight = getLocation(viewPager) - CurrentApp.notifyHeight;
                int bottomHeight = CurrentApp.windowHeight - topHeight - viewPager.getHeight();
                new GuideBaseDialog.Builder(mContext).setBottomRes(R.layout.guide_1_bottom).setTopRes(R.layout.guide_1_top).
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, MainDataActivity.class);
                                startActivity(intent);
                                // Tapping the guide opens MainDataActivity and then finishes the
                                // host.
                                finish();
                            }
                        }).setTopheight(topHeight).setBottomheight(bottomHeight).build().show();

            }
        }
    }


    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        // On API 12 to 18 only the navigation bar is hidden. From API 19 the fullscreen and
        // sticky-immersive flags are added. On API 11 and lower nothing changes.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Returns only the view's vertical position on screen, in pixels; the x coordinate is dropped.
     */
    public int getLocation(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }

    private void initView() {
        scrollView = (PullToRefreshScrollViewMy) rootView.findViewById(R.id.scroll_view);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        // These children are made non-focusable so that none of them takes focus inside the scroll
        // view and pulls the scroll position toward itself.
        magicIndicator.setFocusable(false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager2);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        viewPager.setFocusable(false);
        listView = (HeightListView) rootView.findViewById(R.id.newlistview);
        listView.setFocusable(false);
        listView.setOnItemClickListener(onItemClickListener);
        topView = (TextView) rootView.findViewById(R.id.top);
        // The top bar starts hidden and is only shown by the scroll listener set in initData.
        topView.setVisibility(View.INVISIBLE);

    }

    private void initData() {
        // The header proxy (pull-down) gets the three labels and the drawable. The footer proxy
        // fetched next only gets the drawable.
        ILoadingLayout proxy = scrollView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel(getString(R.string.xlkysx));
        proxy.setRefreshingLabel(getString(R.string.zzsxz));
        proxy.setReleaseLabel(getString(R.string.skjksx));
        proxy.setLoadingDrawable(getResources().getDrawable(R.drawable.loding1));
        proxy = scrollView.getLoadingLayoutProxy(false, true);
        proxy.setLoadingDrawable(getResources().getDrawable(R.drawable.loding1));
        StatusBarHeight = getStatusBarHeight();
        // BOTH enables pull-down and pull-up, though only pull-down triggers a new request.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // Posted so that the reset to the top runs after layout has been done.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        // The cast requires the refreshable view to be an InternalScrollViewSDK9; any other type
        // throws a ClassCastException here.
        PullToRefreshScrollViewMy.InternalScrollViewSDK9 s = (PullToRefreshScrollViewMy.InternalScrollViewSDK9) scrollView.getRefreshableView();
        s.setOnScrollChangeListener(new PullToRefreshScrollViewMy.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] s = new int[2];
                viewPager.getLocationOnScreen(s);
                int topHeight = topView.getHeight();
                // The bar is shown once the pager's top has scrolled above the bar's height. For
                // example, with a bar height of 150, a pager at y 120 shows it and a pager at y
                // 300 hides it.
                if (topHeight > s[1]) {
                    topView.setVisibility(View.VISIBLE);
                } else {
                    topView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The first-bind dialog appears only on the first login, and only when none of the ZHQ,
        // HSBL or DJ devices is bound.
        if (AppUtil.IsFirstLogin(mContext) && !SharedPreferences_ZHQ.getIsBindDevice(mContext) && !SharedPreferences_HSBL.getIsBindDevice(mContext) && !SharedPreferences_DJ.getIsBindDevice(mContext)) {
            FirstBindDialog dialog = new FirstBindDialog(mContext);
            dialog.show();
        }
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The refresh animation is ended at once instead of waiting for the response;
                // setData calls onRefreshComplete again when the data arrives.
                request();
                scrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up loads nothing; it only ends the refresh animation.
                scrollView.onRefreshComplete();
            }
        });

        // The order of these titles must match TITLE_ZHQ, TITLE_ZM and TITLE_JLY and the page
        // order in listFragment.
        titles = new String[]{getString(R.string.zhq), getString(R.string.zhumian), getString(R.string.jly)};
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setEnablePivotScroll(false);
        // Adjust mode makes the three titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        type = new StatisticsDB().getLastDeviceType();

        listFragment = new ArrayList<>();
        listFragment.add(new DataFragment());
        listFragment.add(new DataMXFragment());
        listFragment.add(new DataJLYFragment());
        fragmentPagerAdapter = new MainAdapter(getChildFragmentManager(), listFragment);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Setting the offscreen limit to the page count keeps all three page fragments alive, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(listFragment.size());
        viewPager.setCurrentItem(TITLE_ZHQ);
        // adp holds this same list instance, which is why setData refills it in place instead of
        // replacing it.
        list = new ArrayList<>();
        HomeMessge messge = new HomeMessge();
        messge.setContent("正文内容");
        messge.setTitle("系统消息");
        messge.setLastTime("2018年7月14日");
        adp = new Cir_MainPostAdp(mContext, list);
        listView.setAdapter(adp);
    }


    @Override
    public void onClick(View v) {
        // Views without this tag are not indicator titles and are ignored.
        Object tag = v.getTag(R.id.alarmText);
        if (tag != null) {
            int index = (int) tag;
            switch (index) {
                case TITLE_ZHQ:
                    //耳机数据
                    MobclickAgent.onEvent(mContext, "ear_device_nav");
                    // MainDataActivity opens if any one of the ZHQ, HSBL or DJ devices is bound.
                    // NoBindActivity opens only when none of them is.
                    if (SharedPreferences_ZHQ.getIsBindDevice(mContext)) {
                        Intent intent = new Intent(mContext, MainDataActivity.class);
                        startActivity(intent);
                    } else if (SharedPreferences_HSBL.getIsBindDevice(mContext)) {
                        Intent intent = new Intent(mContext, MainDataActivity.class);
                        startActivity(intent);
                    } else if (SharedPreferences_DJ.getIsBindDevice(mContext)) {
                        Intent intent = new Intent(mContext, MainDataActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, NoBindActivity.class);
                        startActivity(intent);
                    }
                    break;
                case TITLE_ZM:
                    MobclickAgent.onEvent(mContext, "meditation_nav");
                    startActivity(new Intent(mContext, MXPlayActivity1.class));
                    break;
                case TITLE_JLY:
                    MobclickAgent.onEvent(mContext, "record_nav");
                    //录音仪
                    if (SharedPreferences_JLY.IsFirstUsed(mContext)) {
                        startActivity(new Intent(mContext, RecordStartActivity.class));
                    } else {
                        startActivity(new Intent(mContext, MainJLYActivity.class));
                    }
                    break;
            }
        }
    }

    /**
     * Handled on the main thread because it touches the pager and its adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // 判断Fragment是否可见
        if (isVisible()) {
            if (event.equals("SnoreCircleprodectrefresh")) {
                fragmentPagerAdapter.notifyDataSetChanged();
            } else if (event.equals(Constants.EventBus.ZHQ.CONNECTCOMPLETE) || event.equals(Constants.EventBus.HSBL.CONNECTCOMPLETE) || event.equals(Constants.EventBus.STIMULATE.CONNECTCOMPLETE)) {
                //连接成功 刷新数据
                fragmentPagerAdapter.notifyDataSetChanged();
            } else if (event.equals(Constants.EventBus.ZHQ.DATA_COMPLETE)) {
                // A DATA_COMPLETE from any of the three device types also switches back to the
                // first page.
                fragmentPagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(TITLE_ZHQ);
            } else if (event.equals(Constants.EventBus.HSBL.DATA_COMPLETE)) {
                fragmentPagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(TITLE_ZHQ);
            } else if (event.equals(Constants.EventBus.STIMULATE.DATA_COMPLETE)) {
                fragmentPagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(TITLE_ZHQ);
            }
        }
    }

    private void request() {
        HashMap<String, String> map = new HashMap<>();
        map.put("language", "" + AppUtil.getLanguage2(mContext));
        // The response is parsed as an ArrayList of HomeMessge and delivered to setData, or to
        // setDataCatch.
        request(Constants.UrlPost.URL_GET_MESSAGECATE, new TypeToken<ArrayList<HomeMessge>>() {
                }.getType()
                , map, true);
    }


    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // Ends any pull-down refresh that is still showing, whatever the result code.
        scrollView.onRefreshComplete();
        // Only result code 1 replaces the messages. With any other code the previous list is kept.
        if (data.getRecode() == 1) {
            List list = (List) data.getResult();
            this.list.clear();
            this.list.addAll(list);
        }
        // An empty list hides the list view without notifying the adapter; a non-empty one is
        // refreshed and shown.
        if (this.list.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            adp.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void setDataCatch(ResultData data) {
        // Data delivered through setDataCatch goes through the same path as live data.
        setData(data);
    }
}
