/*
 * Keeps the last 60 volume readings and draws each as a vertical bar centred on the view's middle
 * line, the oldest at the left. Each setVolume drops the oldest reading, appends the new one after
 * clamping it, and asks for a redraw.
 */
package com.drasara.fatbird.view1.vice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.fatbird.R;

import java.util.LinkedList;

/**
 * Live sound level while recording: the latest volumes (dB) scroll from right to left as bars
 * mirrored around the centre line.
 */
public class VoiceLineView extends View {
    /**
     * Number of bars, and the fixed length of volumes.
     */
    private static final int COUNT = 60;
    private static final int DB_MIN = 0;
    private static final int DB_MAX = 100;
    /**
     * Filled with 60 zeros at construction.
     */
    private final LinkedList<Integer> volumes = new LinkedList<>();
    private Paint paint;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white_a8ff));
        paint.setStrokeWidth(getResources().getDimension(R.dimen.x2) * 2);
        for (int i = 0; i < COUNT; i++) {
            volumes.add(DB_MIN);
        }
    }

    /**
     * Silence may arrive as Integer.MIN_VALUE; values are clamped to 0..100 dB.
     */
    public void setVolume(int volume) {
        // Dropping one reading before adding one keeps exactly 60, so onDraw never sees more or
        // fewer bars.
        volumes.removeFirst();
        // Integer.MIN_VALUE becomes 0 and 130 becomes 100.
        volumes.add(Math.max(DB_MIN, Math.min(DB_MAX, volume)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight() / 2f;
        // Each bar gets an equal slot: a 600 px wide view gives 10 px per bar.
        float step = 1f * getWidth() / COUNT;
        int i = 0;
        for (int v : volumes) {
            // Bar i sits in the middle of its slot, so with 10 px slots bar 0 is at x = 5.
            float x = step * (i++ + 0.5f);
            // Half the bar's height scales with the volume, at least 1 px so silence still shows:
            // with h = 50, volume 40 gives 20 px above and below the centre.
            float dy = Math.max(1, h * (v - DB_MIN) / (DB_MAX - DB_MIN));
            canvas.drawLine(x, h - dy, x, h + dy, paint);
        }
    }
}
