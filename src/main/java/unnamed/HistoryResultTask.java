/*
 * Runs on the main thread after HistoryLoadTask and delivers the loaded history list to that
 * task's callback.
 */
package unnamed;

import java.util.List;

final class HistoryResultTask implements Runnable {

    final HistoryLoadTask loader;
    final List historyList;

    HistoryResultTask(HistoryLoadTask task, List list) {
        loader = task;
        historyList = list;
    }

    @Override
    public final void run() {
        loader.historyCallback.onResult(historyList);
    }
}
