/*
 * Bottom dialog that lets the user pick a year and month of birth on two wheels and returns them
 * as strings. setView builds a year list from 1900 to 2017 and a two-digit month list. It
 * preselects the year and month given to the constructor. A click dismisses the dialog and passes
 * the current values of both wheels to the OnCompleListener.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.view1.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class birthDialog extends WiterBottomDialog {
    private WheelView mWheelView;
    private WheelView mWheelViewMonth;
    private int index=2;
    private OnCompleListener onCompleListener;

    /**
     * The month items run from "01" to "12", so a month passed as "3" equals none of them. A null
     * year or month becomes the string "null".
     */
    public birthDialog(@NonNull Context context, OnCompleListener onCompleListener,String year,String month) {
        super(context);
        this.onCompleListener=onCompleListener;
        this.year=year;
        this.month=month;
    }
    private String year;
    private String month;

    @Override
    protected View setView(Context context) {
        View rootView= LayoutInflater.from(context).inflate(R.layout.birthdialog,null);
        mWheelViewMonth=(WheelView) rootView.findViewById(R.id.wheelviewmonth);
        mWheelViewMonth.setOffset(2);
        mWheelView=(WheelView) rootView.findViewById(R.id.wheelviewyear);
        mWheelView.setOffset(2);
        ArrayList<String> data=new ArrayList<String>();
        // 118 entries, "1900" through "2017".
        for(int i=1900;i<=2017;i++){
            data.add(""+i);
        }
        mWheelView.setItems(data);
        mWheelView.setValue(""+year);

        ArrayList<String> data2=new ArrayList<String>();
        // The "00" pattern pads single digits, so 1 becomes "01" and 12 stays "12".
        DecimalFormat df=new DecimalFormat("00");
        for(int i=1;i<=12;i++){

            data2.add(df.format(i));
        }
        mWheelViewMonth.setItems(data2);
        mWheelViewMonth.setValue(""+month);
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // The values are read from the wheels after dismiss(). With a null listener the click only
        // closes the dialog.
        dismiss();

        if(onCompleListener!=null){
            onCompleListener.onComple(mWheelView.getSeletedValue(),mWheelViewMonth.getSeletedValue());
        }
    }

    public interface OnCompleListener{
         void onComple(String year,String month);

    }
}
