package com.drasara.fatbird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;

/**
 * Asks before leaving the player. feedback and tuichu go to the listener, which dismisses the
 * dialog and closes the player; jixu only closes the dialog.
 */
public class PlayEscDialog extends WiterBaseDialog {
    private final OnclickListener listener;

    public PlayEscDialog(@NonNull Context context, OnclickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.playescdialog, null);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.tuichu).setOnClickListener(this);
        view.findViewById(R.id.jixu).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jixu) {
            dismiss();
        } else {
            listener.onClick(view, this);
        }
    }

    public interface OnclickListener {
        void onClick(View view, Dialog dialog);
    }
}
