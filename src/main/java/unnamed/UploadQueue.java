/*
 * Runs a batch of UploadActions with at most period uploads in flight, reusing URLs remembered
 * from earlier successful uploads. startUploads answers cached actions at once, drops them from
 * the list and starts the first window. Each success through onActionComplete caches the URL,
 * starts the next action and reports progress, and onFinished fires when completions reach the
 * original total. The first failure sets aborted, after which later completions are ignored and
 * onFinished is not called.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UploadQueue implements UploadAction.ActionListener {
    public QueueListener listener;

    /**
     * -1 until startUploads runs, so completions that arrive earlier are not counted.
     */
    private int completedCount = -1;
    /**
     * Action count taken before cached actions are removed, so it includes them.
     */
    private int totalCount;
    /**
     * Position in actions of the last started upload.
     */
    private int windowIndex;
    private boolean aborted = false;
    private boolean finished = false;
    public List<UploadAction> actions = new ArrayList<>();
    private List<UploadResult> results = new ArrayList<>();

    /**
     * Static, so a URL uploaded through any queue is reused by later queues in the process; maps
     * the action url to the uploaded result url.
     */
    private static Map<String, String> uploadedUrls = new HashMap<>();

    public final void addAction(UploadAction action) {
        Check.notNull(action, "Argument action == null");
        actions.add(action);
        // Registers this queue for completion callbacks.
        action.listener = this;
    }

    public final void startUploads(int period) {
        totalCount = actions.size();
        // Actions whose url was uploaded before are answered from the cache
        List<UploadAction> preUploaded = new ArrayList<>();
        for (UploadAction action : actions) {
            if (uploadedUrls.containsKey(action.url)) {
                preUploaded.add(action);
                UploadResult result = new UploadResult();
                result.url = uploadedUrls.get(action.url);
                result.index = action.index;
                results.add(result);
                if (listener != null) {
                    // Reported with actions.size() as the total, which at this point still
                    // includes the cached actions.
                    listener.onProgress(true, results.size(), actions.size(), result);
                }
            }
        }
        completedCount = results.size();
        // An empty queue also finishes here, with an empty result list.
        if (completedCount == actions.size()) {
            this.finished = true;
            if (listener != null) {
                listener.onFinished(this.aborted, results);
            }
        } else {
            actions.removeAll(preUploaded);
            if (listener != null) {
                listener.onPreUploaded(preUploaded.size());
            }

            if (period == 0) {
                period = 3;
            }
            // Example: five actions, one of them cached, and period 0: four remain, n is 3,
            // positions 0 to 2 start, and windowIndex becomes 2.
            int n = actions.size() < period ? actions.size() : period;
            this.aborted = false;
            for (int i = 0; i < n; i++) {
                startAction(i);
            }
            windowIndex = n - 1;
        }
    }

    @Override
    public final void onActionComplete(UploadAction action, boolean success, UploadResult result) {
        if (aborted) {
            return;
        }
        if (completedCount >= 0) {
            completedCount++;
        }

        if (success) {
            // A successful result must be non-null, since its url is cached here.
            uploadedUrls.put(action.url, result.url);
            results.add(result);
            // Each success starts the next unstarted action; continuing the example, windowIndex 3
            // starts the fourth remaining action, and 4 is past the end.
            windowIndex++;
            if (windowIndex >= 0 && windowIndex < actions.size()) {
                startAction(windowIndex);
            }

            if (listener != null && !aborted) {
                listener.onProgress(success, results.size(), totalCount, result);
            }

            // Continuing the example, completedCount goes from 1 (the cached action) to 5,
            // matching totalCount.
            if (completedCount == totalCount) {
                finished = true;
                if (listener != null) {
                    listener.onFinished(aborted, results);
                }
            }
        } else {
            // Only progress is reported on failure; actions already running keep going, but their
            // completions are dropped.
            aborted = true;
            if (listener != null) {
                listener.onProgress(success, results.size(), totalCount, result);
            }
        }
    }

    /**
     * index is a position in actions after cached entries were removed, not the action's own index
     * field.
     */
    private void startAction(int index) {
        UploadAction action = actions.get(index);
        action.started = true;
        action.execute();
    }

    public interface QueueListener {
        void onPreUploaded(int count);

        void onProgress(boolean success, int currentWindow, int total, UploadResult result);

        void onFinished(boolean aborted, List<UploadResult> results);
    }
}
