/*
 * Listener for a full rank load. It builds a new four-entry list from the bundle with
 * getBoardResult for indices 0 to 3 and replaces the model's list. It then forwards the answer to
 * the wrapped listener and notifies observers.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the four boards of a combined rank answer into the model, in board order (a failed board
 * is null), then hands the result on to the page's listener.
 */
public final class RankLoadTask implements RequestManager.RequestListener {
    final StarRankDataModel model;
    final RequestManager.RequestListener listener;

    public RankLoadTask(StarRankDataModel model, RequestManager.RequestListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Always four entries, one per board index, with null kept in place, so later index-based
        // replacements line up.
        List<Object> boards = new ArrayList<Object>(4);
        for (int i = 0; i < 4; i++) {
            boards.add(StarRankDataModel.getBoardResult(bundle, i));
        }
        model.setDataList(boards);
        // The page listener runs before observers are notified, so it already sees the new list.
        listener.onRequestFinished(request, bundle);
        model.notifyObservers();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int subCode, String msg) {
        // Errors leave the model untouched and only go to the wrapped listener.
        listener.onRequestError(request, bundle, code, subCode, msg);
    }
}
