/*
 * Static helpers that decode, resize, crop, round and tint Android bitmaps and write them to
 * files. Most decoders first read only the image bounds and then decode with a sample size, so the
 * full-size image is never loaded. saveCompressedUri chains the private helpers in order: it
 * decodes a downsampled bitmap from a content URI, shrinks it so its longer side fits maxSide,
 * writes it as JPEG and renames the file to carry the final size. Several methods recycle their
 * input bitmap once a new one is made, so callers must use the returned bitmap. Several
 * synchronized methods share the class lock, and most decode and scale paths catch
 * OutOfMemoryError and return null or the original bitmap instead.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具类
 */
public final class BitmapUtils {
    
    /**
     * 图片大小分界点
     */
    public static final int screenSizeBucket;
    static {
        // Runs once when the class is first loaded, so the application instance must already exist
        // by then; the bucket never changes afterwards, even if the display does.
        Context context = BrivoViaClientApplication.getInstance();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // The longer screen side picks the bucket whatever the orientation: 1080x1920 gives 1920
        // and so bucket 1280, 600x1024 gives 960, and anything under 800 gives 640.
        int size = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int bucket = size >= 1280 ? 1280 : (size >= 800 ? 960 : 640);
        screenSizeBucket = bucket;
    }

    /**
     * Writes the bitmap as PNG to the given path; IO failures are logged at debug level and are
     * not reported to the caller.
     */
    public static void saveBitmapAsPng(Bitmap result, String filename) {

        File file = new File(filename);
        try {
            // A failure to create the file is ignored here; the FileOutputStream below then either
            // creates the file itself or throws an IOException that is logged.
            file.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            Logger.debug(e);
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    Logger.debug(e);
                }
            }
        }
    }

    /**
     * 根据目标宽度及高度计算图片采样比例
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Starts at 1, meaning no downsampling, and stays there when the image already fits within
        // reqWidth by reqHeight on both sides.
        int inSampleSize = 1;
        Logger.debug("%s calculateInSampleSize: %d, %d, %d, %d", "Util#", reqWidth, reqHeight, width, height);

        /**
         *  与目标宽高进行比较以决定是否降采样
         */
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // The smaller rounded ratio is used so the decoded image stays at least about as large as
        // the request on one side; for a 4000x3000 image and a 1280x720 request the height ratio
        // is round(4.17)=4 and the width ratio round(3.125)=3, so 3 is returned.
        return inSampleSize;
    }

    /**
     * 根据resId,解析出图片
     *
     * @param res       Resources对象
     * @param resId     资源ID
     * @param reqWidth  资源可变宽度
     * @param reqHeight 资源可变高度
     * @return 如果解析发生错误，则会返回null
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {
        // Stays null if decoding throws OutOfMemoryError or the resource cannot be decoded.
        Bitmap bitmap = null;

        try {
            /**
             * 如果宽或高为0,则会以默认宽高进行解码,默认值是屏幕宽高的20%
             */
            if (reqHeight == 0 || reqWidth == 0) {
                Context context = BrivoViaClientApplication.getInstance();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display defDisplay = wm.getDefaultDisplay();
                // For example a 1080x1920 display gives a default request of 216x384; both sides
                // are replaced even if only one of them was 0.
                reqWidth = defDisplay.getWidth() / 5;
                reqHeight = defDisplay.getHeight() / 5;
            }

            // 第一次解析,不进行图片加载
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixel memory,
            // so the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);

            /**
             * 解析出图片宽度及高度
             */
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            // Unlike calculateInSampleSize this path uses only powers of two, and any image larger
            // than the request on either side is sampled at least by 2.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // Sampling doubles while both halved sides divided by it still exceed the request;
                // for 4000x3000 and a 500x400 request, 2 gives 750 and 1000, both larger, so it
                // becomes 4, where 375 is no longer above 400, and the image decodes at about
                // 1000x750.
                inSampleSize = 2;
                //采样比例每次翻倍,直到宽或高不再超过目标值
                while ((halfHeight / inSampleSize) > reqHeight
                        && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;

            /**
             * 开始图片加载
             */
            options.inJustDecodeBounds = false;
            // The same options object is reused with inJustDecodeBounds cleared, so this second
            // pass allocates a bitmap at the sampled size.
            bitmap = BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught; it is logged and the method returns null.
            Logger.info(e);
        }

        return bitmap;
    }

    /**
     * 根据文件路径及指定显示大小,压缩并加载图片
     *
     * @param filename  文件路径
     * @param reqWidth  显示宽度
     * @param reqHeight 显示高度
     * @return 有可能会返回null
     */
    public synchronized static Bitmap decodeSampledBitmapFromFile(String filename,
                                                                  int reqWidth, int reqHeight) {
        Bitmap bitmap = null;

        try {
            // 第一次解析,不加载图片
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass: reads just the image header from the file to fill outWidth and
            // outHeight for calculateInSampleSize.
            BitmapFactory.decodeFile(filename, options);
            // The sample size here follows the rounded-ratio rule, not the power-of-two loop used
            // for resources.
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            Logger.debug("%s decodeSampledBitmapFromFileName inSampleSize: %d", "Util#", options.inSampleSize);
            // 第二次解析,进行图片加载
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filename, options);
        } catch (OutOfMemoryError e) {
            // An out-of-memory error in either pass leaves bitmap null, which is then returned.
            Logger.debug(e);
        }

        return bitmap;
    }

    /**
     * 根据文件路径及指定显示大小,压缩并加载图片，该方法低内存消耗，使用系统回收方法 ,
     * 注意可能导致出现在位图为空的情况，调用方需要进行空值处理
     *
     * @param filename  文件路径
     * @param reqWidth  显示宽度
     * @param reqHeight 显示高度
     * @return 有可能会返回null
     */
    public synchronized static Bitmap decodeSampledBitmapFromFileLowMemory(String filename,
                                                                  int reqWidth, int reqHeight) {
        Bitmap bitmap = null;

        try {
            // 第一次解析,不加载图片
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Same two-pass flow as decodeSampledBitmapFromFile; only the options for the second
            // pass differ.
            BitmapFactory.decodeFile(filename, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            Logger.debug("%s decodeSampledBitmapFromFileName inSampleSize: %d", "Util#", options.inSampleSize);
            // 第二次解析,进行图片加载
            options.inJustDecodeBounds = false;
            // RGB_565 keeps colour at half the memory of ARGB_8888, but drops the alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // These two flags are decoder hints about reclaimable pixel memory; they leave the
            // sample size and the RGB_565 config set above unchanged.
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(filename, options);
        } catch (OutOfMemoryError e) {
            Logger.debug(e);
        }

        return bitmap;
    }

    /**
     * 生成圆角图片
     *
     * @param width  新图片宽度
     * @param height 新图片高度
     */
    public synchronized static Bitmap createRoundCornerBitmap(Bitmap bitmap, int width, int height) {

        /**
         * 判断需要的宽高是否为0,如果为0则,取源图宽高作为新图片宽高
         */
        if (width == 0) {
            // A width or height of 0 keeps that dimension of the source; otherwise the whole
            // source is stretched into width x height, so differing proportions distort it.
            width = bitmap.getWidth();
        }
        if (height == 0) {
            height = bitmap.getHeight();
        }

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect drt = new Rect(0, 0, width, height);

        Logger.debug("%s createRoundCornerBitmap: %d,%d ", "Util#", bitmap.getWidth(), bitmap.getHeight());

        Bitmap roundedCornersBitmap = null;
        /**
         * 创建失败(OOM)时返回原图
         */
        try {
            // The new bitmap uses ARGB_8888 so the area outside the rounded rectangle can stay
            // transparent.
            roundedCornersBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            Logger.debug(e);
            // On OOM the untouched source is returned, so the result may be the same object as the
            // input and not a rounded copy.
            return bitmap;
        }
        Canvas canvas = new Canvas(roundedCornersBitmap);

        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
        // smoothing both the corner curve and the scaled image.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The corner radius is a fixed 10 pixels and is not converted from dp.
        final int roundPx = 10;
        RectF rectF = new RectF(drt);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was already drawn, so the
        // mask must be drawn first; drawing the image first would leave a plain rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // src covers the whole source and drt the whole target, so the entire image is scaled into
        // the new size.
        canvas.drawBitmap(bitmap, src, drt, paint);

        return roundedCornersBitmap;
    }

    /**
     * 按目标尺寸缩放源图(不切割)
     *
     * @param dstSize   目标尺寸,限制缩放图片的宽或高最大不可以超过此值
     * @param srcBitmap 源图
     */
    public synchronized static Bitmap scaleToRect(Rect dstSize, Bitmap srcBitmap) {
        // Delegates to the fit branch of scaleOrCropBitmap, so srcBitmap may be recycled and only
        // the returned bitmap should be used.
        return scaleOrCropBitmap(srcBitmap, false, dstSize.width(), dstSize.height());
    }

    /**
     * 切割或缩放图片大小,切割按照居中保留,而缩放按照适应窗口保留
     *
     * @param bmp           原始图片
     * @param isCropped     是否进行切割,同时允许缩放
     * @param reqWidth      目标宽度
     * @param reqHeight     目标高度
     */
    public static Bitmap scaleOrCropBitmap(Bitmap bmp, boolean isCropped, int reqWidth, int reqHeight) {
        // result starts as the input so that, when no scaling is needed or an OutOfMemoryError
        // interrupts the work, a bitmap that has not been recycled is still returned.
        Bitmap result = bmp;

        try {
            if (isCropped) {
                // Crop mode first scales to exactly reqWidth keeping the aspect ratio; for example
                // 800x600 with reqWidth 400 gives ratio 0.5 and a 400x300 copy, and the original
                // is recycled.
                if (reqWidth != bmp.getWidth()) {
                    float editRatio = (float) reqWidth / bmp.getWidth();
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bmp, reqWidth, (int) (editRatio * bmp.getHeight()), true);
                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    bmp = newBitmap;
                    result = bmp;
                }

                //如果缩放后的高度大于期望的高度,则向上下两边切割
                if (bmp.getHeight() > reqHeight) {
                    // Continuing the example with reqHeight 200, the top offset is (300-200)/2 =
                    // 50, so rows 50 to 249 are kept and the scaled copy is recycled; an image no
                    // taller than reqHeight is returned as is, without padding.
                    result = Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - reqHeight) / 2, reqWidth, reqHeight);
                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }
                } else {
                    result = bmp;
                }
            } else {
                // Fit mode changes nothing when the height already equals reqHeight, even if the
                // width exceeds reqWidth, and then returns bmp itself.
                if (reqHeight != bmp.getHeight()) {
                    // First try scaling to reqHeight: the width that keeps the aspect ratio is
                    // reqHeight/height*width, truncated.
                    int newWidth = (int) (reqHeight / (float) bmp.getHeight() * bmp.getWidth());
                    //如果缩放后的宽度大于期望宽度,则按照期望宽度缩放
                    if (newWidth > reqWidth) {
                        float editRatio = (float) reqWidth / bmp.getWidth();
                        result = Bitmap.createScaledBitmap(bmp, reqWidth, (int) (editRatio * bmp.getHeight()), true);
                        // The source is kept when editRatio is 1, since the width is unchanged and
                        // the scaled result may be the very same object as bmp.
                        if (editRatio != 1f) {
                            if (!bmp.isRecycled()) {
                                bmp.recycle();
                            }
                        }
                    } else {
                        result = Bitmap.createScaledBitmap(bmp, newWidth, reqHeight, true);
                        if (!bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.debug(e);
        }

        // The result may be the input, a scaled copy or a cropped copy, and the input may already
        // be recycled, so callers must switch to this value.
        return result;
    }


    // a copy of bmp scaled to width x height; bmp itself is kept
    public static Bitmap scaleBitmap(Bitmap bmp, int width, int height) {
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }

    /**
     * 回收Bitmap空间
     *
     * @param bitmap 图片原图
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, so calling this twice on the same bitmap
        // does nothing the second time.
        if ((bitmap != null) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 创建以当前时间命名的图片缓存目录
     *
     * @param context 上下文实例
     * @return 创建的目录
     */
    public static File createImageCacheDir(Context context) {
        String filePath = AppUtils.getExternalDir(context, "image")
                .getAbsolutePath();
        // Each call makes a directory named by the current time in milliseconds, so two calls
        // within the same millisecond return the same directory.
        File cacheDir = new File(filePath + File.separator + System.currentTimeMillis());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * 保存经过前端压缩的pic/photo图片
     *
     * @return 保存后的文件路径(带宽高后缀),失败时返回null
     */
    public static String saveCompressedUri(Context context, Uri fileUri, File saveFile, int maxSide) {
        // The decode is sampled against maxSide wide and a 16:9 height, so the bitmap is only
        // roughly sized before the exact scale below.
        Bitmap source = decodeSampledBitmapFromUri(context, fileUri, maxSide);
        if (source != null) {
            // Scales so the longer side is at most maxSide; this returns source itself when no
            // scaling is needed, or null if the new bitmap could not be allocated.
            Bitmap result = scaleBitmapToMaxSide(source, maxSide);
            if (result != null) {
                int height = result.getHeight();
                int width = result.getWidth();
                // Width and height are captured first for the file-name suffix, because
                // compressBitmapToJpegFile recycles result.
                boolean isCompressSucessful = compressBitmapToJpegFile(result, saveFile);

                // The isRecycled checks matter because result is already recycled by the
                // compressor and may be the same object as source.
                if (!source.isRecycled()) {
                    source.recycle();
                }
                if (!result.isRecycled()) {
                    result.recycle();
                }

                if (isCompressSucessful) {
                    // The saved file is renamed to carry its final size, for example photo.jpg
                    // becomes photo.jpg_1280x720; if the rename fails null is returned although
                    // the JPEG was written.
                    String compatibleFileName = saveFile.getAbsolutePath() + "_" + width + "x" + height;
                    File compatibleFile = new File(compatibleFileName);
                    if (saveFile.renameTo(compatibleFile)) {
                        return compatibleFile.getAbsolutePath();
                    }
                }
            }
        }

        // Null covers each failure: no decodable image, allocation failure while scaling, a write
        // error or a failed rename.
        return null;
    }

    /**
     * 从URI中解码获取Bitmap节省内存
     *
     * @param context   上下文
     * @param uri       内容提供者的URI
     * @param maxWidth  期望Bitmap的最大宽度
     * @return 返回解码后的Bitmap,可能会返回null
     */
    private static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int maxWidth) {
        Bitmap ret = null;
        InputStream inputStream = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            // This stream is used for the full decode below; readUriImageOptions opens and closes
            // its own stream for the bounds pass, since a stream already read cannot be decoded
            // again from its start.
            inputStream = contentResolver.openInputStream(uri);

            BitmapFactory.Options options = readUriImageOptions(context, uri);
            if (options != null) {
                // The height target is maxWidth/1.778 rounded, for example 1280 gives 720, so the
                // image is compared against a landscape box of that size.
                options.inSampleSize = calculateInSampleSize(options, maxWidth,
                        Math.round(maxWidth / 1.778f));

                // readUriImageOptions already cleared inJustDecodeBounds, so this call allocates
                // the bitmap.
                ret = BitmapFactory.decodeStream(inputStream, null, options);
            }
        } catch (Exception e) {
            //ignore, 返回null
        } catch (OutOfMemoryError ex) {
            //ignore, 返回null
        } finally {
            // Any exception or OutOfMemoryError leaves ret null, and the stream is closed on every
            // path.
            IoUtils.closeQuietly(inputStream);
        }

        return ret;
    }

    /**
     * 读取URI中的图片大小
     *
     * @param context 上下文
     * @param uri     uri地址
     * @return 格式解码对象
     */
    public static BitmapFactory.Options readUriImageOptions(Context context, Uri uri) {
        InputStream inputStream = null;
        BitmapFactory.Options options = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();

            inputStream = contentResolver.openInputStream(uri);

            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // Only the header is read: outWidth and outHeight are filled and no pixel memory is
            // allocated.
            BitmapFactory.decodeStream(inputStream, null, options);

            // The flag is cleared before returning so the caller can pass these options straight
            // to a full decode.
            options.inJustDecodeBounds = false;
        } catch (Exception e) {
            //ignore
        } finally {
            IoUtils.closeQuietly(inputStream);
        }

        // Null means resolving or opening the URI threw before the options were created.
        return options;
    }

    /**
     * 将Bitmap缩放为maxSide指定大小的图片
     *
     * @param bm       期望缩放的Bitmap
     * @param maxSide 缩放后，图片最大边长
     * @return 缩放后的图片,无需缩放时返回原图,创建失败时可能返回null
     */
    private static Bitmap scaleBitmapToMaxSide(Bitmap bm, int maxSide) {
        final float initWidth = bm.getWidth();
        final float initHeight = bm.getHeight();

        Bitmap result = null;
        float ratio = 1.0f;
        int newWidth;
        int newHeight;

        // The longer side decides the scale; a square image takes the height branch, which gives
        // the same result.
        if (initWidth > initHeight) {
            if (initWidth > maxSide) {
                ratio = (float) maxSide / initWidth;
                newWidth = maxSide;
                // Example: 4000x3000 with maxSide 1280 gives ratio 0.32 and a 1280x960 target.
                newHeight = (int) (initHeight * ratio);
            } else {
                newWidth = (int) initWidth;
                newHeight = (int) initHeight;
            }
        } else {
            if (initHeight > maxSide) {
                ratio = (float) maxSide / initHeight;
                newHeight = maxSide;
                newWidth = (int) (initWidth * ratio);
            } else {
                newWidth = (int) initWidth;
                newHeight = (int) initHeight;
            }
        }

        // A ratio of 1 means the image already fits, and bm is returned untouched.
        if (ratio != 1.0f) {
            try {
                result = Bitmap.createBitmap(newWidth, newHeight, bm.getConfig());
                Canvas canvas = new Canvas(result);
                // Scaling the canvas and drawing at the origin produces the scaled image; the null
                // paint means no filtering is applied.
                canvas.scale(ratio, ratio);
                canvas.drawBitmap(bm, 0, 0, null);
            } catch (OutOfMemoryError error) {
                //创建此图片OOM
            }
            // If allocation failed, result is still null and so is the returned value; bm itself
            // is not recycled here.
            bm = result;
        }

        return bm;
    }

    /**
     * 将Bitmap压缩为JPG图片写入文件
     *
     * @param bm        源Bitmap
     * @param resultFile 写入结果文件
     * @return true: 压缩成功, false: 压缩失败
     */
    private static boolean compressBitmapToJpegFile(Bitmap bm, File resultFile) {
        boolean ret = false;

        if (bm != null && resultFile != null) {
            // An existing file is deleted first so the stream writes a fresh file.
            if (resultFile.exists()) {
                resultFile.delete();
            }
            // ret is set before writing and reset only if opening the stream, compressing or
            // flushing throws.
            ret = true;

            BufferedOutputStream outputStream = null;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                // JPEG at quality 60; any alpha channel of the bitmap is dropped in the file.
                bm.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                outputStream.flush();
            } catch (Exception e) {
                ret = false;
            } finally {
                IoUtils.closeQuietly(outputStream);
            }

            // bm is recycled after both success and failure, so callers must not draw it
            // afterwards.
            if (!bm.isRecycled()) {
                bm.recycle();
            }
        }

        return ret;
    }

    /**
     * 根据Bitmap的色调对目标Bitmap染色
     *
     * @param refer Bitmap的数据源
     * @param dst   需要染色的位图
     */
    public static Bitmap tintByDominantHue(Bitmap refer, Bitmap dst) {
        int w = refer.getWidth();
        int h = refer.getHeight();
        int[] pixels = new int[w * h];
        // All pixels of refer are copied into one array of w*h entries, which
        // DominantColorExtractor analyses.
        refer.getPixels(pixels, 0, w, 0, 0, w, h);

        DominantColorExtractor extractor = new DominantColorExtractor(pixels);
        // colors[0] is taken as the dominant colour; its HSV value is computed on first use and
        // stored on the ColorInfo so later reads reuse it.
        ColorInfo dominateColor = extractor.colors[0];
        if (dominateColor.hsv == null) {
            dominateColor.hsv = new float[3];
            Color.RGBToHSV(dominateColor.red, dominateColor.green, dominateColor.blue, dominateColor.hsv);
        }

        float[] hsv = dominateColor.hsv;


        Bitmap outputBitmap = Bitmap.createBitmap(dst.getWidth(),
                dst.getHeight(), dst.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();

        // delta is the dominant hue, 0 to 360 degrees from RGBToHSV, minus 220; it is then clamped
        // to -180..180 and turned into radians, so hue 300 gives 80 degrees, about 1.396 radians.
        float delta = hsv[0] - 220;

        List<ColorMatrix> matrixList = new ArrayList<ColorMatrix>();
        ColorMatrix colorMatrix = new ColorMatrix();
        float degree = Math.min(180, Math.max(-180, delta));
        degree = degree / 180 * (float) Math.PI;

        // When the dominant hue is exactly 220 the matrix stays the identity and dst is copied
        // unchanged.
        if (degree != 0) {
            float cos = (float) Math.cos((double) degree);
            float sin = (float) Math.sin((double) degree);
            // The 4x5 matrix rotates hue by degree while keeping luminance, using the luma weights
            // 0.213, 0.715 and 0.072 for red, green and blue; the alpha row stays identity.
            float[] mat = new float[]{0.213F + 0.787F * cos + sin * -0.213F, -0.715F * cos + 0.715F + -0.715F * sin,
                    -0.072F * cos + 0.072F + 0.928F * sin, 0.0F, 0.0F, 0.213F + cos * -0.213F + 0.143F * sin,
                    0.28500003F * cos + 0.715F + 0.14F * sin, -0.072F * cos + 0.072F + -0.283F * sin, 0.0F, 0.0F,
                    0.213F + cos * -0.213F + -0.787F * sin, -0.715F * cos + 0.715F + sin * 0.715F,
                    sin * 0.072F + (cos * 0.928F + 0.072F), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.0F};
            ColorMatrix m = new ColorMatrix(mat);
            matrixList.add(m);
        }

        // The list holds at most one matrix, and postConcat onto the identity yields that matrix
        // unchanged.
        for (ColorMatrix matrix : matrixList) {
            colorMatrix.postConcat(matrix);
        }

        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // dst is drawn through the filter into a new bitmap with its own size and config; neither
        // input is modified or recycled.
        canvas.drawBitmap(dst, new Matrix(), paint);
        return outputBitmap;
    }
}
