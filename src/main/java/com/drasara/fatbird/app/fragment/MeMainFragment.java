/*
 * The profile tab shows the current user's picture, nickname and ID, with entries into profile
 * editing, living habits, device binding, feedback and logout. It listens on the EventBus from
 * onCreate to onDestroy, a span that outlives its view, and redraws through initData whenever an
 * EventBusUserInforChange arrives. initData takes the user cached in CurrentApp, falls back to the
 * stored login user, and loads the picture with Glide. Logout clears the stored and in-memory
 * session and then hands over to the login screen.
 */
package com.drasara.fatbird.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.AddUserInfoActivity;
import com.drasara.fatbird.app.activity.GoBindActivity;
import com.drasara.fatbird.app.activity.LivingInfoActivity;
import com.drasara.fatbird.app.activity.MeFeedbackActivity;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.eventbus.EventBusUserInforChange;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.view1.RoundImageButtonView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" tab: the signed-in user's picture and name, entries to the profile, living habits,
 * device binding and feedback screens, and signing out.
 */
public class MeMainFragment extends BaseFragment implements View.OnClickListener {
    private RoundImageButtonView headView;
    private TextView nameText, idText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView, so an event can arrive while no view
        // exists; onEvent checks rootView for that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.memainfragment, null);
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        headView = (RoundImageButtonView) rootView.findViewById(R.id.roundImageButtonView);
        headView.setHasBorder(false);
        nameText = (TextView) rootView.findViewById(R.id.name);
        idText = (TextView) rootView.findViewById(R.id.id);
        headView.setOnClickListener(this);
        rootView.findViewById(R.id.userinfo).setOnClickListener(this);
        rootView.findViewById(R.id.living).setOnClickListener(this);
        rootView.findViewById(R.id.bind).setOnClickListener(this);
        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        rootView.findViewById(R.id.logout).setOnClickListener(this);
    }

    private void initData() {
        // Reads the database only when CurrentApp holds no user, and the result is then cached
        // there for every other reader of CurrentApp.user.
        if (CurrentApp.user == null) {
            CurrentApp.user = new AppUserInforDB(mContext).getLoginUserInfor();
        }
        AppUser user = CurrentApp.user;
        // The default picture is set first, so a missing user or an empty photo URL still shows
        // it.
        headView.setImageResource(R.drawable.head);
        if (user == null) {
            return;
        }
        nameText.setText(user.getNickname());
        idText.setText("ID: " + user.getId());
        String url = user.getPhotoUrl();
        if (!TextUtils.isEmpty(url)) {
            // A stored relative path becomes a server URL: head/a.png becomes SERVER followed by
            // files/head/a.png, while values starting with http pass through unchanged.
            if (!url.startsWith("http"))// 获取外网头像
                url = Constants.UrlPost.URL_UPLOAD_HEADSTATART + url;
            // RESULT caches the resized image on disk; the default picture covers loading, failure
            // and a null model alike.
            Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .fitCenter().placeholder(R.drawable.head)
                    .error(R.drawable.head).fallback(R.drawable.head)
                    .into(headView);
        }
    }

    /**
     * Delivered on the main thread because initData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusUserInforChange event) {
        if (rootView != null) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picture and the profile row open the same screen.
            case R.id.roundImageButtonView:
            case R.id.userinfo:
                startActivity(new Intent(mContext, AddUserInfoActivity.class));
                break;
            case R.id.living:
                startActivity(new Intent(mContext, LivingInfoActivity.class));
                break;
            case R.id.bind:
                startActivity(new Intent(mContext, GoBindActivity.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(mContext, MeFeedbackActivity.class));
                break;
            case R.id.logout:
                // The session is cleared in the database and in CurrentApp before the login screen
                // starts. The host activity is then finished, so pressing back does not return to
                // this tab.
                new AppUserInforDB(mContext).clearUserInfor();
                CurrentApp.user = null;
                CurrentApp.KEY = null;
                AppUtil.startLoginActivity(mContext);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
