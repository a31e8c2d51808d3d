/*
 * Converts the hot-word response from SearchModel.loadHotWords into a plain list of words for the
 * caller's callback. Unlike the autocomplete listener, it holds that callback strongly.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.HotWord;
import cn.brivovia.gamemanager.game.gamesearch.model.pojo.PopularQueries;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.LinkedList;
import java.util.List;

final class HotWordRequestListener implements RequestManager.RequestListener {

    final SearchModel searchModel;
    final LoadCallback hotWordCallback;

    HotWordRequestListener(SearchModel model, LoadCallback callback) {
        this.searchModel = model;
        this.hotWordCallback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        PopularQueries result = data.getParcelable("key_bundle_result");
        // When no PopularQueries is present, the callback still gets onSuccess, but with null
        // instead of an empty list, so callers must handle null.
        if (result != null) {
            List<String> temp = new LinkedList<String>();
            for (HotWord hotWord : result.list) {
                // Null entries and blank words are skipped, so the list can be shorter than the
                // response, or even empty.
                if (hotWord == null || TextUtils.isEmpty(hotWord.hotword)) {
                    continue;
                }
                temp.add(hotWord.hotword);
            }
            hotWordCallback.onSuccess(temp);
        } else {
            hotWordCallback.onSuccess(null);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int arg2, String errorMsg) {
        // The error code and message are passed through; the second int is not forwarded.
        hotWordCallback.onError(errorCode, errorMsg);
    }
}
