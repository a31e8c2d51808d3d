/*
 * Listener for reloading one rank board. The parcelable under "key_bundle_result" replaces the
 * model's entry at board.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Replaces one board of the model with a single-board answer.
 */
public final class RankLoadCallback implements RequestManager.RequestListener {
    final StarRankDataModel model;
    final int board;

    public RankLoadCallback(StarRankDataModel model, int board) {
        this.model = model;
        this.board = board;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Object data = bundle.getParcelable("key_bundle_result");
        // Missing data, or a board at or past getCount(), changes nothing, and observers are then
        // not notified.
        if (data != null && board < model.getCount()) {
            model.getDataList().set(board, data);
            model.notifyObservers();
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int subCode, String msg) {
        // Errors are only logged, and the board keeps its old data.
        Logger.log("StarRank# board %d reload error %d %s", board, code, msg);
    }
}
