/*
 * Holds one image's share of ComplainImageUploadTask's state: the urls array, this image's index
 * in it, and the latch the task waits on.
 */
package unnamed;

import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.concurrent.CountDownLatch;

/**
 * Stores one upload result in its slot and releases one latch count.
 */
final class ComplainImageUploadCallback implements UploadImageRequest.UploadCallback {
    final ComplainImageUploadTask parentTask;
    final String[] urls;
    final int index;
    final CountDownLatch latch;
    ComplainImageUploadCallback(ComplainImageUploadTask parentTask, String[] urls, int index, CountDownLatch latch) {
        this.parentTask = parentTask;
        this.urls = urls;
        this.index = index;
        this.latch = latch;
    }
    @Override
    public final void onUploadSuccess(UploadResult result) {
        // Each callback has its own index, so successes that arrive together write to different
        // slots.
        urls[index] = result.url;
        latch.countDown();
    }

    @Override
    public final void onUploadError(RequestResult error) {
        // Failure is recorded on the fragment before counting down, so the waiting task sees it
        // after the latch opens.
        ComplainFragment.setUploading(parentTask.fragment, true);
        // On error the slot stays null; the task checks the fragment's flag, not the slot.
        latch.countDown();
    }
}
