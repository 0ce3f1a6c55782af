/*
 * A dialog that cannot be cancelled, with one button that counts down a connection attempt and
 * then offers an action chosen by state. setState records the state and, once the button has been
 * inflated, refresh restyles the button and starts or stops the one-second ticks sent through
 * handler with message code 0. When the countdown passes zero, the handler sets STATE_DISCONNECT,
 * which shows the jieshu text resource. Tapping the button dismisses the dialog and hands the
 * current state to the listener.
 */
package com.drasara.fatbird.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.drasara.fatbird.R;

public class AnitSnorebindDialog1 extends WiterBaseDialog {

    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECT = 0;
    private static final int DURATION = 10; //连接倒计时（秒）

    /**
     * Remaining seconds, reset to DURATION whenever the state becomes STATE_CONNECTING.
     */
    private int time = DURATION;
    private int state;
    private Button btn;
    private OnClickListener onclick;

    public AnitSnorebindDialog1(@NonNull Context context) {
        super(context, R.style.Full_width);
        init(context);
    }

    public AnitSnorebindDialog1(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected AnitSnorebindDialog1(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // context belongs to WiterBaseDialog; refresh and the handler use it to load resources.
        this.context = context;
    }

    /**
     * Only stores the state until setView has created btn. initData later sets STATE_CONNECTING,
     * so a state set before showing is replaced.
     */
    public void setState(int state) {
        this.state = state;
        if (btn != null)
            refresh();
    }

    public void setOnClickListener(OnClickListener onclick) {
        this.onclick = onclick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.anitsnorebinddialog, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        btn = (Button) view.findViewById(R.id.button1);
        btn.setOnClickListener(this);
    }

    private void initData() {
        // Back presses and outside taps cannot close it; only the button does.
        setCancelable(false);
        setState(STATE_CONNECTING);
    }

    private void refresh() {
        switch (state) {
            case STATE_CONNECTING: {
                // Removing pending ticks before sending a new one means re-entering this state
                // restarts the count instead of running two loops.
                time = DURATION;
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
                // Kept disabled during the countdown, so onClick only fires in the disconnect or
                // connected state.
                btn.setEnabled(false);
                btn.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                btn.setTextColor(context.getResources().getColor(R.color.black5));
                break;
            }
            case STATE_DISCONNECT: {
                // Stops the ticks so the countdown text does not overwrite the jieshu label.
                handler.removeMessages(0);
                btn.setText(R.string.jieshu);
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.ghost);
                btn.setTextColor(context.getResources().getColor(R.color.green7));
                break;
            }
            case STATE_CONNECTED: {
                // Stops the ticks before the continue label is shown.
                handler.removeMessages(0);
                btn.setText(R.string.jxty);
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.ghost);
                btn.setTextColor(context.getResources().getColor(R.color.green7));
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs, and the listener gets the state as it was
        // at the tap.
        dismiss();
        if (onclick != null) {
            onclick.onClick(this, v, state);
        }
    }

    // 每秒刷新一次倒计时，超时则视为断开
    Handler handler = new Handler() {
        // With DURATION 10, ticks show 10s, 9s … 0s, one second apart. The next tick sees -1 and
        // switches to STATE_DISCONNECT, roughly 11 seconds after the countdown began.
        public void handleMessage(Message msg) {
            if (time < 0) {
                setState(STATE_DISCONNECT);
                handler.removeMessages(0);
            } else {
                btn.setText(context.getResources().getString(R.string.zzlj) + " " + time + "s");
                time--;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * The state argument lets one callback tell the two enabled states apart.
     */
    public interface OnClickListener {
        public void onClick(AnitSnorebindDialog1 dialog, View v, int state);
    }
}
