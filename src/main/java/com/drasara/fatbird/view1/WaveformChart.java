/*
 * Draws one S-shaped cubic Bézier stroke from the left edge to the right edge along the vertical
 * middle. notifyDataChange stores an amplitude in vox, resets the horizontal offset x and redraws.
 * onDraw places two control points, at about a quarter and three quarters of the width, moved up
 * and down by vox and scaled so 90 units span half the height. It marks each control point with a
 * small dot, then shifts the canvas by x before stroking the curve. Each message the handler
 * receives adds 10 pixels to x and redraws, so the curve slides right.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.fatbird.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WaveformChart extends View {
    public final int max = 3;
    /**
     * init fills this with max entries, each 20.
     */
    private List<Integer> dbs = new ArrayList<>(max);
    private final int dbMax = 110;
    private final int dbMin = 20;
    private float dentistY;
    private float dentistX;
    private Paint paint;
    private int backgourd;
    private int linearWidth;
    private int linearColor;
    private Path path;
    private int startLeft;
    private int paddingLeft;
    private int startRight;
    private int paddingRight;
    private final int padding = 80;

    public WaveformChart(Context context) {
        super(context);
        init();
    }

    public WaveformChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        test();
    }

    public WaveformChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    int avgd = 0;

    int vox = 0;

    Random random = new Random();
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the view. Its
     * messages therefore run there and can safely call invalidate.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            x += 10;
            invalidate();
        }

    };

    public void notifyDataChange(int value) {
        vox = value;

        // Resetting the offset puts the new curve back at the left edge.
        x=0;
        invalidate();
    }

    private void init() {
        linearWidth = (int) getResources().getDimension(R.dimen.x2);
        paddingLeft = (int) 0;
        paddingRight = paddingLeft;
        startLeft = (int) getResources().getDimension(R.dimen.x20);
        startLeft = startRight;
        linearColor = getResources().getColor(R.color.white_ff);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(linearColor);
        paint.setStrokeWidth(linearWidth);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
        for (int i = 0; i < max; i++) {
            dbs.add(20);
        }
    }
    int oldvox;

    int x = 0;
    int y = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();


        float h = height / 2f;
        dentistX = 1.0f * (width - paddingLeft - paddingRight) / (dbs.size() * 2);
        // Pixels per unit, half the height over 90 units. For height 400, h is 200 and this is
        // about 2.22, so vox 45 moves each control point 100 pixels.
        dentistY = h / (dbMax - dbMin);
        path.reset();
        path.moveTo(-0, h);

        // For width 1080 the first control point's x is 270 + 80 = 350 and the second's is 810 -
        // 80 = 730. A positive vox lifts the first and lowers the second.
        Point point3 = new Point(1*width/4 + padding, (int) (h - vox * dentistY));
        Point point2 = new Point(3*width/4-padding, (int) (h +vox * dentistY));
        canvas.drawCircle(point3.x,point3.y,3,paint);
        canvas.drawCircle(point2.x,point2.y,3,paint);
        path.cubicTo(point3.x, point3.y, point2.x, point2.y, width, h);


        // The translation comes after the dots are drawn, so only the curve moves with x and the
        // dots stay in place.
        canvas.translate(x, 0);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private void test() {
    }
}
