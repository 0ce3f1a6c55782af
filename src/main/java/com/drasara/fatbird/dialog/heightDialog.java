/*
 * Bottom dialog with one wheel for choosing a height from 30 to 270, preselected with the string
 * given to the constructor. A click dismisses it and hands the selected value to the
 * OnCompleListener.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.view1.WheelView;

import java.util.ArrayList;

public class heightDialog extends WiterBottomDialog {
    WheelView mWheelViewheight;
    OnCompleListener onCompleListener;

    public heightDialog(@NonNull Context context, OnCompleListener onCompleListener,String height) {
        super(context);
        this.onCompleListener=onCompleListener;
        this.height=height;
    }

    private String height;
    @Override

    protected View setView(Context context) {
        View rootView= LayoutInflater.from(context).inflate(R.layout.heightdialog,null);
        mWheelViewheight=(WheelView) rootView.findViewById(R.id.wheelviewheight);
        mWheelViewheight.setOffset(2);
        ArrayList<String> data=new ArrayList<String>();
        // 241 whole-number entries. The preset height must be written the same way, for example
        // "170", to equal one of them.
        for(int i=30;i<=270;i++){
            data.add(i+"");
        }
        mWheelViewheight.setItems(data);
        mWheelViewheight.setValue(height);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then reports. With a null listener the click only closes the dialog.
        dismiss();
        if(onCompleListener!=null){
            onCompleListener.onComple(mWheelViewheight.getSeletedValue());
        }

    }

    public interface OnCompleListener{
        void onComple(String height);
    }
}
