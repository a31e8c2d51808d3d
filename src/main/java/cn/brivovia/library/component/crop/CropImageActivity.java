/*
 * Crop screen that loads the image given as the intent's data, shows it in a CropImageView and,
 * when done is tapped, writes the selected region as a JPEG to the EXTRA_OUTPUT uri. The flow runs
 * from onCreate decoding the bitmap, to CropSetupRunnable creating the crop box, to onSaveClicked
 * cutting it out, to setCropBitmap writing it and finishing. The helper runnables and listeners
 * reach this activity's private state through the static accessors. Failures are reported as
 * result code 404 with the throwable under "error".
 */
package cn.brivovia.library.component.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jiuyou.gx.R;

import unnamed.BitmapRecycleCallback;
import unnamed.BitmapUtils;
import unnamed.CameraUtil;
import unnamed.CropImageCancelClickListener;
import unnamed.CropImageSaveClickListener;
import unnamed.CropSetupRunnable;
import unnamed.LifecycleActivity;
import unnamed.Logger;
import unnamed.RecycleCropBitmapRunnable;
import unnamed.RotatedBitmap;
import unnamed.SetCropBitmapRunnable;
import unnamed.ViewTransformHelper;

/**
 * The earlier crop screen (CropIntentBuilder now starts CropPhotoActivity): the picked image with a
 * default crop box of 4/5 of its shorter side; done saves the boxed part to the EXTRA_OUTPUT uri.
 * Takes the same extras as CropPhotoActivity.
 */
public class CropImageActivity extends LifecycleActivity {
    /**
     * Created while the activity is constructed on the main thread, so everything posted to it
     * runs on the UI thread.
     */
    private final Handler handler = new Handler();
    private float aspectX;
    private float aspectY;
    /**
     * maxX and maxY stay 0 when the extras are missing, which turns off scaling in onSaveClicked.
     */
    private int maxX;
    private int maxY;
    private Uri saveUri;
    private RotatedBitmap rotateBitmap;
    private CropImageView imageView;
    /**
     * The crop box. It stays null until the setup runnable stores one through setCropHighlight,
     * and saving does nothing while it is null.
     */
    private ViewTransformHelper cropView;

    /** Adds the default crop box once the image is laid out (CropViewInitRunnable). */
    public final class HighlightSetup {
        /**
         * Gives code that holds a HighlightSetup access to the enclosing activity.
         */
        public final CropImageActivity activity = CropImageActivity.this;
    }

    /**
     * These static accessors let helper classes outside this class read and replace the activity's
     * private fields.
     */
    public static Handler getHandler(CropImageActivity activity) {
        return activity.handler;
    }

    public static CropImageView getImageView(CropImageActivity activity) {
        return activity.imageView;
    }

    public static RotatedBitmap getRotateBitmap(CropImageActivity activity) {
        return activity.rotateBitmap;
    }

    public static float getAspectX(CropImageActivity activity) {
        return activity.aspectX;
    }

    public static float getAspectY(CropImageActivity activity) {
        return activity.aspectY;
    }

    public static ViewTransformHelper getCropHighlight(CropImageActivity activity) {
        return activity.cropView;
    }

    public static void setCropHighlight(CropImageActivity activity, ViewTransformHelper cropView) {
        activity.cropView = cropView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_image_layout);
        imageView = (CropImageView) findViewById(R.id.crop_image);
        imageView.setBitmapListener(new BitmapRecycleCallback(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new CropImageCancelClickListener(this));
        findViewById(R.id.btn_done).setOnClickListener(new CropImageSaveClickListener(this));

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            aspectX = extras.getFloat("aspect_x");
            aspectY = extras.getFloat("aspect_y");
            maxX = extras.getInt("max_x");
            maxY = extras.getInt("max_y");
            // Without an output uri, setCropBitmap writes nothing and leaves the result unchanged,
            // but the screen still finishes.
            saveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
        }
        Uri sourceUri = intent.getData();
        if (sourceUri != null) {
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(sourceUri);
                // decodeStream returns null instead of throwing for data it cannot decode, which
                // leads to finish() below with no error result set.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // Wrapped with rotation 0, so the bitmap is used exactly as decoded.
                    rotateBitmap = new RotatedBitmap(bitmap, 0);
                }
            } catch (IOException e) {
                Logger.d("ImageCrop#Error reading image#" + e);
                setErrorResult(e);
            } catch (OutOfMemoryError e) {
                Logger.d("ImageCrop#OOM reading image# exception:" + e);
                setErrorResult(e);
            } finally {
                CameraUtil.closeQuietly(in);
            }
        }
        // Reached with no bitmap after a read error, an undecodable stream or a missing data uri.
        // The caller then gets the error result if one was set, or the activity's default result
        // otherwise.
        if (rotateBitmap == null) {
            finish();
            return;
        }
        imageView.setImage(rotateBitmap, true);
        // The crop box is set up only after the image has been set, with the crop_wait text shown
        // while it runs.
        CameraUtil.runWithProgress(this, getResources().getString(R.string.crop_wait), new CropSetupRunnable(this), handler);
    }

    private void setErrorResult(Throwable throwable) {
        // The throwable travels as a Serializable extra.
        setResult(404, new Intent().putExtra("error", throwable));
    }

    /** Cuts the box out of the image, scaled down to max_x x max_y when both are given, and saves it in the background. */
    public static void onSaveClicked(CropImageActivity activity) {
        if (activity.cropView == null || activity.rotateBitmap == null || activity.rotateBitmap.bitmap == null) {
            return;
        }
        Rect r = new Rect();
        // The box's source rectangle is rounded to whole pixels: left 10.4 and right 210.6 become
        // 10 and 211, a width of 201. It must lie inside the bitmap or createBitmap throws.
        activity.cropView.sourceRect.round(r);
        Bitmap cropped = Bitmap.createBitmap(activity.rotateBitmap.bitmap, r.left, r.top, r.width(), r.height());
        // Scaling needs both limits above zero and starts only when a side is too large. With a
        // 300 x 300 limit, a 400 x 200 crop is scaled into the limit rectangle and a 250 x 250
        // crop is kept as it is.
        if (activity.maxX > 0 && activity.maxY > 0 && (r.width() > activity.maxX || r.height() > activity.maxY)) {
            cropped = BitmapUtils.scaleToRect(new Rect(0, 0, activity.maxX, activity.maxY), cropped);
        }
        // The file is written through SetCropBitmapRunnable under the crop_saving text rather than
        // inside the click handler.
        CameraUtil.runWithProgress(activity, activity.getResources().getString(R.string.crop_saving),
                new SetCropBitmapRunnable(activity, cropped), activity.handler);
    }

    /** Writes the crop as JPEG to the output uri and finishes; the bitmaps are freed on the UI thread. */
    public static void setCropBitmap(CropImageActivity activity, Bitmap bitmap) {
        if (activity.saveUri != null) {
            OutputStream out = null;
            try {
                out = activity.getContentResolver().openOutputStream(activity.saveUri);
                if (out != null) {
                    // Saved as JPEG at quality 90. Nothing is written if the resolver returns no
                    // stream.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Width and height are those of the saved bitmap, after any scaling.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, activity.saveUri)
                        .putExtra("width", bitmap.getWidth()).putExtra("height", bitmap.getHeight()));
            } catch (IOException e) {
                Logger.d("ImageCrop#Cannot open file:" + activity.saveUri + " # " + e);
                activity.setErrorResult(e);
            } finally {
                CameraUtil.closeQuietly(out);
            }
        }
        // Freeing the bitmaps is posted to the UI-thread handler rather than done here, and finish
        // is requested right after.
        activity.handler.post(new RecycleCropBitmapRunnable(activity, bitmap));
        activity.finish();
    }
}
