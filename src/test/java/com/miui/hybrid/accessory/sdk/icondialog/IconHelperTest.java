/*
 * Exercises IconHelper on real bitmaps. PNGs of known size are decoded at two screen densities to
 * show the sample size chosen. A plain blue 136 px square is rounded and flagged, and single
 * pixels are read back to locate the changes.
 */
package com.miui.hybrid.accessory.sdk.icondialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/**
 * NATIVE graphics makes PNG encoding, decoding and drawing real, which the sizes and pixel colors
 * checked here depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconHelperTest {

    /**
     * Encodes a square of the given side in one flat color, so only its size matters to the decode
     * checks.
     */
    private static byte[] png(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void perfectSizeIconIsSampledForTheDensity() {
        Context context = RuntimeEnvironment.getApplication();
        // Density 3.0 asks for 192 px: 400 / 192 samples by 2.
        assertEquals(200, IconHelper.getPerfectSizeIcon(context, png(400)).getWidth());
        // An icon already at the asked size is decoded as it is.
        assertEquals(192, IconHelper.getPerfectSizeIcon(context, png(192)).getWidth());
        // Bytes that don't decode, and null, must both give null rather than an exception.
        assertNull(IconHelper.getPerfectSizeIcon(context, new byte[]{1, 2, 3}));
        assertNull(IconHelper.getPerfectSizeIcon(context, null));
    }

    @Test
    @Config(qualifiers = "mdpi")
    public void lowDensityTakesTheSmallestSize() {
        // Density 1.0 asks for 90 px: 400 / 90 samples by 4.
        assertEquals(100, IconHelper.getPerfectSizeIcon(RuntimeEnvironment.getApplication(), png(400)).getWidth());
    }

    @Test
    public void roundCornerAndFlag() {
        Bitmap icon = Bitmap.createBitmap(136, 136, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);

        Bitmap rounded = IconHelper.makeRoundCorner(icon);
        // The corner pixel is cleared while the centre and the middle of the top edge are kept, so
        // only the corners are cut.
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.BLUE, rounded.getPixel(68, 68));
        assertEquals(Color.BLUE, rounded.getPixel(68, 0));

        Bitmap flagged = IconHelper.drawFlagOnIconBitmap(RuntimeEnvironment.getApplication(), icon);
        // (130, 130) lies in the bottom-right corner, where the flag color must appear; (10, 10)
        // is outside the flag and keeps the icon color.
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), flagged.getPixel(130, 130));
        assertEquals(Color.BLUE, flagged.getPixel(10, 10));
        // The source bitmap must stay unchanged, so drawFlagOnIconBitmap draws on a new bitmap.
        assertEquals(Color.BLUE, icon.getPixel(130, 130));
    }
}
