/*
 * Activity that shows the progress of a data sync as one of three screens (syncing, failed,
 * complete). It switches between them on string events from the default EventBus. The starting
 * state comes from the "obj" extra, which defaults to TYPE_SYNCING, and initView inflates the
 * matching layout into the frame. Events arrive only between onStart and onStop. A completion
 * event closes the activity 1333 ms later, the fail screen's button closes it at once, and the
 * back key does nothing.
 */
package com.drasara.fatbird.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WiterSyncDialog extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WiterSyncDialog";
    public static final int TYPE_SYNCING = 10;
    public static final int TYPE_FAIL = 20;
    public static final int TYPE_COMPLETE = 30;

    protected LinearLayout layout;
    private View rootView;
    private long delayTime;
    private int type;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake, so the screen does not sleep while sync progress is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.witersyncactivity);
        layout = (LinearLayout) findViewById(R.id.layout);
        type = getIntent().getIntExtra("obj", 10);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        if (str.equals(Constants.EventBus.STIMULATE.DATA_COMPLETE) ||
                str.equals(Constants.EventBus.ZHQ.DATA_COMPLETE) ||
                str.equals(Constants.EventBus.HSBL.DATA_COMPLETE)) {//同步完成
            // The complete screen is built only once. A repeated completion event neither rebuilds
            // the view nor queues another finish.
            if (type != TYPE_COMPLETE) {
                type = TYPE_COMPLETE;
                initView();
                handler.sendEmptyMessageDelayed(0, 1333);
            }
            type = TYPE_COMPLETE;
        } else if (str.equals("autosyncdatastart" + type)) {//开始同步
            if (type != TYPE_SYNCING) {
                type = TYPE_SYNCING;
                initView();
            }
            type = TYPE_SYNCING;
        } else if (str.equals("SnoreCirclebroadcase.disconnection") ||
                str.equals("SnoreCirclebluetoothoffo") ||
                str.equals("syncdataerror")) {//断开连接、蓝牙关闭或同步出错
            // A disconnect or an error during syncing shows the fail screen. In the fail state the
            // event changes nothing, and after completion it is ignored.
            if (type == TYPE_SYNCING) {
                type = TYPE_FAIL;
                initView();
            } else if (type != TYPE_COMPLETE) {
                type = TYPE_FAIL;
            }
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls paired, so events
        // arrive only while the activity is visible.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For a type that matches none of the three constants, rootView keeps whatever was inflated
     * before.
     */
    private void initView() {
        if (type == TYPE_SYNCING) {
            initsyncing();
        } else if (type == TYPE_FAIL) {
            initfail();
        } else if (type == TYPE_COMPLETE) {
            initcomplete();

        }

        if (layout != null) {
            layout.removeAllViews();
            layout.addView(rootView);

        }

    }

    private void initsyncing() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.witersyncingdialog, null);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView);
        // Glide loads the gif from R.drawable.effect and caches its source data on disk.
        Glide.with(mContext).load(R.drawable.effect).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);

    }

    private void initfail() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.witerfaildialog, null);
        rootView.findViewById(R.id.button2).setOnClickListener(this);
    }

    private void initcomplete() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.witercompletedialog, null);

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Left empty so the back key cannot close the activity; it ends only through finish().
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button2:
                finish();
                break;
            default:
        }
    }


    /**
     * Receives the delayed message posted by onEvent on completion. Exceptions from finish() are
     * printed rather than thrown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


}
