package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;

/**
 * Shown when the demo guide ends: tells where a real device is bound (the "me" tab).
 */
public class WiterBindDesDialog extends WiterBaseDialog {

    public WiterBindDesDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.witerbinddesdialog, null);
        view.findViewById(R.id.button1).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
