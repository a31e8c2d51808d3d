/*
 * Handles its one registered message by loading the group list of a subject: it reads the subject
 * id from the Bundle, runs SubjectGroupListTask asynchronously and passes the outcome to the
 * listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * 发现-主题：取一个主题下的群列表
 */
@RegisterMessages({"im_get_find_subject_group_list"})
public class FindSubjectController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle data, final IResultListener listener) {
        // Any other message id is ignored, and the listener is not called.
        if ("im_get_find_subject_group_list".equals(msgId)) {
            // A missing im_subject_id reads as 0 through Bundle.getLong, and the task then runs
            // with id 0.
            long subjectId = data.getLong("im_subject_id");
            // The task's result Bundle carries the list under "im_find_subject_group_list"; on error
            // the listener gets null.
            new SubjectGroupListTask(subjectId).executeAsync(new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    // The listener may be null, in which case the result is dropped; it is final
                    // so the anonymous callback can capture it.
                    if (listener != null) {
                        listener.onResult(resultData);
                    }
                }

                @Override
                public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMsg) {
                    if (listener != null) {
                        // The error code, type and message are not passed on, so the caller can
                        // only tell failure apart by the null.
                        listener.onResult(null);
                    }
                }
            });
        }
    }
}
