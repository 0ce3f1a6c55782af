/*
 * Builds a non-cancelable dialog from the dialogbind layout, with a fixed title and icon and the
 * text given through setMessge.
 */
package com.drasara.fatbird.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasara.fatbird.R;

/**
 * Update prompt showing the new version's notes. Ignore only closes it; update closes it and
 * calls the listener.
 */
public class UpdateDialog2 extends AlertDialog implements View.OnClickListener {
    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * Read only in onCreate, which runs on the first show, so setMessge must be called before
     * show. A null value leaves the content empty.
     */
    private String messge;

    public UpdateDialog2(Context context) {
        super(context, R.style.Transparent);
        this.context = context;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * UpdateDialog2(ctx).setMessge(notes).setOnClickListener(l).show().
     */
    public UpdateDialog2 setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public UpdateDialog2 setMessge(String messge) {
        this.messge = messge;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialogbind, null);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.getPaint().setFakeBoldText(true);
        title.setText(R.string.checkupdate);
        ((TextView) rootView.findViewById(R.id.content)).setText(messge);
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(R.drawable.icon);
        TextView left = (TextView) rootView.findViewById(R.id.left);
        left.setText(R.string.ignore);
        left.setOnClickListener(this);
        TextView right = (TextView) rootView.findViewById(R.id.right);
        right.setText(R.string.nowupdate);
        right.setOnClickListener(this);
        // The back key and touches outside cannot close the dialog, so only the two buttons do.
        setCancelable(false);
        setContentView(rootView);
    }

    @Override
    public void onClick(View view) {
        // Dismiss comes first for both buttons. The listener runs only for the right button, and
        // only if one was set.
        dismiss();
        if (view.getId() == R.id.right && onClickListener != null)
            onClickListener.onClick(view);
    }
}
