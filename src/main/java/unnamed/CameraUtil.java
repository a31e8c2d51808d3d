/*
 * Helpers for the camera and crop flow: reading and copying the EXIF orientation tag, turning a
 * file or content URI into a File, handing out fixed file URIs inside the crop directory, and
 * running a task on a worker thread behind a progress dialog. For that last job, runWithProgress
 * shows the dialog on the caller's thread and starts a thread that runs DialogEntry. DialogEntry
 * runs the task and then posts its dismissal runnable to the handler. Because DialogEntry is also
 * a lifecycle listener of the activity, it hides the dialog on stop, shows it again on start and
 * dismisses it at once on destroy.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class CameraUtil {
    /**
     * A null stream is ignored, and any Throwable from close() is swallowed, so the caller never
     * sees a failure here.
     */
    public static void closeQuietly(Closeable stream) {
        if(stream != null) {
            try {
                stream.close();
                return;
            }
            catch(Throwable e) {
            }
        }
    }

    /**
     * Returns only 0, 90, 180 or 270. It returns 0 for a null file, an IOException, a missing tag,
     * or any orientation value other than the three plain rotations, which includes the mirrored
     * ones.
     */
    public static int getExifRotation(File imageFile) {
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        int rotation = 0;
        if(imageFile != null) {
            try {
                // When the Orientation tag is absent, the UNDEFINED default comes back, and none
                // of the branches below match it.
                int exifOrientation = new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt("Orientation", orientation);
                if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90;
                }
                else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180;
                }
                else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270;
                }
            }
            catch(IOException e) {
                Logger.error("ImageCrop#Error getting Exif data#" + e);
            }
        }

        return rotation;
    }

    /**
     * Returns true only after saveAttributes() has finished without an IOException. A null
     * argument or a read or write failure leaves the destination unchanged and returns false.
     */
    public static boolean copyExifOrientation(File sourceFile, File destFile) {
        boolean copied = false;
        if(sourceFile != null && destFile != null) {
            try {
                ExifInterface sourceInterface = new ExifInterface(sourceFile.getAbsolutePath());
                ExifInterface destInterface = new ExifInterface(destFile.getAbsolutePath());
                destInterface.setAttribute("Orientation", sourceInterface.getAttribute("Orientation"));
                destInterface.saveAttributes();
                copied = true;
            }
            catch(IOException e) {
                Logger.error("ImageCrop#Error copying Exif data#" + e);
            }
        }

        return copied;
    }

    /**
     * A file URI maps straight to its path and a content URI is looked up through the resolver. A
     * null URI or any other scheme yields null.
     */
    public static File getFileFromUri(ContentResolver resolver, Uri uri) {
        File file = null;
        if(uri == null) {
            file = null;
        }
        else if("file".equals(uri.getScheme())) {
            file = new File(uri.getPath());
        }
        else if("content".equals(uri.getScheme())) {
            String[] columns = new String[]{"_data", "_display_name"};
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, columns, null, null, null);
                if(cursor != null && cursor.moveToFirst()) {
                    int column;
                    // For URIs starting with the gallery3d content prefix, the display-name column
                    // is read instead of the _data column.
                    if(uri.toString().startsWith("content://com.google.android.gallery3d")) {
                        column = cursor.getColumnIndex("_display_name");
                    }
                    else {
                        column = cursor.getColumnIndex("_data");
                    }

                    // getColumnIndex returns -1 when the provider does not expose the column, and
                    // an empty path is also skipped, so in both cases the result stays null.
                    if(column != -1) {
                        String path = cursor.getString(column);
                        if(!TextUtils.isEmpty(path)) {
                            file = new File(path);
                        }
                    }
                }
            }
            catch(SecurityException e){
                if(cursor != null) {
                    cursor.close();
                }

                return null;
            }
            catch(Throwable e){
                if(cursor != null) {
                    cursor.close();
                }

                throw e;
            }

            if(cursor != null) {
                cursor.close();
            }
        }

        return file;
    }

    /**
     * The constructor registers each instance with the activity's lifecycle listeners, so creating
     * one has that side effect.
     */
    static final class DialogEntry extends LifecycleActivity.EmptyListener implements Runnable {
        private final Runnable postRunnable;
        final LifecycleActivity activity;
        final ProgressDialog dialog;
        private final Runnable task;
        private final Handler handler;
        public DialogEntry(LifecycleActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
            // Two paths run this same runnable: it is posted after the task and also run directly
            // on destroy.
            this.postRunnable = new DismissTask(this);
            this.activity = activity;
            this.dialog = dialog;
            this.task = task;
            activity.addListener(this);
            this.handler = handler;
        }

        @Override
        public final void run() {
            // Because the post sits in finally, the dialog is dismissed even when the task throws.
            try {
                this.task.run();
            }
            finally {
                this.handler.post(this.postRunnable);
            }
        }

        @Override
        public final void onActivityDestroyed() {
            // The runnable runs immediately because the activity is going away. Any copy already
            // posted is then removed so it does not run a second time after the activity is gone.
            this.postRunnable.run();
            this.handler.removeCallbacks(this.postRunnable);
        }

        @Override
        public final void onActivityStopped() {
            // The dialog is hidden rather than dismissed so that onActivityStarted can show it
            // again while the task is still running.
            this.dialog.hide();
        }

        @Override
        public final void onActivityStarted() {
            this.dialog.show();
        }
    }

    /**
     * ProgressDialog.show builds the dialog here on the calling thread, indeterminate and not
     * cancelable, so this must be called from the UI thread. Only the task itself runs on the new
     * thread.
     */
    public static void runWithProgress(LifecycleActivity activity, String progressText, Runnable task, Handler handler) {
        new Thread(new CameraUtil.DialogEntry(activity, task, ProgressDialog.show(activity, null, progressText, true, false), handler)).start();
    }

    /**
     * The path is the same on every call, so each capture overwrites the previous camera.jpg. A
     * null context gives null.
     */
    public static Uri getCameraImageUri(Context context) {
        return context == null ? null : CameraUtil.getFileUri(AppUtils.getCropDir(context).getAbsolutePath() + "/camera.jpg");
    }

    /**
     * There is one fixed output file, so each crop replaces the last one. A null context gives
     * null.
     */
    public static Uri getCroppedImageUri(Context context) {
        return context == null ? null : CameraUtil.getFileUri(AppUtils.getCropDir(context).getAbsolutePath() + "/cropped.jpg");
    }

    /**
     * Missing parent directories and an empty file are created first. An IOException or any other
     * exception, such as a path with no parent, is logged and null is returned. A null path also
     * gives null.
     */
    public static Uri getFileUri(String filePath) {
        Uri uri = null;
        if(filePath != null) {
            File file = new File(filePath);
            try {
                if(!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                uri = Uri.fromFile(file);
            }
            catch(IOException ex) {
                Logger.error("Crop#Could not create file.");
            }
            catch (Exception ex) {
                Logger.error("Crop#getFileUri error.");
            }

        }

        return uri;
    }
}
