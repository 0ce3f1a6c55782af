/*
 * Bottom dialog with two radio buttons, maleBtn and femaleBtn, that preselects one from the given
 * index and reports 1 if maleBtn is checked, else 0. Checked text is green7 and unchecked text is
 * gray_c2.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.drasara.fatbird.R;

public class SmokDialog extends WiterBottomDialog{
    OnCompleListener onCompleListener;
    RadioButton maleBtn;
    RadioButton femaleBtn;
    /**
     * A value of 0 preselects femaleBtn; any other value preselects maleBtn.
     */
    int index=0;
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked)
                buttonView.setTextColor(context.getResources().getColor(R.color.green7));
            else
                buttonView.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }
    };
    @Override
    public void onClick(View v) {
        dismiss();
        if (onCompleListener != null) {
            // Dismisses before reporting; if nothing is checked, it also reports 0.
            onCompleListener.onComple(maleBtn.isChecked() ? 1 : 0);
        }

    }
    public interface OnCompleListener {
        void onComple(int index);
    }

    public SmokDialog(@NonNull Context context, OnCompleListener onCompleListener, int index) {
        super(context);
        this.onCompleListener = onCompleListener;
        this.index=index;
    }

    /**
     * Inflates smokedialog and wires both buttons to the shared color listener before picking the
     * starting state, so later taps recolor them.
     */
    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.smokedialog, null);
        maleBtn = (RadioButton) view.findViewById(R.id.male);
        maleBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        femaleBtn= (RadioButton) view.findViewById(R.id.female);
        femaleBtn.setOnCheckedChangeListener(onCheckedChangeListener);

        // setChecked triggers the color listener only on a state change, so both buttons are
        // colored here directly to match the starting choice.
        if (index==0){
            femaleBtn.setChecked(true);
            femaleBtn.setTextColor(context.getResources().getColor(R.color.green7));
            maleBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }else {
            maleBtn.setChecked(true);
            maleBtn.setTextColor(context.getResources().getColor(R.color.green7));
            femaleBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }
        return view;
    }
}
