/*
 * Shows one card whose tappable area logs an analytics event and then opens MXPlayActivity1.
 */
package com.drasara.fatbird.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.app.activity.MXPlayActivity1;

public class DataMXFragment extends BaseFragment implements View.OnClickListener{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is assigned before super.onCreateView and initView run, because initView looks
		// up R.id.layout inside it.
		rootView=inflater.inflate(R.layout.datamxlayout, null);
		super.onCreateView(inflater, container, savedInstanceState);
		initView();
		return rootView;
	}
	
	private void initView(){
		rootView.findViewById(R.id.layout).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The event is sent before the activity starts, so every tap is counted.
		MobclickAgent.onEvent(mContext,"meditation_card");
		Intent intent=new Intent(mContext, MXPlayActivity1.class);
		startActivity(intent);
	}
}
