/*
 * Turns an UploadImageRequest outcome into a call to the task's notifyResult, reporting success
 * together with the server's UploadResult.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

final class UploadTaskCallback implements UploadImageRequest.UploadCallback {
    final UploadTask owner;

    UploadTaskCallback(UploadTask task) {
        owner = task;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        owner.notifyResult(true, result);
    }

    @Override
    public final void onUploadError(RequestResult requestResult) {
        // An error brings no UploadResult, so a new one is made to carry the RequestResult in the
        // failure report.
        UploadResult result = new UploadResult();
        result.requestResult = requestResult;
        owner.notifyResult(false, result);
    }
}
