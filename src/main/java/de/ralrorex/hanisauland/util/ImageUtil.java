/*
 * Decodes a drawable resource into a mutable RGB_565 bitmap at its stored pixel size, then scales
 * it to the requested width and height and logs the result's size in kilobytes.
 */
package de.ralrorex.hanisauland.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class ImageUtil {

    private static Bitmap scaleBitmap(Bitmap originalBmp, int finalWidth, int finalHeight) {

        Bitmap scaledBmp = Bitmap.createScaledBitmap(originalBmp, finalWidth, finalHeight, true);
        Log.d("ImageUtil", " Bild größe:: " + (scaledBmp.getByteCount() / 1000) + " kb");
        Log.d("ImageUtil", " mutable?:: " + scaledBmp.isMutable());
        return scaledBmp;
    }

    public static Bitmap getBitmap(Context context, int resource, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this only fills the options with the image size and returns
        // no bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource, options);

        // Density scaling is turned off so the image is resized once, in scaleBitmap.
        options.inScaled = false;
        options.inTempStorage = new byte[12 * 1024];
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inMutable = true;

        bitmap = BitmapFactory.decodeResource(context.getResources(), resource, options);

        return scaleBitmap(bitmap, width, height);
    }

}
