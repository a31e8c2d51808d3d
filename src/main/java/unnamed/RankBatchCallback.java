/*
 * Listener for a reload of selected rank boards, where boards holds the indices to refresh. Each
 * index takes its own part out of the combined bundle through StarRankDataModel.getBoardResult.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Set;

/**
 * Replaces the reloaded boards of the model with the parts of a combined answer; a board whose
 * part failed keeps its old data.
 */
public final class RankBatchCallback implements RequestManager.RequestListener {
    final StarRankDataModel model;
    final Set<Integer> boards;

    public RankBatchCallback(StarRankDataModel model, Set<Integer> boards) {
        this.model = model;
        this.boards = boards;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        for (Integer board : boards) {
            // Null indices and indices at or past getCount() are skipped; with 4 boards, for
            // example, index 4 is ignored.
            if (board == null || board >= model.getCount()) {
                continue;
            }
            Object data = StarRankDataModel.getBoardResult(bundle, board);
            if (data != null) {
                model.getDataList().set(board, data);
            }
        }
        // Observers are notified once after the loop, even when no board changed.
        model.notifyObservers();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int subCode, String msg) {
        // Errors are only logged; the model is left as it was and observers are not told.
        Logger.log("StarRank# batch reload error %d %s", code, msg);
    }
}
