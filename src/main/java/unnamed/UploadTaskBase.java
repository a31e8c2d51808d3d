package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

/**
 * One picture of an upload batch run by a PicUploadManager. index is the picture's place in the
 * batch; sourcePath is the URI of the original picture.
 */
public abstract class UploadTaskBase {
    public int index;
    public String sourcePath;
    PicUploadManager manager;

    /**
     * Starts the upload; the outcome comes back through notifyResult.
     */
    public abstract void execute();

    public final void notifyResult(boolean succeed, UploadResult result) {
        // results are sorted back into the batch order by their index
        result.index = index;
        if (manager != null) {
            manager.onTaskResult(this, succeed, result);
        }
    }
}
