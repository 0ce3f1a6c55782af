/*
 * A two-button dialog built on WiterBaseDialog that forwards taps to an optional listener. setView
 * inflates the layout and routes both buttons to this dialog's onClick, which calls onLeftClick or
 * onRightClick with the dialog itself. setText and setListener store their values and return this,
 * so a caller can configure the dialog in one chained expression before showing it.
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

public class Alterdialog extends WiterBaseDialog {
    private int textId;
    private Button leftBtn, rightBtn;
    private TextView messgeText;
    private Context context;
    private OnClickListener onClickListener;

    public Alterdialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public Alterdialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected Alterdialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Stores the resource id and returns this, so calls chain, e.g. new
     * Alterdialog(ctx).setText(id).setListener(l).
     */
    public Alterdialog setText(int id) {
        this.textId = id;
        return this;
    }

    public Alterdialog setListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    private void init(Context context) {
        // Keeps the constructor's context so that all three constructors share one initialisation
        // path.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView(Context context) {
        // Inflated with a null parent, so the layout params of the layout's root are not applied
        // by the inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.alterdialog, null);
        view.findViewById(R.id.btn_left).setOnClickListener(this);
        view.findViewById(R.id.btn_right1).setOnClickListener(this);
        messgeText = (TextView) view.findViewById(R.id.messge);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing without a listener, and this method never dismisses the dialog, so the
        // callback must close it if needed.
        switch (v.getId()) {
            case R.id.btn_left: {
                if (onClickListener != null) {
                    onClickListener.onLeftClick(this, v);
                }
                break;
            }
            case R.id.btn_right1: {
                if (onClickListener != null) {
                    onClickListener.onRightClick(this, v);
                }
                break;
            }
        }

    }

    /**
     * Both callbacks receive the dialog, so the receiver can dismiss it or read from it without
     * holding its own reference.
     */
    public interface OnClickListener {
        void onRightClick(Alterdialog dialog, View v);

        void onLeftClick(Alterdialog dialog, View v);
    }
}
