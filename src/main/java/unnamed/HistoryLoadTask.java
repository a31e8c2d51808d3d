/*
 * Background task that reads the search history saved by SearchModel.addHistory and posts the list
 * to the main thread through HistoryResultTask, which hands it to the callback.
 */
package unnamed;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

final class HistoryLoadTask implements Runnable {

    final SearchModel searchModel;
    final ResultCallback historyCallback;

    HistoryLoadTask(SearchModel model, ResultCallback callback) {
        this.searchModel = model;
        this.historyCallback = callback;
    }

    @Override
    public final void run() {
        List historyList = new LinkedList();
        String historyStr = SharedPrefsManager.getInstance().getPrefs().getString("search_history", "");
        if (!TextUtils.isEmpty(historyStr)) {
            // History is stored as one backtick-separated string; for example, "b`a`c" yields [b,
            // a, c]. A missing or empty value gives an empty list, never null.
            StringTokenizer tokenizer = new StringTokenizer(historyStr, "`");
            while (tokenizer.hasMoreTokens()) {
                String history = tokenizer.nextToken();
                if (!TextUtils.isEmpty(history)) {
                    historyList.add(history);
                }
            }
        }
        ThreadPools.postToMain(new HistoryResultTask(this, historyList));
    }
}
