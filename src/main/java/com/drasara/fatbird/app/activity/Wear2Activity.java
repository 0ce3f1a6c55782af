package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;

/**
 * Last step of binding ("obj" = 2, 10 or 11), with the device disconnected: how to wear it for
 * the night. "Start" opens the screen SelectDeviceActivity falls back to for that type.
 */
public class Wear2Activity extends BaseActivity implements View.OnClickListener {
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wear2activity);
        type = getIntent().getIntExtra("obj", 2);
        WearActivity.showDevice(this, type);
        findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class<?> main = type == 10 ? MainHSBLActivity.class : type == 11 ? MainDJActivity.class : MainActivity.class;
        startActivity(new Intent(mContext, main));
        finish();
    }
}
