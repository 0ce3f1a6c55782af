package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;

/**
 * Bottom dialog asking to clear the recorded audio files. Confirm is passed to the listener,
 * which dismisses the dialog.
 */
public class ClearBottomDialog extends WiterBottomDialog {
    private OnCompleListener onCompleListener;

    public ClearBottomDialog(@NonNull Context context, OnCompleListener onCompleListener) {
        super(context);
        this.onCompleListener = onCompleListener;
    }

    @Override
    protected View setView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.clearbottomdialog, null);
    }

    @Override
    public void onClick(View v) {
        onCompleListener.onComple(this);
    }

    public interface OnCompleListener {
        void onComple(ClearBottomDialog dialog);
    }
}
