/*
 * Intro screen for the recorder mode, whose only action is the start button.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;

/**
 * 录音模式首次使用说明. Starting marks the recorder as used, so later visits go straight to
 * MainJLYActivity.
 */
public class RecordStartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordstartactivity);
        setTitle(R.drawable.return_icon, R.string.shouye, R.string.jly, -1, -1, -1, -1, -1);
        findViewById(R.id.start).setOnClickListener(this);
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                SharedPreferences_JLY.setFirstUsed(mContext);
                startActivity(new Intent(mContext, MainJLYActivity.class));
                // Finishing removes the intro from the back stack, so pressing back in
                // MainJLYActivity does not return here.
                finish();
                break;
        }
    }
}
