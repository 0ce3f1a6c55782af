/*
 * Shows recording settings loaded from preferences: the stored size with an "M" suffix, and an
 * auto-sync checkbox that saves the whole RecordSetting on each toggle. The clear button opens a
 * bottom confirm dialog that deletes the stored files and sets the size text to "0M".
 */
package com.drasara.fatbird.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.dialog.ClearBottomDialog;
import com.drasara.fatbird.entity.RecordSetting;

/**
 *录音设置
 */
public class SettingRecorderActivity extends BaseActivity implements View.OnClickListener {

	private TextView sizeText;
	private RecordSetting recordSetting;
	private CheckBox checkBoxwifi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingrecorderactivity);
		setTitle(R.drawable.return_2_icon,R.string.fanhui, R.string.shezhi, -1, -1, -1, -1, -1);
		initView();
		initData();
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		finish();
	}
	private void initData() {
		recordSetting = SharedPreferences_JLY.getRecordSetting(mContext);
		int size = recordSetting.getSize();
		sizeText.setText(size+"M");
		checkBoxwifi.setChecked(recordSetting.isAutoSync());
		// The listener is attached after setChecked, so filling the checkbox does not trigger a
		// save.
		checkBoxwifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				recordSetting.setAutoSync(isChecked);
				SharedPreferences_JLY.saveRecordSetting(mContext, recordSetting);
			}
		});
	}

	private void initView() {
		checkBoxwifi = (CheckBox) rootView.findViewById(R.id.checkBoxsjyc);
		sizeText = (TextView) rootView.findViewById(R.id.size);
		rootView.findViewById(R.id.clear).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.clear:
			new ClearBottomDialog(mContext,new ClearBottomDialog.OnCompleListener() {
				@Override
				public void onComple(ClearBottomDialog dialog) {
					dialog.dismiss();
					SharedPreferences_JLY.clearFile(mContext);
					sizeText.setText("0M");
					showText(R.string.qcwb);
				}
			}).show();
			break;
		}
	}
}
