/*
 * Static helpers that turn drawables and views into ARGB_8888 bitmaps, clip a bitmap to rounded
 * corners, and shrink and recompress an image file for upload. drawableToBitamp may hand back the
 * drawable's own bitmap. The other methods build a new bitmap, or new bytes, which are null when
 * decoding fails. No state is kept between calls.
 */
package com.drasara.fatbird.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: drawable and view snapshots, rounded corners, and image bytes for upload.
 */
public class BitmapUtils {
    /** Longest side of an uploaded picture, in pixels. */
    private static final int UPLOAD_MAX_SIDE = 800;

    public static Bitmap drawableToBitamp(Drawable drawable) {
        // Returns the drawable's bitmap itself, not a copy, so changes to it also show in the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, and createBitmap rejects sizes below 1,
        // so both sides are clamped to at least one pixel.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Draws the view at its laid-out size; a view not laid out yet is measured to its wanted size first. */
    public static Bitmap convertViewToBitmap(View view) {
        // A view with no size yet is laid out at its own measured size, UNSPECIFIED in both
        // directions so nothing limits it.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Clamped to 1 because a view may still measure to zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as an opaque mask; SRC_IN then keeps the bitmap's
        // pixels only where the mask lies, leaving the corners transparent.
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** The picture file scaled down to at most UPLOAD_MAX_SIDE pixels, as PNG for .png files and JPEG otherwise. */
    public static byte[] perUploadPicBytes(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longest side fits: a 3000x2000 image needs 4 (3000/4 =
        // 750), giving about 750x500. An unreadable file reports a size of -1, which leaves sample
        // at 1 and makes the decode below return null.
        while (Math.max(options.outWidth, options.outHeight) / sample > UPLOAD_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean png = path.toLowerCase().endsWith(".png");
        // Quality 90 applies only to JPEG; PNG is lossless, ignores it and keeps transparency.
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
