/*
 * Draws one minute's loudness as vertical bars around a center line, scaled to the loudest value,
 * with a cursor at the playback position. notfiyDateChange loads the values and the player.
 * onMediaControl starts or stops a tick that polls the player every 200 ms. Each tick moves the
 * cursor, reports the clock time of the position to the listener and redraws.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.utils.Rec_MediaPaly;
import com.drasara.fatbird.entity.RecSnoreMinute;

import java.text.DecimalFormat;

/**
 * Volume envelope of one recorded minute, with a cursor that follows the playback.
 */
public class RecEnvelopChartView extends View {
    /**
     * Poll interval in milliseconds.
     */
    private static final int REFRESH = 200;
    private float[] envelope = new float[0];
    /**
     * Largest envelope value; bars are scaled to it so the loudest one reaches the full
     * half-height.
     */
    private float max;
    /**
     * Minute number of the shown recording; the time label adds the playback position to it.
     */
    private int minute;
    private Rec_MediaPaly mp;
    private boolean playing;
    /**
     * Played fraction 0..1 of the current track; the cursor and the bar colors follow it.
     */
    private float progress;
    private OnTimeListener onTimeListener;
    private Paint paint;
    private int playedColor;
    private int restColor;
    private int cursorColor;
    private DecimalFormat format = new DecimalFormat("00");

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The chain ends without reposting when playing stops or no player is set.
            if (!playing || mp == null) {
                return;
            }
            int duration = mp.getDuration();
            int position = mp.getCurrentPosition();
            // Clamped to 1, and 0 while the duration is unknown.
            progress = duration > 0 ? Math.min(1f, 1f * position / duration) : 0;
            if (onTimeListener != null) {
                // Clock time of the position: minute 125 at position 30500 ms gives 7530 s, shown
                // as 02:05:30; hours wrap at 24.
                int s = minute * 60 + position / 1000;
                onTimeListener.OnTimeListener(format.format(s / 3600 % 24) + ":"
                        + format.format(s / 60 % 60) + ":" + format.format(s % 60));
            }
            invalidate();
            // Reposts itself, so one post keeps the cursor moving until playing ends or the
            // callbacks are removed.
            postDelayed(this, REFRESH);
        }
    };

    public RecEnvelopChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.x2));
        playedColor = getResources().getColor(R.color.white_ff);
        restColor = getResources().getColor(R.color.white_80);
        cursorColor = getResources().getColor(R.color.yel1ow2);
    }

    public interface OnTimeListener {
        void OnTimeListener(String time);
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }

    /**
     * envelope holds the comma-separated RMS values (0..1) of the minute.
     */
    public void notfiyDateChange(RecSnoreMinute snoreMinute, Rec_MediaPaly mp) {
        this.mp = mp;
        minute = snoreMinute.getMinute();
        String text = snoreMinute.getEnvelope();
        // An empty envelope gives no bars, only the center line and the cursor.
        String[] values = TextUtils.isEmpty(text) ? new String[0] : text.split(",");
        envelope = new float[values.length];
        max = 0;
        for (int i = 0; i < values.length; i++) {
            try {
                envelope[i] = Float.parseFloat(values[i]);
            } catch (NumberFormatException e) {
                // An unreadable value becomes a zero-height bar, so the rest of the minute still
                // loads.
                envelope[i] = 0;
            }
            max = Math.max(max, envelope[i]);
        }
        progress = 0;
        invalidate();
    }

    /**
     * 1 play, 2 pause, 3 next, 4 previous, 5 file could not be prepared.
     */
    public void onMediaControl(int type) {
        // Removing the pending tick first keeps a single polling chain running.
        removeCallbacks(tick);
        // Types 3 and 4 leave playing as it was, so changing track while playing keeps polling.
        switch (type) {
            case 1:
                playing = true;
                break;
            case 2:
            case 5:
                playing = false;
                break;
        }
        // Pause keeps the cursor where it is; any other type moves it back to 0.
        if (type != 2) {
            progress = 0;
        }
        if (playing) {
            post(tick);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling once the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight() / 2f;
        float w = getWidth();
        paint.setColor(restColor);
        canvas.drawLine(0, h, w, h, paint);
        // max > 0 also avoids dividing by zero when every value is 0.
        if (envelope.length > 0 && max > 0) {
            float step = w / envelope.length;
            for (int i = 0; i < envelope.length; i++) {
                // Each bar sits at the center of its slot: width 600 with 60 values puts bar i at
                // 10i + 5.
                float x = step * (i + 0.5f);
                float dy = h * envelope[i] / max;
                paint.setColor(x <= progress * w ? playedColor : restColor);
                canvas.drawLine(x, h - dy, x, h + dy, paint);
            }
        }
        paint.setColor(cursorColor);
        canvas.drawLine(progress * w, 0, progress * w, getHeight(), paint);
    }
}
