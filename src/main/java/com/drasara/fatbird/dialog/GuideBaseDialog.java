/*
 * Full-screen, non-cancelable dialog made of a top frame and a bottom frame, each given a fixed
 * height and filled with an optional view. GuideBaseDialog.Builder collects layout resources,
 * heights and one click listener. It creates the dialog once, copies these into it and calls
 * build. build only does work after onCreate has found the two frames, so onCreate calls it again;
 * from then on, build re-applies the current views and heights. A view with id button1 in either
 * part forwards its clicks to the shared listener.
 */
package com.drasara.fatbird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drasara.fatbird.R;

public class GuideBaseDialog extends Dialog {


    protected Context context;
    private View topView;
    private View bottomView;
    private int topheight;
    private int bottomheight;
    FrameLayout lyoutTop;
    FrameLayout lyoutBottom;
    private View contentView;
    protected View.OnClickListener onClickListener;
    RelativeLayout.LayoutParams layoutParams;
    RelativeLayout.LayoutParams layoutParams1;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidedialogbase);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both window dimensions are set to match parent, so the guide covers the whole screen.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        // Neither the back key nor an outside touch can cancel it.
        setCancelable(false);
        lyoutTop = (FrameLayout) findViewById(R.id.layouttop);
        layoutParams = (RelativeLayout.LayoutParams) lyoutTop.getLayoutParams();
        lyoutBottom = (FrameLayout) findViewById(R.id.layoutbottom);
        layoutParams1 = (RelativeLayout.LayoutParams) lyoutBottom.getLayoutParams();
        build();

    }


    public void build() {
        // lyoutTop is null until onCreate runs, so a build before that only keeps the values for
        // later.
        if (lyoutTop != null) {
            // The frames are cleared first so repeated builds do not stack views; heights are
            // written into the existing layout params.
            lyoutTop.removeAllViews();
            layoutParams.height = topheight;
            lyoutTop.setLayoutParams(layoutParams);
            if (topView != null) {
                lyoutTop.addView(topView);
                // button1 is looked up inside the top view; a top view without it gets no click
                // forwarding.
                View button = topView.findViewById(R.id.button1);
                if (button != null)
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickListener.onClick(v);
                        }
                    });
            }
            lyoutBottom.removeAllViews();
            layoutParams1.height = bottomheight;
            lyoutBottom.setLayoutParams(layoutParams1);
            if (bottomView != null) {
                lyoutBottom.addView(bottomView);
                View button = lyoutBottom.findViewById(R.id.button1);
                if (button != null)
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickListener.onClick(v);
                        }
                    });

            }
        }
    }

    /**
     * Used only by Builder; it applies the Full_width2 style and keeps the builder in the public
     * builder field.
     */
    private GuideBaseDialog(@NonNull Context context, Builder builder) {

        super(context, R.style.Full_width2);

        this.builder = builder;
    }

    private GuideBaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private GuideBaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public void setTopView(View topView) {
        this.topView = topView;

    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public static class Builder {
        private GuideBaseDialog dialog;
        private Context mContext;
        private int topRes;
        private int bottomRes;
        private int topheight;
        private int bottomheight;
        private View.OnClickListener onClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public GuideBaseDialog build() {

            // The dialog is created on the first build and reused afterwards, so later builds
            // update the same instance.
            if (dialog == null)
                dialog = new GuideBaseDialog(mContext, this);
            dialog.setTopheight(topheight);

            // A resource of 0 means no view for that part; the dialog then keeps whatever view it
            // already had.
            if (topRes != 0) {
                View top = LayoutInflater.from(mContext).inflate(topRes, null);
                dialog.setTopView(top);

            }
            dialog.setBottomheight(bottomheight);
            dialog.setOnClickListener(onClickListener);

            if (bottomRes != 0) {
                View bottom = LayoutInflater.from(mContext).inflate(bottomRes, null);
                dialog.setBottomView(bottom);

            }
            // Pushes the settings into the frames right away if the dialog has already been
            // created; otherwise onCreate does it.
            dialog.build();

            return dialog;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setTopRes(int topRes) {
            this.topRes = topRes;
            return this;
        }

        public Builder setBottomRes(int bottomRes) {
            this.bottomRes = bottomRes;
            return this;
        }

        /**
         * Heights are layout-param values, so they are pixels or a LayoutParams constant. If left
         * unset, the value stays 0 and the frame gets zero height.
         */
        public Builder setTopheight(int topheight) {
            this.topheight = topheight;
            return this;
        }

        public Builder setBottomheight(int bottomheight) {
            this.bottomheight = bottomheight;
            return this;
        }
    }

    public Builder builder;

    public void setTopheight(int topheight) {
        this.topheight = topheight;
    }

    public void setBottomheight(int bottomheight) {
        this.bottomheight = bottomheight;
    }
}
