/*
 * Offers to retry a failed binding: the retry button opens the device search with the stored type,
 * and every click closes the dialog.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.activity.SearchDeviceActivity;

/**
 * Binding failed. "Rebind" searches again for the device type given by setType; both buttons
 * close the dialog.
 */
public class WiterBindFailDialog extends WiterBaseDialog {
    /**
     * Sent as the int extra "obj". It stays 2 unless setType is called before the retry button is
     * pressed.
     */
    private int type = 2;

    public WiterBindFailDialog(@NonNull Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.witerbindfaildialog, null);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button1) {
            Intent intent = new Intent(context, SearchDeviceActivity.class);
            intent.putExtra("obj", type);
            context.startActivity(intent);
        }
        // Runs after the search starts, for both buttons.
        dismiss();
    }
}
