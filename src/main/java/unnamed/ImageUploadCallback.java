/*
 * Per-image callback for ImageUploadTask. Each instance owns one slot of the shared url array and
 * counts the shared latch down once, whether the upload succeeds or fails.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.concurrent.CountDownLatch;

final class ImageUploadCallback implements UploadImageRequest.UploadCallback {

    final ImageUploadTask task;
    final String[] urls;
    final int index;
    final CountDownLatch latch;

    ImageUploadCallback(ImageUploadTask task, String[] urls, int index, CountDownLatch latch) {
        this.task = task;
        this.urls = urls;
        this.index = index;
        this.latch = latch;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        // On success the slot gets the uploaded URL.
        this.urls[this.index] = result.url;
        this.latch.countDown();
    }

    @Override
    public final void onUploadError(RequestResult result) {
        // On error the slot stays null and the shared flag marks the batch as failed; the latch
        // still drops, so the waiting task is not left blocked.
        ModuleEditFragment.setImagesChanged(this.task.fragment, true);
        this.latch.countDown();
    }
}
