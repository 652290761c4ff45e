/*
 * Prepares app icon bitmaps for display. getPerfectSizeIcon picks a target edge length from the
 * screen density and first reads only the image bounds from the bytes. It then decodes the image
 * shrunk by a whole-number factor toward that length, and returns null for a null array or data
 * that can't be decoded. makeRoundCorner masks a bitmap to rounded corners, and
 * drawFlagOnIconBitmap stamps a flag resource onto a copy. Every member is static and no state is
 * kept between calls.
 */
package com.miui.hybrid.accessory.sdk.icondialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.miui.hybrid.accessory.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class IconHelper {
    public static final String TAG = "IconHelper";
    /**
     * The corner radius is this fraction of the width. For example, a 136 px wide icon gets a
     * radius of (int) 20.4 = 20.
     */
    private static final float CORNER_RATIO = 0.15f;
    /**
     * Entry i here selects ICON_SIZES[i] pixels. Both arrays must keep the same length, and this
     * one must stay ascending for getDensityIndex.
     */
    private static final float DENSITY_SCALES[] = {1.5f, 2.0f, 2.75f, 3.0f, 4.0f};
    private static final int ICON_SIZES[] = {
            90,// 1.5f,
            136,// 2.0f
            168, // 2.75
            192, // 3.0
            224, // 4.0
    };

    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        int radius = (int) (bitmap.getWidth() * CORNER_RATIO);
        return makeRoundCorner(bitmap, radius);
    }

    public static Bitmap makeRoundCorner(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The new ARGB_8888 bitmap starts fully transparent, so the cut-off corners stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // The rounded rectangle must already be drawn before this mode is set. SRC_IN keeps the
        // icon's pixels only where that black shape lies.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * A copy of the icon with the flag drawn in its bottom-right corner, a quarter of its width
     * wide; the icon itself is left as it is.
     */
    public static Bitmap drawFlagOnIconBitmap(Context context, Bitmap bitmap) {
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // If the flag can't be decoded, the copy is returned with no flag on it.
        Bitmap flag = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_flag);
        if (flag != null) {
            int width = output.getWidth();
            int height = output.getHeight();
            // For example, a 136x136 icon gets the flag at (102, 102, 136, 136), a 34 px square.
            Rect dst = new Rect(width - width / 4, height - height / 4, width, height);
            new Canvas(output).drawBitmap(flag, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return output;
    }

    public static Bitmap getPerfectSizeIcon(Context context, byte[] icon) {
        if (icon == null) {
            return null;
        }

        int densityIndex = getDensityIndex(context);
        int iconSize = ICON_SIZES[densityIndex];

        return decodeSampledBitmap(icon, iconSize);
    }

    // Index of the density scale nearest to the display density.
    private static int getDensityIndex(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        if (density <= DENSITY_SCALES[0]) {
            return 0;
        }

        for (int i = 1; i < DENSITY_SCALES.length; i++) {
            if (density <= DENSITY_SCALES[i]) {
                // On a tie the lower scale wins. Density 2.375 is 0.375 from both 2.0 and 2.75, so
                // this returns 1, while density 2.5 returns 2.
                if (DENSITY_SCALES[i] - density < density - DENSITY_SCALES[i - 1]) {
                    return i;
                } else {
                    return i - 1;
                }
            }
        }

        // Any density above 4.0 uses the largest size, 224 px.
        return DENSITY_SCALES.length - 1;
    }

    private static Bitmap decodeSampledBitmap(byte[] data, int reqSize) {
        Pair<Integer, Integer> size = getImageBounds(data);
        if (size == null) {
            return null;
        }

        // The bounds pass read its own stream, so a fresh stream over the same bytes is needed
        // here.
        InputStream is = new ByteArrayInputStream(data);
        int width = size.first;
        int height = size.second;

        Bitmap bm;
        if (width == reqSize && height == reqSize) {
            bm = BitmapFactory.decodeStream(is, null, null);
        } else {
            int originSize = Math.min(width, height);
            // Integer division floors the factor. For example, a 500x400 image with reqSize 136
            // gives 400 / 136 = 2.
            int inSampleSize = originSize / reqSize;
            // A factor of 0 is replaced with 1, so smaller images decode at full size and are not
            // scaled up.
            if (inSampleSize == 0) {// if reqSize > originSize
                inSampleSize = 1;
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = inSampleSize;
            bm = BitmapFactory.decodeStream(is, null, opts);
        }
        return bm;
    }

    private static Pair<Integer, Integer> getImageBounds(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With this flag set, only outWidth and outHeight are filled and no pixels are decoded.
        opts.inJustDecodeBounds = true;
        InputStream is = new ByteArrayInputStream(data);
        BitmapFactory.decodeStream(is, null, opts);
        // A zero dimension means the bytes could not be read as an image, so the caller gets null.
        if (opts.outWidth == 0 || opts.outHeight == 0) {
            return null;
        }

        return new Pair<Integer, Integer>(opts.outWidth, opts.outHeight);
    }
}
