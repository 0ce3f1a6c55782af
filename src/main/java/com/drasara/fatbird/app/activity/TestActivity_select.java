/*
 * Shows a device-selection list holding the single BluetoothDeviceType that initData adds before
 * attaching an inline BaseAdapter. Each row is inflated from selectdeviceitem with a fixed name
 * and image. The adapter remembers the last checked RadioButton and unchecks it when another row's
 * button changes, which gives single selection across rows. button2 is wired to onClick, whose
 * body is empty.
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

public class TestActivity_select extends BaseActivity implements View.OnClickListener {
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
     * getItem returns null for every position and getItemId returns the position, so only the size
     * of list affects the rows.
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
            // convertView is ignored, so every call inflates a fresh row with its own RadioButton
            // and listener.
            View view = LayoutInflater.from(mContext).inflate(R.layout.selectdeviceitem, null);
            TextView textView = (TextView) view.findViewById(R.id.name);
            textView.setText("vvs");
            ((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.ya_4100_1);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the old button runs this listener again for that button with
                    // isChecked false, where setChecked(false) on the same button does nothing, so
                    // the recursion ends there.
                    if (buttonView1 != null) {
                        buttonView1.setChecked(false);
                    }
                    if (isChecked) {
                        if (list.size() > 0) {
                            buttonView1 = buttonView;
                        }
                    }
                }
            });
            return view;
        }

        // The adapter holds this field, so all rows share one last-checked button.
        CompoundButton buttonView1;
    };

    @Override
    public void onClick(View v) {
    }
}
