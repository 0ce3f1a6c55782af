package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;

/**
 * Tells that no device is bound. "Bind now" closes it and runs the given listener (which opens
 * the search); "cancel" only closes it.
 */
public class NoBindDialog extends WiterBaseDialog {

    public NoBindDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context);
        setOnClickListener(onClickListener);
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.nobinddialog, null);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.button1) {
            super.onClick(view);
        }
    }
}
