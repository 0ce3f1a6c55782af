/*
 * Shows a two-button prompt. Either button closes it and opens either the binding screen or the
 * data screen in demo-guide mode.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.GoBindActivity;
import com.drasara.fatbird.app.activity.MainDataActivity;
import com.drasara.fatbird.utils.AppUtil;

/**
 * Once-per-version prompt on the home page while no device is bound: bind one now (button1), or
 * walk through the demo guide first (button2). Showing it records that it was shown.
 */
public class FirstBindDialog extends WiterBaseDialog {

    public FirstBindDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * AppUtil.setChangeFirstLogin runs each time the dialog is created, after the base setup, and
     * uses the inherited context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.setChangeFirstLogin(context);
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.firstbinddialog, null);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        return view;
    }

    /**
     * The dialog is dismissed before any activity starts, and also for clicks from any other view.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.button1:
                context.startActivity(new Intent(context, GoBindActivity.class));
                break;
            case R.id.button2:
                // The static flag is set before startActivity, so it is already true when
                // MainDataActivity starts; nothing here resets it.
                CurrentApp.isBindGuide = true;
                context.startActivity(new Intent(context, MainDataActivity.class));
                break;
            default:
                break;
        }
    }
}
