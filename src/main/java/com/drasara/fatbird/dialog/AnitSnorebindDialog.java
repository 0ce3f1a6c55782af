/*
 * A dialog that cannot be cancelled, whose single button shows a connection countdown and later
 * becomes an action chosen by state. setState stores the state and, once the button exists, calls
 * refresh to restyle the button and start or stop the countdown. The countdown is driven by
 * handler messages with code 0, one per second. When the time runs out, the handler switches the
 * dialog to STATE_DISCONNECT. A tap dismisses the dialog and reports the state at that moment to
 * the listener.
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

public class AnitSnorebindDialog extends WiterBaseDialog {

    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECT = 0;
    private static final int DURATION = 10; //连接倒计时（秒）

    /**
     * Seconds left in the countdown; refresh resets it to DURATION each time the state becomes
     * STATE_CONNECTING.
     */
    private int time = DURATION;
    private int state;
    private Button btn;
    private OnClickListener onclick;

    public AnitSnorebindDialog(@NonNull Context context) {
        super(context, R.style.Full_width);
        init(context);
    }

    public AnitSnorebindDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected AnitSnorebindDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // context is a field inherited from WiterBaseDialog; refresh and the handler read colours
        // and strings through it.
        this.context = context;
    }

    /**
     * Before setView runs, btn is null and the state is only stored. initData then calls
     * setState(STATE_CONNECTING), which replaces any state set earlier.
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
        // The back key cannot close the dialog, so the button is the only way out.
        setCancelable(false);
        setState(STATE_CONNECTING);
    }

    private void refresh() {
        switch (state) {
            case STATE_CONNECTING: {
                // Clearing pending messages before sending the first tick keeps two countdown
                // loops from running at once when this state is set again.
                time = DURATION;
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
                // Disabled while connecting, so taps arrive only in the disconnect or connected
                // state.
                btn.setEnabled(false);
                btn.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                btn.setTextColor(context.getResources().getColor(R.color.black5));
                break;
            }
            case STATE_DISCONNECT: {
                // Cancels the pending tick, so the countdown text stops updating and the button
                // text is replaced.
                handler.removeMessages(0);
                btn.setText(R.string.cxbdsb);
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.ghost);
                btn.setTextColor(context.getResources().getColor(R.color.green7));
                break;
            }
            case STATE_CONNECTED: {
                // Stops the countdown before showing the continue action.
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
        // Dismisses first and passes the state current at the tap, so the listener can tell which
        // action was chosen.
        dismiss();
        if (onclick != null) {
            onclick.onClick(this, v, state);
        }
    }

    // 每秒刷新一次倒计时，超时则视为断开
    Handler handler = new Handler() {
        // Trace: the first tick shows 10s and sets time to 9, and each later tick one second apart
        // shows 9 down to 0. The tick after 0 finds time at -1 and switches to STATE_DISCONNECT,
        // about 11 seconds after the start.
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
     * Gets the dialog, the tapped view and the state, which is STATE_DISCONNECT or STATE_CONNECTED
     * in practice.
     */
    public interface OnClickListener {
        public void onClick(AnitSnorebindDialog dialog, View v, int state);
    }
}
