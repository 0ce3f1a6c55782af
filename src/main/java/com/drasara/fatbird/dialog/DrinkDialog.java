/*
 * Bottom dialog that lets the user pick one entry from a string list on a WheelView and hands the
 * pick back through OnCompleListener.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.view1.WheelView;

import java.util.List;

public class DrinkDialog extends WiterBottomDialog {
    private OnCompleListener onCompleListener;
    private String height;
    private WheelView mWheelViewheight;

    private List<String> list;

    @Override
    public void onClick(View v) {
        // Closes first, then reports the wheel's selected index and value; every click routed to
        // this handler counts as confirm.
        dismiss();
        if (onCompleListener != null) {
            onCompleListener.onComple(mWheelViewheight.getSeletedIndex(), mWheelViewheight.getSeletedValue());
        }

    }

    public interface OnCompleListener {
        void onComple(int index, String value);
    }

    public DrinkDialog(@NonNull Context context, OnCompleListener onCompleListener, List<String> list, String height) {
        super(context);
        this.onCompleListener = onCompleListener;
        this.height = height;
        this.list = list;
    }

    @Override
    protected View setView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.drinkdialog, null);
        mWheelViewheight = (WheelView) view.findViewById(R.id.wheelviewheight);
        // Items come from the list given to the constructor, and the wheel starts on the height
        // value.
        mWheelViewheight.setOffset(2);
        mWheelViewheight.setItems(list);
        mWheelViewheight.setValue(height);
        return view;
    }
}
