/*
 * Turns another package's launcher icon into a 64-bit average hash. computeHash loads the icon
 * through loadDrawable and rasterises it with toBitmap. It then shrinks it to 8x8, converts each
 * pixel to grayscale and marks each pixel as at or above the mean. The 64 bits are packed four at
 * a time into hex digits through binaryToChar. Any exception is logged and yields null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

public final class IconHashCalculator {
    // Average hash of the app icon: 8x8 grayscale thumbnail, one bit per pixel, as 16 hex chars
    public static String computeHash(PackageInfo packageInfo, Context context) {
        String hash = null;
        try {
            // A drawable that is not a BitmapDrawable is first drawn onto a bitmap.
            Drawable icon = loadDrawable(packageInfo, context);
            if (icon != null) {
                // Filtered scaling reduces the icon to 64 pixels whatever its original size.
                Bitmap bitmap = Bitmap.createScaledBitmap(toBitmap(icon), 8, 8, true);
                int width = 8;
                int height = 8;
                int[] pixels = new int[(width * height)];
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        int pixel = bitmap.getPixel(x, y);
                        // Luma from the packed ARGB int: low byte blue times 0.11, next green
                        // times 0.59, next red times 0.3. For example red 200, green 100, blue 50
                        // gives 60 + 59 + 5.5 = 124.5, stored as 124. The index x*height+y stores
                        // the image column by column.
                        pixels[(x * height) + y] = (int) ((((double) (pixel & 255)) * 0.11d) + ((((double) ((pixel >> 8) & 255)) * 0.59d) + (((double) ((pixel >> 16) & 255)) * 0.3d)));
                    }
                }
                float avgPixel = 0.0f;
                for (int i = 0; i < pixels.length; i++) {
                    avgPixel += (float) pixels[i];
                }
                // The mean is truncated to an int before comparing, so a uniformly coloured icon
                // puts every pixel at or above it and hashes to sixteen 'f' characters.
                int avg = (int) (avgPixel / ((float) pixels.length));
                int[] comps = new int[(width * height)];
                for (int i = 0; i < comps.length; i++) {
                    if (pixels[i] >= avg) {
                        comps[i] = 1;
                    } else {
                        comps[i] = 0;
                    }
                }
                StringBuffer hashHex = new StringBuffer();
                for (int i = 0; i < comps.length; i += 4) {
                    // Four consecutive bits weighted 8, 4, 2, 1 make one hex digit; bits 1,0,1,1
                    // give 11, which becomes 'b'. Sixteen groups give a 16-character string, two
                    // per image column, top four rows first.
                    hashHex.append(binaryToChar((((comps[i] * ((int) Math.pow(2.0d, 3.0d))) + (comps[i + 1] * ((int) Math.pow(2.0d, 2.0d)))) + (comps[i + 2] * ((int) Math.pow(2.0d, 1.0d)))) + comps[i + 3]));
                }
                hash = hashHex.toString();
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return hash;
    }


    /**
     * Tries the package's own resources through a reflective getDrawableForDensity call with
     * density 640. It falls back to ApplicationInfo.loadIcon when that yields null or throws. A
     * null packageInfo or applicationInfo gives null.
     */
    private static Drawable loadDrawable(PackageInfo packageInfo, Context context) {
        Drawable drawable = null;
        if (packageInfo != null) {
            if (packageInfo.applicationInfo != null) {
                try {
                    Method getDrawableForDensity;
                    Resources resources = context.getApplicationContext().createPackageContext(packageInfo.applicationInfo.packageName, 2).getResources();
                    if (!(resources == null || (getDrawableForDensity = resources.getClass().getMethod("getDrawableForDensity", new Class[]{Integer.TYPE, Integer.TYPE})) == null)) {
                        drawable = (Drawable) getDrawableForDensity.invoke(resources, new Object[]{Integer.valueOf(packageInfo.applicationInfo.icon), Integer.valueOf(640)});
                    }
                    if (drawable == null) {
                        drawable = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
                    }
                } catch (Exception e) {
                    drawable = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
                }
            }
        }
        return drawable;
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn onto a new ARGB_8888
     * bitmap of its intrinsic size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so clamping to 1 keeps createBitmap from
        // receiving a non-positive dimension.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }

    /**
     * Maps 0 to 15 to lowercase hex digits; other values give a space, which the four-bit sums in
     * computeHash never produce.
     */
    private static char binaryToChar(int binary) {
        switch (binary) {
            case 0:
                return '0';
            case 1:
                return '1';
            case 2:
                return '2';
            case 3:
                return '3';
            case 4:
                return '4';
            case 5:
                return '5';
            case 6:
                return '6';
            case 7:
                return '7';
            case 8:
                return '8';
            case 9:
                return '9';
            case 10:
                return 'a';
            case 11:
                return 'b';
            case 12:
                return 'c';
            case 13:
                return 'd';
            case 14:
                return 'e';
            case 15:
                return 'f';
            default:
                return ' ';
        }
    }
}
