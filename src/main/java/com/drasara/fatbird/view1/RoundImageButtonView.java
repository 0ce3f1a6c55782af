/*
 * Shows the view's image clipped to the largest circle that fits its bounds, and can draw a white
 * ring on that circle's edge. Each onDraw rebuilds the circle path from the current size, clips
 * the image to it, then draws the ring if setHasBorder turned it on.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle, with an optional white ring.
 */
public class RoundImageButtonView extends ImageView {
    /**
     * Reused on every draw and reset first, so a size change only alters the circle it holds.
     */
    private Path path = new Path();
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBorder = false;

    public RoundImageButtonView(Context context) {
        this(context, null);
    }

    public RoundImageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The ring is 2 dp wide, so at density 2 it is 4 px.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    /**
     * Takes a Drawable despite its name and only passes it to setImageDrawable.
     */
    public void setImageBitmap(Drawable drawable) {
        setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The smaller half-side is the radius, so a 100 x 60 view gets centre (50, 30) and radius
        // 30.
        float radius = Math.min(cx, cy);
        path.reset();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        // The save and restore keep the clip to the image alone, so the ring outside is not cut.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        // The ring is drawn half a stroke inside the radius so all of it stays in the circle: a 4
        // px stroke on radius 30 is centred at 28 and covers 26 to 30.
        if (hasBorder)
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}
