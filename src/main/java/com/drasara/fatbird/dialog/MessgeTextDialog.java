/*
 * Plain message dialog that shows a string resource. It is made through its Builder, which can
 * also close it automatically after a delay.
 */
package com.drasara.fatbird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drasara.fatbird.R;

public class MessgeTextDialog extends Dialog {
    private int text;
    private TextView textView;

    private MessgeTextDialog(Context context) {
        super(context, R.style.add_dialog);
    }

    public void setTextView(int text) {
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progressdialog);
        // The progressdialog layout is used with its progress view hidden, and the text is placed
        // in the button1 TextView.
        findViewById(R.id.progress).setVisibility(View.GONE);
        textView = (TextView) findViewById(R.id.button1);
        refresh(text);
    }

    /**
     * Call only after onCreate, since textView is found there.
     */
    public void refresh(int text) {
        textView.setText(text);
    }


    public static final class Builder {
        private int text;
        private Context mContext;
        private MessgeTextDialog dialog;
        private boolean CanceledOnTouchOutside;
        private boolean Cancelable;
        private long delayTime;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setText(int text) {
            this.text = text;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            CanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            Cancelable = cancelable;
            return this;
        }

        public Builder setDismiss(long delayTime) {
            this.delayTime = delayTime;
            return this;
        }

        /**
         * Each call makes a new dialog. The delay timer starts here, not when the dialog is shown,
         * and it dismisses whichever dialog this builder made last.
         */
        public MessgeTextDialog builder() {
            dialog = new MessgeTextDialog(mContext);
            dialog.setTextView(text);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            dialog.setCancelable(Cancelable);
            if (delayTime > 0)
                handler.sendEmptyMessageDelayed(0, delayTime);
            return dialog;

        }

        /**
         * The no-argument Handler posts to the looper of the thread that creates the Builder; a
         * dialog that is not showing when the message arrives is left alone.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
    }
}
