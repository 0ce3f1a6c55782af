/*
 * Screen shown after a search finds no device. It keeps the device-type code from the "obj" extra,
 * using 2 when the extra is absent. The user can search again with that same code, open the main
 * data screen, or open the bind help screen.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;

public class NoFindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; each onCreate overwrites it with its own intent's
     * value.
     */
    private static int DEVICE_TYPE;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nofindfragment);

        DEVICE_TYPE = getIntent().getIntExtra("obj", 2);
    }


    private void initView() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Unlike the bind screens, this path does not check for BLE before starting the
                // search.
                Intent intent = new Intent(mContext, SearchDeviceActivity.class);
                intent.putExtra("obj", DEVICE_TYPE);

                startActivity(intent);
                // Only the retry closes this screen; the other two buttons open on top of it, so
                // back returns here.
                this.finish();
                break;
            case R.id.button2:
                startActivity(new Intent(mContext, MainDataActivity.class));
                break;
            case R.id.textView5:
                startActivity(new Intent(mContext, BindHelpActivity.class));
                break;
            default:
                break;
        }
    }

}
