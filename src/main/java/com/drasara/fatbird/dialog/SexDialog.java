/*
 * Bottom dialog with two radio buttons that reports 1 when maleBtn is checked and 0 otherwise. The
 * starting choice comes from the constructor. Each button's text turns green7 when checked and
 * gray_c2 when not.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.drasara.fatbird.R;

public class SexDialog extends WiterBottomDialog {
    OnCompleListener onCompleListener;
    RadioButton maleBtn;
    RadioButton femaleBtn;
    /**
     * A value of 0 preselects femaleBtn; any other value, including the default -1, preselects
     * maleBtn.
     */
    int sex = -1;

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Runs only when a button's checked state changes.
            if (isChecked)
                buttonView.setTextColor(context.getResources().getColor(com.drasara.fatbird.R.color.green7));
            else
                buttonView.setTextColor(context.getResources().getColor(com.drasara.fatbird.R.color.gray_c2));
        }
    };

    @Override
    public void onClick(View v) {
        // Closes first, then reports 1 if maleBtn is checked and 0 otherwise, so femaleBtn checked
        // and no selection both give 0.
        dismiss();
        if (onCompleListener != null) {
            int chek;
            if (maleBtn.isChecked())
                chek = 1;
            else
                chek = 0;
            onCompleListener.onComple(chek);
        }
    }

    public interface OnCompleListener {
        void onComple(int id);
    }

    public SexDialog(@NonNull Context context, OnCompleListener onCompleListener, int sex) {
        super(context);
        this.onCompleListener = onCompleListener;
        this.sex = sex;
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(com.drasara.fatbird.R.layout.sexdialog, null);
        maleBtn = (RadioButton) view.findViewById(R.id.male);
        maleBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        femaleBtn = (RadioButton) view.findViewById(R.id.female);
        femaleBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        // Both colors are set directly because setChecked fires the listener only for a button
        // whose state actually changes.
        if (sex == 0) {
            femaleBtn.setChecked(true);
            femaleBtn.setTextColor(context.getResources().getColor(R.color.green7));
            maleBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        } else {
            maleBtn.setChecked(true);
            maleBtn.setTextColor(context.getResources().getColor(R.color.green7));
            femaleBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }
        return view;
    }
}
