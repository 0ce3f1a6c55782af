/*
 * Device-type chooser. Each of three rows opens SearchDeviceActivity with a different "obj" code
 * (2, 10 or 11) and then closes this screen. button2 opens MainZHQActivity instead and leaves this
 * screen in place.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;

public class GoBindActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindselectfragment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayout2:
                Intent intent = new Intent(mContext, SearchDeviceActivity.class);
                // The codes 2 and 10 are the same values DebugTestActivity reads from "obj" to
                // choose its ZHQ or HSBL bound-flag check.
                intent.putExtra("obj", 2);
                startActivity(intent);
                this.finish();
                break;

            case R.id.linearLayout3:
                Intent intent1 = new Intent(mContext, SearchDeviceActivity.class);
                intent1.putExtra("obj", 10);
                startActivity(intent1);
                this.finish();
                break;
            case R.id.linearLayout4:
                Intent intent2 = new Intent(mContext, SearchDeviceActivity.class);
                intent2.putExtra("obj", 11);
                startActivity(intent2);
                this.finish();
                break;
            case R.id.button2:
                // There is no finish call here, so pressing back from MainZHQActivity returns to
                // this chooser.
                startActivity(new Intent(mContext, MainZHQActivity.class));//跳过
                break;
        }
    }
}
