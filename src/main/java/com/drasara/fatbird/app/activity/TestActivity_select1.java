/*
 * Builds the same single-entry device list as TestActivity_select, but inflates each row from
 * selectdeviceitem_test. initData adds one BluetoothDeviceType and then attaches an inline
 * BaseAdapter that gives every row the same text and image. A RadioButton listener records the
 * last checked button on the adapter and clears it whenever any row's button changes, so only one
 * row stays checked. button2's click handler has an empty body.
 */
package com.drasara.fatbird.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.entity.BluetoothDeviceType;

import java.util.ArrayList;
import java.util.List;

public class TestActivity_select1 extends BaseActivity implements View.OnClickListener {
    private ListView listView;

    public List<BluetoothDeviceType> list = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectdeviceactivity);
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.button2).setOnClickListener(this);
        initData();
    }

    private void initData() {
        BluetoothDeviceType deviceType = new BluetoothDeviceType(null, 1);
        list.add(deviceType);
        listView.setAdapter(adapter);
    }

    /**
     * getItem returns null and getItemId echoes the position, so the row count comes only from
     * list.size().
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, so a recycled row never keeps
            // an earlier listener.
            View view = LayoutInflater.from(mContext).inflate(R.layout.selectdeviceitem_test, null);
            TextView textView = (TextView) view.findViewById(R.id.name);
            textView.setText("vvs");
            ((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.ya_4100_1);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When a new button is checked, the previous one is cleared first, and that
                    // nested callback arrives with isChecked false and changes nothing further.
                    if (buttonView1!=null){
                        buttonView1.setChecked(false);
                    }
                    if (isChecked){
                        if(list.size()>0){
                            buttonView1 = buttonView;
                        }

                    }
                }
            });
            return view;
        }
        // The last checked RadioButton is kept here for all rows, since the field belongs to the
        // adapter and not to a row.
        CompoundButton buttonView1;
    };
    @Override
    public void onClick(View v) {
    }
}
