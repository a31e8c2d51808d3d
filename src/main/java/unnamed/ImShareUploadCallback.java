/*
 * Links the thumbnail upload back to ImShare.loadThumbnail. On success it writes the uploaded
 * thumbnail URL into the share's "imgThumb" parameter, and on success or error it counts down the
 * latch that loadThumbnail is waiting on.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.concurrent.CountDownLatch;

final class ImShareUploadCallback implements UploadImageRequest.UploadCallback {
    final ImShare imShare;
    final CountDownLatch latch;

    ImShareUploadCallback(ImShare imShare, CountDownLatch countDownLatch) {
        this.imShare = imShare;
        this.latch = countDownLatch;
    }

    @Override
    public final void onUploadSuccess(UploadResult data) {
        // The write happens before countDown, so the waiting thread reads the new value once await
        // returns.
        this.imShare.shareParameter.put("imgThumb", data.thumbnailsUrl);
        this.latch.countDown();
    }

    @Override
    public final void onUploadError(RequestResult result) {
        this.latch.countDown();
    }
}
