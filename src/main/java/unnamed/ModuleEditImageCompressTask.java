/*
 * This runnable is meant to run off the main thread. It writes a compressed copy of the image at
 * the Uri into BitmapUtils' image cache directory, sized by BitmapUtils.screenSizeBucket. It then
 * posts a CompressCallbackRunnable, holding this task and a file Uri of the saved copy, to the
 * main thread.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

import java.io.File;

/**
 * Compresses one picked image off the main thread and records the result back on the main thread.
 */
public final class ModuleEditImageCompressTask implements Runnable {

    final ModuleEditFragment fragment;
    final Uri uri;

    public ModuleEditImageCompressTask(ModuleEditFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger.debug("start image compress in task: " + this.uri.getPath(), new Object[0]);
        Activity activity = this.fragment.getActivity();
        // Once the fragment is detached, getActivity returns null, and the task ends without
        // compressing anything or posting a result.
        if (activity == null) {
            return;
        }
        File file = BitmapUtils.createImageCacheDir(activity);
        String path = BitmapUtils.saveCompressedUri(activity, this.uri, file, BitmapUtils.screenSizeBucket);
        // If compression fails, nothing is posted and the image has no compressed entry.
        if (path != null) {
            // The saved path is wrapped as a file Uri, so the callback receives a Uri of the same
            // form as the picked image.
            Uri compressed = Uri.fromFile(new File(path));
            ThreadPools.postToMain(new CompressCallbackRunnable(this, compressed));
        }
    }
}
