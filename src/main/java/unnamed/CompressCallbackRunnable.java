/*
 * Runs when one image finishes compressing. It maps the task's source uri to the compressed file's
 * uri, adds that file's size to the fragment's running total, and pushes the new total into the
 * gallery display.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

import java.io.File;

final class CompressCallbackRunnable implements Runnable {

    final ModuleEditImageCompressTask task;
    final Uri uri;

    CompressCallbackRunnable(ModuleEditImageCompressTask task, Uri uri) {
        this.task = task;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger.debug("end image compress: " + this.uri.getPath(), new Object[0]);
        ModuleEditFragment.getUriMap(this.task.fragment).put(this.task.uri, this.uri);
        // File.length() is 0 for a missing file, so a missing output adds nothing to the total.
        ModuleEditFragment.addTotalImageSize(this.task.fragment, new File(this.uri.getPath()).length());
        ModuleEditFragment.updateGalleryImageSize(this.task.fragment, ModuleEditFragment.getTotalImageSize(this.task.fragment));
    }
}
