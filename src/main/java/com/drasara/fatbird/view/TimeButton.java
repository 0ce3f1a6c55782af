/*
 * Button with a countdown: onClick builds a fresh java.util.Timer whose task posts a message every
 * second to a Handler. The Handler runs on the thread that built the button; it shows the
 * remaining seconds, subtracts 1000 ms, resets the button once time drops below zero and notifies
 * the listener. onDestroy stores the remaining time and the current clock in the static
 * CurrentApp.map. onCreate, run by both constructors, reads them back so a new button resumes an
 * unfinished countdown.
 */
package com.drasara.fatbird.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.CurrentApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button {

	private long lenght = 60 * 1000;// 倒计时长度,这里给了默认60秒  
	private String textafter = "秒后重新获取~";
	private String textbefore;
	private final String TIME = "time";
	private final String CTIME = "ctime";

	private View.OnClickListener mOnclickListener;
	private Timer t;
	private TimerTask tt;
	private long time;
	private final String TAG = "TimeButton";
	Map<String, Long> map = new HashMap<String, Long>();

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate();
	}

	public TimeButton(Context context) {
		super(context);
		onCreate();
	}

	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		public void handleMessage(Message msg) {
			// Shows the time before subtracting: from 60000 ms the ticks show 60 down to 0, and
			// the tick after 0 leaves -1000 and resets.
			TimeButton.this.setText(time / 1000 + textafter);
			time -= 1000;
			if (time < 0) {
				reset();
			}
			// The listener runs after reset too, so its last call gets a negative time.
			if (monTimeChangeLinsener != null) {
				monTimeChangeLinsener.onTimeChange(TimeButton.this, time);
			}

		};
	};

	private void initTimer() {
		// Cancelling first keeps repeated starts from leaving two timers posting ticks.
		clearTimer();
		time = lenght;
		t = new Timer();
		tt = new TimerTask() {
			@Override
			public void run() {
				han.sendEmptyMessage(1);
			}
		};
	}

	public void reset() {
		setEnabled(true);
		setText(textbefore);
		clearTimer();
	}

	/**
	 * time starts at 0, so this is also true before any countdown has run.
	 */
	public boolean getTimeComplete() {
		return time <= 0;
	}

	private void clearTimer() {
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (t != null)
			t.cancel();
		t = null;
	}

	public void onClick(View v) {
		if (mOnclickListener != null)
			mOnclickListener.onClick(v);
		initTimer();
		setText(time / 1000 + textafter);
		setEnabled(false);
		// Delay 0 makes the first tick fire at once and show the same full-second text again.
		t.schedule(tt, 0, 1000);
	}

	/**
	 * 和activity的onDestroy()方法同步
	 */
	public void onDestroy() {
		if (CurrentApp.map == null)
			CurrentApp.map = new HashMap<String, Long>();
		CurrentApp.map.put(TIME, time);
		CurrentApp.map.put(CTIME, System.currentTimeMillis());
		clearTimer();
		Log.i(TAG, "onDestroy");
	}

	/**
	 * 和activity的onCreate()方法同步
	 */
	public void onCreate() {
		Log.i(TAG, "" + CurrentApp.map);
		textbefore = this.getResources().getString(R.string.hqyzm);
		if (CurrentApp.map != null && CurrentApp.map.size() > 0) {
			// 负值表示上次倒计时尚未结束，其绝对值为剩余时间
			long time = System.currentTimeMillis() - CurrentApp.map.get(CTIME) - CurrentApp.map.get(TIME);
			// E.g. 30000 ms saved at clock T and read back at T+10000 gives 10000-30000 = -20000,
			// so 20000 ms resume; emptying the map means the saved state is used only once.
			CurrentApp.map.clear();
			if (time <= 0) {
				initTimer();
				// Set after initTimer, which would otherwise reset time to the full length.
				this.time = Math.abs(time);
				t.schedule(tt, 0, 1000);
				setText(this.time / 1000 + textafter);
				setEnabled(false);
			}
		}

	}

	/**
	 * 
	 * 设置计时时候显示的文本
	 */
	public TimeButton setTextAfter(String text1) {
		this.textafter = text1;
		return this;
	}

	/**
	 * 设置点击之前的文本
	 */
	public TimeButton setTextBefore(String text0) {
		this.textbefore = text0;
		setText(textbefore);
		return this;
	}

	//	获取当前剩余时间
	public long getTime(){
		return this.time;
	}

	/**
	 * 
	 * @param lenght
	 * 设置倒计时的总长度，系统默认总长度为60*1000
	 */
	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	public interface onTimeChangeLinsener{
		public void onTimeChange(TimeButton button, long time);
	}

	private onTimeChangeLinsener monTimeChangeLinsener;

	public void setonTimeChangeLinsener(onTimeChangeLinsener monTimeChangeLinsener){
		this.monTimeChangeLinsener = monTimeChangeLinsener;
	}
}
