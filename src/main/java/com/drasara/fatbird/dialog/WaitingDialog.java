/*
 * Builds a progress dialog. A Builder gathers the message, the cancel behaviour and an optional
 * auto-dismiss delay, and the private constructor copies them into the dialog. The values reach
 * the underlying Dialog only in onCreate, which passes the two cancel flags to the superclass,
 * sets the message and starts the timer. When the delay is positive, a message posted to the
 * handler dismisses the dialog after that many milliseconds.
 */
package com.drasara.fatbird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasara.fatbird.R;

public class WaitingDialog extends  Dialog {

    private  int text;
    private boolean Cancelable;
    private  boolean CanceledOnTouchOutside;
    private long delayTime;
    private ProgressBar progressBar;
    private TextView textView;


     private WaitingDialog(Builder builder){
         super(builder.mContext,R.style.add_dialog);
        text=builder.text;
         Cancelable=builder.Cancelable;
         CanceledOnTouchOutside=builder.CanceledOnTouchOutside;
         delayTime=builder.delayTime;
     }

    /**
     * textView is assigned in onCreate, so this works only once the dialog has been created. text
     * must be a string resource id.
     */
    public void setTextView(int text){
        textView.setText(text);
    }

    /**
     * This only records the flag. onCreate forwards it to Dialog, so a change made after creation
     * is never applied.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        CanceledOnTouchOutside=cancel;
    }

    @Override
    public void setCancelable(boolean b) {
        Cancelable=b;
    }

    /**
     * Each call with time > 0 posts another delayed message; for example, 3000 dismisses the
     * dialog about three seconds later. Zero or a negative value schedules nothing.
     */
    public void setDismiss(long time){
        delayTime=time;
            if(delayTime>0){
                handler.sendEmptyMessageDelayed(0,time);
            }


    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // super is called directly because this class's own setCancelable and
            // setCanceledOnTouchOutside only store the flags.
            super.setCancelable(Cancelable);
            super.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            setContentView(R.layout.progressdialog);
            progressBar=(ProgressBar) findViewById(R.id.progress);
            textView=(TextView) findViewById(R.id.button1);
            setTextView(text);
            setDismiss(delayTime);
        }

    /**
     * Any exception thrown by dismiss() is caught and ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                dismiss();
            }catch (Exception e){
            }
        }
    };

    public static final class Builder {
        private WaitingDialog dialog;
                private int text;
                private boolean Cancelable;
                private  boolean CanceledOnTouchOutside;
                private long delayTime;
        private Context mContext;

    public Builder(Context context) {
        mContext=context;
    }

    public Builder setText(int text){
        this.text=text;
        return this;
    }

    public Builder setCanceledOnTouchOutside(boolean CanceledOnTouchOutside) {
        this.CanceledOnTouchOutside=CanceledOnTouchOutside;
        return this;
    }


        public Builder setCancelable(boolean Cancelable) {
            this.Cancelable=Cancelable;
            return this;
        }

        public  Builder setDismiss(long delayTime){

            this.delayTime=delayTime;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values. The dialog is not
         * shown here.
         */
        public WaitingDialog builder(){
            dialog =new WaitingDialog(this);
        return dialog;
        }

    }


}
