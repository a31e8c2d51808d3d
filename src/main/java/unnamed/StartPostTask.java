/*
 * Background entry for posting a topic draft. Share-type drafts are published at once; drafts with
 * photos are cached first, then uploaded with PicUploadCallback reporting progress and finally
 * publishing; drafts without photos clear the posting flag and publish with an empty photo list.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

final class StartPostTask implements Runnable {
    final TopicModel.TopicDraft draft;

    StartPostTask(TopicModel.TopicDraft topicDraft) {
        this.draft = topicDraft;
    }

    @Override
    public final void run() {
        // The publish type is read from the shared TopicDraftPoster.mDraft, while the photo check
        // uses this task's own draft.
        if (TopicDraftPoster.mDraft.publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            TopicDraftPoster.postTopic(null);
        } else {
            PicUploadManager uploadManager = new PicUploadManager();
            if (this.draft.photos != null && this.draft.photos.size() > 0) {
                // When caching fails, cachePics has already finished the stats and shown a toast,
                // and nothing is uploaded.
                if (!TopicDraftPoster.cachePics(uploadManager)) {
                    uploadManager.callback = new PicUploadCallback(this);
                    TopicDraftPoster.uploadProgress = TopicDraftPoster.randomProgress(0, TopicDraftPoster.mDraft.photos.size());
                    TopicDraftPoster.sendProgressNotification(String.format(BrivoViaClientApplication.getInstance().getString(R.string.n_percent), Integer.valueOf(TopicDraftPoster.uploadProgress)));
                    // uploads run on three threads
                    PicsUploadStats.Holder.INSTANCE.putIntStat("max_upload_thread_count", 3);
                    uploadManager.start(3);
                }
            } else {
                TopicDraftPoster.resetPosting();
                TopicDraftPoster.postTopic(null);
            }
        }
    }
}
