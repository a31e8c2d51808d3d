/*
 * Bridges one image upload request back to its PicUploadTask and closes the matching per-picture
 * stats entry, identified by the taskId captured in execute.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

final class UploadProgressCallback implements UploadImageRequest.UploadCallback {
    final PicUploadTask task;
    final long taskId;

    UploadProgressCallback(PicUploadTask picUploadTask, long j) {
        this.task = picUploadTask;
        this.taskId = j;
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        this.task.notifyResult(true, uploadResult);
        PicUploadStats.Holder.INSTANCE.endTask(this.taskId, 2000000);
    }

    @Override
    public final void onUploadError(RequestResult requestResult) {
        // A failed upload has no result, so one is built with the task's index and the request
        // result, which PicUploadCallback reads to record the failed index and code.
        UploadResult failedResult = new UploadResult();
        failedResult.index = this.task.index;
        failedResult.requestResult = requestResult;
        this.task.notifyResult(false, failedResult);
        PicUploadStats.Holder.INSTANCE.endTask(this.taskId, requestResult.code);
    }
}
