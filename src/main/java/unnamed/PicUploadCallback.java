/*
 * Receives the picture-upload events of one background topic post. Caching records pretreatment
 * stats; each successful picture advances the progress notification; a failed picture aborts the
 * post, reports stats, broadcasts the failure notification and saves the draft; when all pictures
 * are done the URLs are sorted by index and the topic is published.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.List;

import jiuyou.gx.R;

final class PicUploadCallback implements PicUploadManager.Callback {
    final StartPostTask task;

    PicUploadCallback(StartPostTask startPostTask) {
        this.task = startPostTask;
    }

    @Override
    public final void onAllPicsUploaded(boolean isCachePicFailed, List<UploadResult> results) {
        // Publishing happens only when caching did not fail and at least one result exists;
        // otherwise this method does nothing.
        if (!isCachePicFailed && results != null && results.size() > 0) {
            PicsUploadStats.Holder.INSTANCE.finish(2000000);
            PicUploadStats.Holder.INSTANCE.release();
            Logger.debug("%s 所有图片上传成功", "BackPostTopic");
            TopicDraftPoster.postTopic(TopicDraftPoster.sortUploadUrls(results));
        }
    }

    @Override
    public final void onPicUploaded(boolean succeed, int index, int totalNum, UploadResult result) {
        if (succeed) {
            // Progress is a random point within the picture's share, e.g. index 2 of 4 pictures
            // gives piece 20 and a value from 40 to 59.
            TopicDraftPoster.uploadProgress = TopicDraftPoster.randomProgress(index, totalNum);
            TopicDraftPoster.sendProgressNotification(String.format(BrivoViaClientApplication.getInstance().getString(R.string.n_percent), Integer.valueOf(TopicDraftPoster.uploadProgress)));
            return;
        }
        Logger.debug("%s 图片上传失败", "BackPostTopic");
        PicsUploadStats.Holder.INSTANCE.putIntStat("failed_pic_index", result.index);
        PicsUploadStats.Holder.INSTANCE.finish(result.requestResult.code);
        PicUploadStats.Holder.INSTANCE.release();
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_topic_post_failed"));
        // Clearing the posting flag lets a later startPost run again, and the saved draft can be
        // restored by loadDraft.
        TopicDraftPoster.resetPosting();
        TopicDraftPoster.saveDraft(this.task.draft);
    }

    @Override
    public final void onPicCached(int picCount) {
        PicsUploadStats.Holder.INSTANCE.finishPretreatment();
        PicsUploadStats.Holder.INSTANCE.putIntStat("cached_pic_count", picCount);
    }
}
