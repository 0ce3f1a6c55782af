package com.drasara.fatbird.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown after binding while the device is still connected ("obj" = 2, 10 or 11): how to put the
 * device on, then the anti-snore test (Stopper for 2 and 10, Stopper8 for 11), which ends in
 * Wear2Activity. "Skip" disconnects and goes to Wear2Activity at once.
 */
public class WearActivity extends BaseActivity implements View.OnClickListener {
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wearactivity);
        setTitle(-1, -1, -1, -1, -1, R.string.tiaoguo, -1, -1);
        type = getIntent().getIntExtra("obj", 2);
        showDevice(this, type);
        findViewById(R.id.button1).setOnClickListener(this);
    }

    /** Name and picture of the device type, as on the select screen. */
    static void showDevice(Activity activity, int type) {
        TextView name = (TextView) activity.findViewById(R.id.name);
        ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        if (type == 2) {
            name.setText(R.string.zhq);
            image.setImageResource(R.drawable.ya_1313);
        } else if (type == 10) {
            name.setText(R.string.hsbl);
            image.setImageResource(R.drawable.ya_3100);
        } else {
            name.setText(R.string.znhbzhq);
            image.setImageResource(R.drawable.ya_4100_1);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (type == 11) {
            intent = new Intent(mContext, Stopper8AntiSnoreTestActivity.class);
            intent.putExtra("action", Stopper8AntiSnoreTestActivity.ACTION_TEST);
        } else {
            intent = new Intent(mContext, StopperAntiSnoreTestActivity.class);
            intent.putExtra("obj", type);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRightBtnOnClick(View v) {
        EventBus.getDefault().post("SnoreCirclebroadcase.set.disconnection");
        Intent intent = new Intent(mContext, Wear2Activity.class);
        intent.putExtra("obj", type);
        startActivity(intent);
        finish();
    }
}
