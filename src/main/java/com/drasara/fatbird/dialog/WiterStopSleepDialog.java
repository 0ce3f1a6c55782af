package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;

/**
 * Asks whether to end a recording shorter than a minute, which is then discarded. btn_right1
 * goes to the listener; btn_left only closes the dialog.
 */
public class WiterStopSleepDialog extends WiterBaseDialog {

    public WiterStopSleepDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context);
        setOnClickListener(onClickListener);
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.witerstopsleepdialog, null);
        view.findViewById(R.id.btn_left).setOnClickListener(this);
        view.findViewById(R.id.btn_right1).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            dismiss();
        } else {
            super.onClick(view);
        }
    }
}
