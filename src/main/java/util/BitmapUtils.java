package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: decoding an image file no larger than needed, scaling, and compressing a
 * bitmap under a size limit (share thumbnails).
 */
public class BitmapUtils {

    /**
     * The image file decoded with the largest power-of-two sample size that keeps it at least
     * maxWidth x maxHeight (a bound of 0 or less is ignored); null when it can't be read.
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((maxWidth > 0 || maxHeight > 0)
                && (maxWidth <= 0 || bounds.outWidth / (sample * 2) >= maxWidth)
                && (maxHeight <= 0 || bounds.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap scaled by factor (its own bitmap for a factor of 1 or a null bitmap). */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        if (bitmap == null || factor <= 0 || factor == 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int h = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * The bitmap as JPEG bytes of at most maxKb kilobytes: the quality drops in steps of 10,
     * then the picture is halved until it fits. The source is recycled when recycle is set.
     */
    public static byte[] compress(Context context, Bitmap bitmap, int maxKb, boolean recycle) {
        if (bitmap == null) {
            return new byte[0];
        }
        long limit = Math.max(1, maxKb) * 1024L;
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > limit) {
            out.reset();
            if (quality > 10) {
                quality -= 10;
            } else {
                Bitmap smaller = scale(current, 0.5f);
                if (current != bitmap) {
                    current.recycle();
                }
                current = smaller;
            }
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (current.getWidth() <= 1 || current.getHeight() <= 1) {
                break;
            }
        }
        if (current != bitmap) {
            current.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
