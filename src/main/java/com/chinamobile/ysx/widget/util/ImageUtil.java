package com.chinamobile.ysx.widget.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class ImageUtil {

    /**
     * Decodes the image at uri so that it fits in a size x size square, sampling down by powers
     * of two; with exact set it is then scaled to touch that square. Null if it cannot be read.
     */
    public static Bitmap translateImageAsSmallBitmapInArea(Context context, Uri uri, int size, boolean exact) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // This first pass reads only the size, without allocating pixels.
            opt.inJustDecodeBounds = true;
            decode(context, uri, opt);
            if (opt.outWidth <= 0 || opt.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // For example, with 4000 px and size 1000, the sample goes 1, 2, 4 and stops there,
            // since 4000/8 = 500 < 1000. That decodes to 1000 px.
            while (Math.max(opt.outWidth, opt.outHeight) / (sample * 2) >= size) {
                sample *= 2;
            }
            // The options are fresh because inJustDecodeBounds must be off to get pixels.
            opt = new BitmapFactory.Options();
            opt.inSampleSize = sample;
            Bitmap bitmap = decode(context, uri, opt);
            if (bitmap == null || !exact) {
                return bitmap;
            }
            // This scales up as well as down. For example, 1000x500 with size 800 gives 800x400.
            float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Math.max(1, ...) keeps a very thin image at least 1 px wide and tall.
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opt) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, opt);
        }
    }
}
