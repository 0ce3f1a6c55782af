/*
 * Screen shown when no device is bound. It offers two choices: search for a device or go straight
 * to the main data screen, and either choice closes this screen. Before searching, it checks that
 * the device supports Bluetooth LE; if not, it shows a message and stays. Otherwise it opens
 * SearchDeviceActivity with 20 in the "obj" extra.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;

public class NoBindActivity extends BaseActivity implements View.OnClickListener {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nobindfragment);

        initView();
        setTitle(R.drawable.return_icon,R.string.shouye,-1,-1,-1,-1,-1,-1);
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    private void initView() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Without BLE support, break leaves the switch, so nothing starts and the screen
                // stays open.
                if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    showText("Your device does not support BLE!");
                    break;
                }
                Intent intent=new Intent(mContext,SearchDeviceActivity.class);
                // NoFindActivity reads this same "obj" extra and passes it back when the user
                // retries the search.
                intent.putExtra("obj",20);

                startActivity(intent);
                // Finishing means back from the next screen does not return here.
                this.finish();
                break;
            case R.id.button3:
                startActivity(new Intent(mContext,MainDataActivity.class));
                this.finish();
                break;
            default:
                break;
        }
    }

}
