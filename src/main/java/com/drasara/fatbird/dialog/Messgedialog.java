/*
 * Message dialog built on WiterBaseDialog that shows a string resource and closes when its clear
 * view is tapped.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasara.fatbird.R;

public class Messgedialog extends WiterBaseDialog {
    private Context context;
    private Button leftBtn, rightBtn;
    private TextView messgeText;
    private int textId;

    private Messgedialog.OnClickListener onClickListener;

    public interface OnClickListener {
        void onLeftClick(Messgedialog dialog, View view);

        void onRightClick(Messgedialog dialog, View view);
    }

    /**
     * Every constructor ends in init, which stores the context.
     */
    public Messgedialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public Messgedialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected Messgedialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);

    }

    /**
     * The text id is kept for setView and, if the view already exists, applied at once, so this
     * works before or after the view is built.
     */
    public Messgedialog setText(int textId) {
        this.textId = textId;
        if (messgeText != null) {
            messgeText.setText(textId);
        }
        return this;
    }

    public Messgedialog setListener(Messgedialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView(Context context) {
        // Inflates messgedialog, routes clicks on the clear view to onClick and fills in any text
        // id set earlier; an id of 0 means no text.
        View view = LayoutInflater.from(context).inflate(R.layout.messgedialog, null);
        view.findViewById(R.id.clear).setOnClickListener(this);
        messgeText = (TextView) view.findViewById(R.id.messge);
        if (textId != 0) {
            messgeText.setText(textId);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the clear view is handled: it closes the dialog, and other ids do nothing.
            case R.id.clear:
                dismiss();
                break;
        }
    }
}
