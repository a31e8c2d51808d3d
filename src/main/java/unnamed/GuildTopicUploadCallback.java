/*
 * Links the thumbnail upload back to GuildTopicShare.loadThumbnail. On success it stores the
 * uploaded thumbnail URL as "imgThumb" in the share's parameters, and on either outcome it
 * releases the latch that loadThumbnail waits on.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.concurrent.CountDownLatch;

final class GuildTopicUploadCallback implements UploadImageRequest.UploadCallback {
    final GuildTopicShare guildShare;
    final CountDownLatch latch;

    GuildTopicUploadCallback(GuildTopicShare guildTopicShare, CountDownLatch countDownLatch) {
        this.guildShare = guildTopicShare;
        this.latch = countDownLatch;
    }

    @Override
    public final void onUploadSuccess(UploadResult data) {
        // The put comes before countDown, so the thread woken from latch.await sees the new
        // "imgThumb" value.
        this.guildShare.shareParameter.put("imgThumb", data.thumbnailsUrl);
        this.latch.countDown();
    }

    @Override
    public final void onUploadError(RequestResult result) {
        // Failure only releases the waiter, which leaves the parameters unchanged.
        this.latch.countDown();
    }
}
