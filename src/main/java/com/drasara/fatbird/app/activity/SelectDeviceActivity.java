/*
 * Shows the devices found by the search, lets the user pick one with a radio button, and follows
 * the connection through to the next screen. The list is a copy of CurrentApp.deviceList, taken in
 * onCreate and refreshed on each search result event. Picking a row shows a waiting dialog and
 * starts BluetoothService with the connect action. Events arrive only while the screen is resumed,
 * since it registers with EventBus in onResume and unregisters in onPause. A connect-complete
 * event for one of three device families reads the stored hardware version and opens WearActivity
 * or Wear2Activity, while a failure or disconnection event shows a dialog whose dismissal finishes
 * the screen.
 */
package com.drasara.fatbird.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.sync.BluetoothService;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.dialog.MessgeTextDialog;
import com.drasara.fatbird.dialog.WaitingDialog;
import com.drasara.fatbird.dialog.WiterBindFailDialog;
import com.drasara.fatbird.entity.BluetoothDeviceType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDeviceActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Device type from the "obj" extra, default 2; used only to set up the failure dialog.
     */
    private static int SEARCHDEVICE_TYPE;
    private static int type;
    private TextView textView1;
    private ListView listView;

    public final int REQUESTCODEPERMISSIONS = 101;
    public final int REQUESTCODELOCATION = 102;
    /**
     * Created on the first failure event and reused after that, so its dismiss listener is
     * attached once.
     */
    private WiterBindFailDialog failDialog;
    /**
     * Backs the adapter; cleared and refilled from the shared device list on each search result.
     */
    public List<BluetoothDeviceType> list = new ArrayList<>();
    private TextView titleText,content1Text,content2Text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectdeviceactivity);

        SEARCHDEVICE_TYPE = getIntent().getIntExtra("obj",2);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so strings posted while another screen is on top
        // do not reach this one.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        textView1 = findViewById(R.id.textView3);
        listView = findViewById(R.id.listview);
        findViewById(R.id.button2).setOnClickListener(this);
        titleText = findViewById(R.id.tipstitle);
        content1Text = findViewById(R.id.tipscontent1);
        content2Text = findViewById(R.id.tipscontent2);
    }

    private void initData() {
        // Copied at creation; later changes to CurrentApp.deviceList appear only after a result
        // event triggers the refresh in onEvengt.
        list.addAll(CurrentApp.deviceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Built on the first selection and reused; every connect outcome and onPause dismiss it.
     */
    private WaitingDialog dialog;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvengt(String device) {
        // Runs on the main thread, so the adapter can be told about the change directly.
        if (device.equals("SnoreCircleresult.device")) {//搜索结果更新
            list.clear();
            list.addAll(CurrentApp.deviceList);
            adapter.notifyDataSetChanged();
        } else if (device.equals(Constants.EventBus.ZHQ.CONNECTCOMPLETE)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            MessgeTextDialog dialog1 = new MessgeTextDialog.Builder(mContext).setText(R.string.bdcg).builder();
            dialog1.show();
            try {
                int version = Integer.parseInt(SharedPreferences_ZHQ.getDeviceInfor(mContext).getHwversions().replaceAll("\\.", ""));
                if (version>3110){
                    Intent intent = new Intent(mContext,WearActivity.class);
                    intent.putExtra("obj",2);
                    startActivity(intent);
                    finish();
                }else {
                    // Older hardware: the stop and disconnection strings are posted before moving
                    // to Wear2Activity.
                    EventBus.getDefault().post("SnoreCircleresult.device.stop2");
                    EventBus.getDefault().post("SnoreCirclebroadcase.set.disconnection");
                    Intent intent = new Intent(mContext,Wear2Activity.class);
                    intent.putExtra("obj",2);
                    startActivity(intent);
                    finish();
                }
            }catch (Exception e){
                // A failed version read drops the connection and returns to MainActivity.
                EventBus.getDefault().post("SnoreCirclebroadcase.set.disconnection");
                startActivity(new Intent(mContext,MainActivity.class));
                finish();
            }finally {
                // Runs on every branch, so the success dialog closes right after it was shown.
                if (dialog1!=null&&dialog1.isShowing()){
                    dialog1.dismiss();
                }
            }
        } else if (device.equals(Constants.EventBus.HSBL.CONNECTCOMPLETE)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            MessgeTextDialog dialog1 = new MessgeTextDialog.Builder(mContext).setText(R.string.bdcg).builder();
            dialog1.show();
            try {
                int version = Integer.parseInt(SharedPreferences_HSBL.getDeviceInfor(mContext).getHwversions().replaceAll("\\.", ""));
                if (version>=1102){
                    Intent intent = new Intent(mContext,WearActivity.class);
                    intent.putExtra("obj",10);
                    startActivity(intent);
                    finish();
                }else {
                    EventBus.getDefault().post("SnoreCircleresult.device.stop2");
                    EventBus.getDefault().post("SnoreCirclebroadcase.set.disconnection");
                    Intent intent = new Intent(mContext,Wear2Activity.class);
                    intent.putExtra("obj",10);
                    startActivity(intent);
                    finish();
                }
            }catch (Exception e){
                EventBus.getDefault().post("SnoreCirclebroadcase.set.disconnection");
                startActivity(new Intent(mContext,MainHSBLActivity.class));
                finish();
            }finally {
                if (dialog1!=null&&dialog1.isShowing()){
                    dialog1.dismiss();
                }
            }
        } else if (device.equals(Constants.EventBus.STIMULATE.CONNECTCOMPLETE)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            MessgeTextDialog dialog1 = new MessgeTextDialog.Builder(mContext).setText(R.string.bdcg).builder();
            dialog1.show();
            try {
                // This family has no version check, so the catch runs only if starting
                // WearActivity itself throws.
                Intent intent = new Intent(mContext,WearActivity.class);
                intent.putExtra("obj",11);
                startActivity(intent);
                finish();
            }catch (Exception e){
                EventBus.getDefault().post("SnoreCirclebroadcase.set.disconnection");
                startActivity(new Intent(mContext,MainDJActivity.class));
                finish();
            }finally {
                if (dialog1!=null&&dialog1.isShowing()){
                    dialog1.dismiss();
                }
            }
        } else if (device.equals("SnoreCircleconnect.fial")||
                device.equals("SnoreCirclebroadcase.disconnection")) {
            //弹窗提示重连
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // On failure or disconnection the waiting dialog is closed first, then the failure
            // dialog is built once with the search type.
            if (failDialog == null) {
                failDialog = new WiterBindFailDialog(mContext);
                failDialog.setType(SEARCHDEVICE_TYPE);
                failDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal finishes this screen, including the one onPause makes.
                        SelectDeviceActivity.this.finish();
                    }
                });
            }
            if (!failDialog.isShowing()) {
                // An exception from show is swallowed; then no dialog appears and no dismissal
                // finishes the screen.
                try {
                    failDialog.show();
                }catch (Exception e){

                }
            }

        }
    }

    /**
     * A single adapter instance, so buttonView1 is shared by every row.
     */
    BaseAdapter adapter = new BaseAdapter() {
        // 上一次选中的按钮，选中新设备时取消它
        CompoundButton buttonView1;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read list directly by position instead of going through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.selectdeviceitem, null);

            TextView nameText = mView.findViewById(R.id.name);
            nameText.setText(list.get(position).getBluetoothDevice().getName());
            ImageView imageView = mView.findViewById(R.id.imageView);
            final BluetoothDeviceType bluetoothDevice = list.get(position);
            // Icon by device type: 2 and 10 each get their own image, and every other type gets
            // the third.
            if (bluetoothDevice.getType() == 2) {
                imageView.setImageResource(R.drawable.ya_1313);
            }else if (bluetoothDevice.getType() == 10){
                imageView.setImageResource(R.drawable.ya_3100);
            }else {
                imageView.setImageResource(R.drawable.ya_4100_1);
            }

            RadioButton radioButton = mView.findViewById(R.id.radioButton);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the previous button runs its listener again with isChecked false;
                    // that call's setChecked(false) changes nothing, so no further callback
                    // follows.
                    if (buttonView1!=null) {
                        buttonView1.setChecked(false);
                    }
                    if (isChecked){
                        if (list.size()>0){
                            if (dialog==null){
                                dialog = new WaitingDialog.Builder(mContext)
                                        .setText(R.string.bdz).builder();
                            }
                            if (!dialog.isShowing()){
                                dialog.show();
                            }
                            titleText.setText(R.string.sbzzbd);
                            content1Text.setText(R.string.qbcsblyzsdcl);
                            content2Text.setText(R.string.rxmqqaxaj);
                            // Remembered so that the next selection can uncheck it.
                            buttonView1 = buttonView;

                            Intent  inten = new Intent(mContext, BluetoothService.class);
                            inten.setAction("SnoreCirclebroadcase.conn.device");
                            // The chosen BluetoothDeviceType goes to the service under "device"
                            // with the connect action; the outcome returns as one of the EventBus
                            // strings handled in onEvengt.
                            inten.putExtra("device", bluetoothDevice);
                            startService(inten);
                        }
                    }
                }
            });

            return mView;
        }
    };


    @Override
    public void onClick(View view) {
        // Opens MainActivity without finishing this screen.
        startActivity(new Intent(mContext,MainActivity.class));
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the register in onResume; dismissing a showing failDialog here also fires its
        // listener and finishes the activity.
        EventBus.getDefault().unregister(this);
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        if (failDialog!=null&&failDialog.isShowing()){
            failDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super closes the screen; the stop string posted afterwards is the same one the search
        // screen posts on its back key.
        EventBus.getDefault().post("SnoreCirclebroadcase.stop.device");
    }
}
