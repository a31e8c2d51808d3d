/*
 * Turns an image behind a content Uri into a smaller JPEG file. compressImage decodes the image
 * with a sample size chosen from its bounds, scales it so its longer side fits the limit, writes
 * it at quality 40 and reports the final size through outSize. Any failing step, out-of-memory
 * included, makes compressImage return null. createImageFile gives a target path under the
 * tmp/image directory from StorageUtils.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ImageCompressor {
    public static final int MAX_WIDTH;
    private static Paint paint;

    static {
        MAX_WIDTH = 960;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Reads only the image bounds, then resets the flag so the same Options can drive the real
     * decode. Returns null if the stream cannot be opened, because options is created only after
     * openInputStream.
     */
    private static BitmapFactory.Options decodeBounds(Context context, Uri uri) {
        InputStream inputStream = null;
        BitmapFactory.Options options = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            options.inJustDecodeBounds = false;
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return options;
    }

    private static Bitmap decodeSampledBitmap(Context context, Uri uri, int requireWidth) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // This stream is separate from the one decodeBounds opens and closes for itself.
            inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options decodeBounds = decodeBounds(context, uri);
            if (decodeBounds != null) {
                int sampleSize = 1;
                // The height limit is the width divided by 1.778, a 16:9 frame. Example:
                // requireWidth 960 gives 540; a 4000x3000 image then gives a height ratio of
                // round(5.56) = 6 and a width ratio of round(4.17) = 4, and the smaller, 4, is
                // used.
                int round = Math.round(((float) requireWidth) / 1.778f);
                int outHeight = decodeBounds.outHeight;
                int outWidth = decodeBounds.outWidth;
                if (outHeight > round || outWidth > requireWidth) {
                    sampleSize = Math.round(((float) outHeight) / ((float) round));
                    int widthRatio = Math.round(((float) outWidth) / ((float) requireWidth));
                    // The smaller of the two ratios wins; images already within both limits keep
                    // sample size 1.
                    if (sampleSize >= widthRatio) {
                        sampleSize = widthRatio;
                    }
                }
                decodeBounds.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeStream(inputStream, null, decodeBounds);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return bitmap;
    }

    public static String compressImage(Context context, Uri uri, File file, int maxWidth, int[] outSize) {
        Bitmap decoded = decodeSampledBitmap(context, uri, maxWidth);
        if (decoded == null) {
            return null;
        }
        Bitmap scaled = scaleBitmap(decoded, maxWidth);
        if (scaled == null) {
            return null;
        }
        // The size is read before saveJpeg, which recycles the bitmap it writes.
        int height = scaled.getHeight();
        int width = scaled.getWidth();
        boolean saved = saveJpeg(scaled, file);
        // scaleBitmap may return the decoded bitmap itself, so each one is recycled only if it is
        // not already recycled.
        if (!decoded.isRecycled()) {
            decoded.recycle();
        }
        if (!scaled.isRecycled()) {
            scaled.recycle();
        }
        if (!saved) {
            return null;
        }
        // outSize must hold at least two entries: width, then height.
        outSize[0] = width;
        outSize[1] = height;
        File target = new File(file.getAbsolutePath());
        if (file.renameTo(target)) {
            return target.getAbsolutePath();
        }
        return null;
    }

    /**
     * Replaces any existing file and writes the bitmap as JPEG at quality 40, returning true only
     * if writing and flushing threw nothing. The bitmap is recycled afterwards either way, so
     * callers must not draw it again.
     */
    private static boolean saveJpeg(Bitmap bitmap, File file) {
        if (bitmap != null && file != null) {
            if (file.exists()) {
                file.delete();
            }
            boolean z = false;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bufferedOutputStream);
                bufferedOutputStream.flush();
                z = true;
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly(bufferedOutputStream);
            }
            if (bitmap.isRecycled()) {
                return z;
            }
            bitmap.recycle();
            return z;
        } else {
            return false;
        }
    }

    public static File createImageFile(Context context) {
        // The file name is the current time in milliseconds, with no extension.
        return new File(StorageUtils.getTmpDir(context, "image").getAbsolutePath() + File.separator + System.currentTimeMillis());
    }

    /**
     * Shrinks by one factor so the longer side equals maxWidth, reusing maxWidth to hold the
     * output height. Example with limit 960: 1000x750 gives factor 0.96 and 960x720, and 750x1000
     * gives 720x960. A bitmap already within the limit is returned unchanged.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float f = 1.0f;
        if (width > height) {
            if (width > maxWidth) {
                f = ((float) maxWidth) / ((float) width);
                width = maxWidth;
                maxWidth = (int) (((float) height) * f);
            } else {
                maxWidth = height;
            }
        } else if (height > maxWidth) {
            f = ((float) maxWidth) / ((float) height);
            width = (int) (((float) width) * f);
        } else {
            maxWidth = height;
        }
        if (f == 1.0f) {
            return bitmap;
        }
        try {
            Bitmap scaled = Bitmap.createBitmap(width, maxWidth, bitmap.getConfig());
            if (scaled == null) {
                return scaled;
            }
            Canvas canvas = new Canvas(scaled);
            canvas.scale(f, f);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            return scaled;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
