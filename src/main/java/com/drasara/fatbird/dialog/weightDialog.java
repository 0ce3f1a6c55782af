/*
 * Bottom dialog with one wheel for choosing a whole-number weight from 5 to 750. The weight string
 * from the constructor is preselected. A click dismisses the dialog and passes the selected value
 * to the OnCompleListener.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.view1.WheelView;

import java.util.ArrayList;

public class weightDialog extends WiterBottomDialog {

    WheelView mWheelViewweight;
    OnCompleListener onCompleListener;

    public weightDialog(@NonNull Context context, OnCompleListener onCompleListener,String weight) {
        super(context);
        this.onCompleListener=onCompleListener;
        this.weight=weight;
    }

    private String weight;
    @Override

    protected View setView(Context context) {

        View rootView= LayoutInflater.from(context).inflate(R.layout.weightdialog,null);
        mWheelViewweight=(WheelView) rootView.findViewById(R.id.wheelviewweight);
        mWheelViewweight.setOffset(2);
        ArrayList<String> data=new ArrayList<String>();
        // 746 entries, "5" through "750".
        for(int i=5;i<=750;i++){
            data.add(i+"");
        }
        mWheelViewweight.setItems(data);
        // Only the part before the first dot is used, so "65.8" selects "65" and "70" stays "70".
        // weight must not be null.
        mWheelViewweight.setValue(weight.split("\\.")[0]);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then reports. With a null listener the click only closes the dialog.
        dismiss();
        if(onCompleListener!=null){
            onCompleListener.onComple(mWheelViewweight.getSeletedValue());
        }
    }

    public interface OnCompleListener{
        void onComple(String weight);
    }
}
