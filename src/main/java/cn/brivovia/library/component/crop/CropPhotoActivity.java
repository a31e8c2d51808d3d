/*
 * Lets the user crop the image named by the intent's data URI and writes the crop as a JPEG to the
 * URI given in MediaStore.EXTRA_OUTPUT. onCreate reads the aspect ratio and maximum output size
 * from the extras, decodes a downsampled bitmap, sizes the crop frame from the screen and gives
 * the bitmap to the crop image view, which holds a reference to the frame view. Tapping done takes
 * the cropped bitmap from that view and passes a CropSaveTask built from the activity and bitmap
 * to CameraUtil.runWithProgress. saveCroppedImage scales the crop, writes it, copies EXIF
 * orientation, sets the result and finishes. Failures are reported as result code 404 with the
 * throwable in the "error" extra.
 */
package cn.brivovia.library.component.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jiuyou.gx.R;

import unnamed.CropSaveTask;
import unnamed.CropResultRunnable;
import unnamed.CameraUtil;
import unnamed.LifecycleActivity;
import unnamed.Logger;
import unnamed.BitmapUtils;

public class CropPhotoActivity extends LifecycleActivity implements View.OnClickListener {
    private static final boolean isLegacySdk = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1;
    private final Handler handler = new Handler();

    private ClipSquareView clipView;
    private ClipSquareImageView clipImageView;
    private TextView doneButton;
    private TextView cancelButton;
    /**
     * Power-of-two downsampling factor chosen by computeSampleSize for the full decode; 1 means
     * full size.
     */
    private int sampleSize;
    private Bitmap sourceBitmap;
    private Uri sourceUri;
    private Uri outputUri;
    /**
     * Upper bounds for the saved image, taken from the "max_x" and "max_y" extras and 1024 when
     * those are absent; saveCroppedImage scales larger crops down to fit them.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Crop frame ratio from the extras; Bundle.getFloat yields 0 for a missing key, and both stay
     * 0 when there are no extras.
     */
    private float aspectX;
    private float aspectY;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_photo_layout);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);

            aspectX = extras.getFloat("aspect_x");
            aspectY = extras.getFloat("aspect_y");
            maxWidth = extras.getInt("max_x", 1024);
            maxHeight = extras.getInt("max_y", 1024);
        }

        sourceUri = intent.getData();
        InputStream stream = null;
        if (sourceUri != null) {
            try {
                stream = getContentResolver().openInputStream(sourceUri);
                // Decode an input stream into a bitmap.
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight without allocating pixels, so
                // the sample size can be picked before the real decode.
                decodeOptions.inJustDecodeBounds = true;
                // Bitmap not create
                BitmapFactory.decodeStream(stream, null, decodeOptions);

                sampleSize = computeSampleSize(decodeOptions.outWidth, decodeOptions.outHeight);

                // Set options
                decodeOptions.inSampleSize = this.sampleSize;
                decodeOptions.inJustDecodeBounds = false;

                // The bounds pass has already read from this stream, so the full decode needs a
                // fresh stream that starts at the beginning.
                CameraUtil.closeQuietly(stream);
                stream = getContentResolver().openInputStream(sourceUri);
                sourceBitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);
            } catch (IOException e) {
                Logger.d("ImageCrop#Error reading image#" + e);
                // The error result is set but onCreate carries on; sourceBitmap stays null, so the
                // activity finishes after the views are wired.
                setErrorResult(e);
            } catch (OutOfMemoryError e) {
                Logger.d("ImageCrop#OOM reading image# exception:" + e);
                setErrorResult(e);
            } finally {
                CameraUtil.closeQuietly(stream);
            }
        }

        // Prepare Views
        clipImageView = (ClipSquareImageView) findViewById(R.id.clipSquareIV);
        // Crop Rect
        clipView = (ClipSquareView) findViewById(R.id.clipViewPort);
        // Set Ratio
        clipView.aspectX = aspectX;
        clipView.aspectY = aspectY;
        // Compute Crop Rect
        DisplayMetrics displayMetrics = clipView.getResources().getDisplayMetrics();
        int outMetricsWidth = displayMetrics.widthPixels;
        int outMetricsHeight = displayMetrics.heightPixels;
        // The frame spans the shorter screen side minus a 2-pixel margin at each end and is
        // centred along the longer side. For a 1080x1920 portrait screen and a 1:1 ratio,
        // cropWidth and cropHeight are 1076 and the rect is (2, 422, 1078, 1498); on a 1920x1080
        // landscape screen it is (422, 2, 1498, 1078).
        boolean orientationPortrait = outMetricsWidth <= outMetricsHeight;
        int cropWidth, cropHeight, left, top;
        if (orientationPortrait) {
            cropWidth = outMetricsWidth - 4;
            cropHeight = (int) (cropWidth * clipView.aspectY / clipView.aspectX);
        } else {
            cropWidth = outMetricsHeight - 4;
            cropHeight = (int) (cropWidth * clipView.aspectY / clipView.aspectX);
        }
        left = orientationPortrait ? 2 : (outMetricsWidth - cropWidth) / 2;
        top = orientationPortrait ? (outMetricsHeight - cropHeight) / 2 : 2;

        int right = orientationPortrait ? 2 + cropWidth : left + cropWidth;
        int bottom = orientationPortrait ? top + cropHeight : 2 + cropHeight;

        clipView.clipRect.set(left, top, right, bottom);

        // Gives the image view a reference to the frame view whose clipRect was just set.
        clipImageView.cropView = clipView;

        doneButton = (TextView) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        // The buttons are wired before this check, so a failed decode still leaves the views set
        // up; finishing here keeps any 404 result set above.
        if (sourceBitmap == null) {
            finish();
            return;
        }
        if (isFinishing()) {
            return;
        }
        clipImageView.setImageBitmap(sourceBitmap);
    }

    /**
     * Returns 1 unless a side exceeds 1024; otherwise it doubles the factor until half of each
     * side, divided by the factor, is below 1024. For 4000x3000 the halves are 2000 and 1500;
     * 1500/1 >= 1024 gives 2, then 1000 and 750 are both below 1024, so it returns 2 and the
     * decode is 2000x1500. For 1500x800 the halves are 750 and 400, so the factor stays 1.
     */
    private static int computeSampleSize(int outWidth, int outHeight) {
        int photoSize = 1;
        if ((outHeight > 1024) || (outWidth > 1024)) {
            int matrixHeight = outHeight / 2;
            int matrixWidtd = outWidth / 2;
            while ((matrixHeight / photoSize >= 1024) || (matrixWidtd / photoSize >= 1024)) {
                photoSize *= 2;
            }
        }
        return photoSize;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory at once instead of waiting for garbage collection;
        // clearing the field keeps later code from touching the recycled bitmap.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    private void setErrorResult(Throwable throwable) {
        // Result code 404 marks failure; the throwable travels as a Serializable extra under
        // "error".
        setResult(404, new Intent().putExtra("error", throwable));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // A null crop ends the activity without setting a result here.
                Bitmap bitmap = clipImageView.getCroppedBitmap();
                if (bitmap != null) {
                    CameraUtil.runWithProgress(this, getResources().getString(R.string.crop_saving), new CropSaveTask(this, bitmap), handler);
                } else {
                    finish();
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    /**
     * When no output URI was given, the method only posts the runnable and finishes. Otherwise a
     * crop that is larger than maxWidth or maxHeight in either dimension is scaled into a maxWidth
     * x maxHeight rectangle before it is written.
     */
    public static void saveCroppedImage(CropPhotoActivity cropPhotoActivity, Bitmap bitmap) {
        if (cropPhotoActivity.outputUri != null) {
            ContentResolver resolver = cropPhotoActivity.getContentResolver();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > cropPhotoActivity.maxWidth || height > cropPhotoActivity.maxHeight) {
                Bitmap scaledRect = BitmapUtils.scaleToRect(new Rect(0, 0, cropPhotoActivity.maxWidth, cropPhotoActivity.maxHeight), bitmap);
                bitmap = scaledRect;
            }
            if (bitmap != null) {
                OutputStream outputStream = null;
                boolean saveFailed = false;
                // The reported width and height are those of the bitmap actually written, after
                // any scaling.
                int resultWidth = bitmap.getWidth();
                int resultHeight = bitmap.getHeight();
                try {
                    outputStream = resolver.openOutputStream(cropPhotoActivity.outputUri);
                    // If the resolver returns a null stream, compression is skipped without
                    // marking a failure, so RESULT_OK is still set.
                    if (outputStream != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    }
                } catch (IOException e) {
                    saveFailed = true;
                    cropPhotoActivity.setErrorResult(e);
                    Logger.d("ImageCrop#Cannot open file:" + cropPhotoActivity.outputUri + " # " + e);
                } catch (OutOfMemoryError e) {
                    saveFailed = true;
                    cropPhotoActivity.setErrorResult(e);
                    Logger.d("ImageCrop#Cannot open file:" + cropPhotoActivity.outputUri + " # " + e);
                } finally {
                    CameraUtil.closeQuietly(outputStream);
                }
                // EXIF orientation is copied from the source file to the output file only on
                // GINGERBREAD_MR1 and later.
                if (!isLegacySdk) {
                    File sourcePath = CameraUtil.getFileFromUri(resolver, cropPhotoActivity.sourceUri);
                    File outputPath = CameraUtil.getFileFromUri(resolver, cropPhotoActivity.outputUri);
                    CameraUtil.copyExifOrientation(sourcePath, outputPath);
                }
                Intent intent = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropPhotoActivity.outputUri).putExtra("width", resultWidth).putExtra("height", resultHeight);
                // RESULT_OK is only set when the catch blocks above recorded no error result.
                if (!saveFailed) {
                    cropPhotoActivity.setResult(Activity.RESULT_OK, intent);
                }
            }

        }
        // The runnable is posted and finish() is called on every path, including when nothing was
        // written.
        cropPhotoActivity.handler.post(new CropResultRunnable(cropPhotoActivity, bitmap));
        cropPhotoActivity.finish();
    }
}
