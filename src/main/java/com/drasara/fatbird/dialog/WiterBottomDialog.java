package com.drasara.fatbird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.drasara.fatbird.R;

/**
 * Full-width dialog at the bottom of the screen. The view built by setView is placed between a
 * cancel button, which only dismisses, and a confirm button, which goes to onClick.
 */
public abstract class WiterBottomDialog extends Dialog implements View.OnClickListener {
    protected Context context;

    public WiterBottomDialog(@NonNull Context context) {
        super(context, R.style.Full_width);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.witerbottomdialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout)).addView(setView(context));
    }

    // Builds the content view placed inside the dialog's layout
    protected abstract View setView(Context context);
}
