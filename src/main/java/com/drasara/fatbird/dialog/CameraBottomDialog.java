/*
 * Shows a full-width sheet at the bottom of the screen with camera, gallery and cancel buttons,
 * and reports the chosen source to a callback.
 */
package com.drasara.fatbird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.drasara.fatbird.R;

/**
 * Bottom dialog for the source of a picture: camera (type 0) or gallery (type 1). The listener
 * gets the dialog and dismisses it; cancel only dismisses.
 */
public class CameraBottomDialog extends Dialog implements View.OnClickListener {
    /**
     * Called without a null check, so a listener must be given for camera and gallery clicks to
     * work.
     */
    private OnCompleListener onCompleListener;

    public CameraBottomDialog(@NonNull Context context, OnCompleListener onCompleListener) {
        super(context, R.style.Full_width);
        this.onCompleListener = onCompleListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerabottomdialog);
        // Set after setContentView so the window sits at the bottom edge and spans the full width,
        // with its height taken from the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera:
                onCompleListener.onComple(this, 0);
                break;
            case R.id.gallery:
                onCompleListener.onComple(this, 1);
                break;
            // Only the cancel button reaches here. Camera and gallery leave the dialog open for
            // the listener to close.
            default:
                dismiss();
                break;
        }
    }

    public interface OnCompleListener {
        void onComple(CameraBottomDialog dialog, int type);
    }
}
