/*
 * Base class for full-width dialogs whose body comes from a subclass. onCreate sets the shared
 * frame layout, finds its LinearLayout and calls refreshView. refreshView clears that layout and
 * inserts the view returned by setView. Clicks on views that use this dialog as their listener are
 * forwarded to the listener given through setOnClickListener.
 */
package com.drasara.fatbird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.LinearLayout;

import com.drasara.fatbird.R;

public abstract  class WiterBaseDialog extends Dialog implements View.OnClickListener {
    protected LinearLayout layout;
    protected Context context;
    protected   View.OnClickListener onClickListener;

    /**
     * Only this constructor stores context, which refreshView passes to setView. The other two
     * constructors leave it null.
     */
    public WiterBaseDialog(@NonNull Context context) {
        super(context,R.style.Full_width);
        this.context=context;


    }

    public WiterBaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected WiterBaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    protected void setOnClickListener(View.OnClickListener onClickListener){
     this.onClickListener=onClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.witerbasedialog);
        layout=(LinearLayout) findViewById(R.id.layout);
        refreshView();
    }

    // Builds the content view placed inside the dialog's layout
    protected abstract View setView(Context context);


    @Override
    public void onClick(View view) {
        // A listener must be set before any click arrives, because it is called without a null
        // check.
        onClickListener.onClick(view);
    }

    /**
     * Does nothing until onCreate has found layout. After that it can be called again to rebuild
     * the body from a fresh setView call.
     */
    protected void refreshView(){
        if(layout!=null){
            layout.removeAllViews();
            layout.addView(setView(context));
        }
    }


}
