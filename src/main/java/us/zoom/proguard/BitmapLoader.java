package us.zoom.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

/** Decodes image files for the renderer. */
public class BitmapLoader {
    /**
     * Decodes the file at path; with scaleDown it is sampled down until it holds at most maxPixels;
     * rgb565 trades colours for half the memory. Null when the file can't be decoded.
     */
    @Nullable
    public static Bitmap decodeBitmap(String path, int maxPixels, boolean scaleDown, boolean rgb565) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (scaleDown && maxPixels > 0) {
            while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = rgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }
}
