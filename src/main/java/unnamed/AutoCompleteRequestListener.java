/*
 * Receives the outcome of the autocomplete request sent by SearchModel.fetchAutoComplete and
 * passes it to the caller's callback. The callback is held only through a weak reference, so once
 * it has been collected both success and error results are dropped silently.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.SearchAutoCompleteData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.lang.ref.WeakReference;

final class AutoCompleteRequestListener implements RequestManager.RequestListener {

    final SearchModel searchModel;
    final WeakReference callbackRef;

    AutoCompleteRequestListener(SearchModel model, WeakReference ref) {
        this.searchModel = model;
        this.callbackRef = ref;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // With a null Bundle the callback is never invoked.
        if (data != null) {
            // The Bundle must unparcel SearchAutoCompleteData with this class loader, or the
            // lookup can fail to find the class.
            data.setClassLoader(SearchAutoCompleteData.class.getClassLoader());
            try {
                SearchAutoCompleteData result = data.getParcelable(SearchAutoCompleteOperation.resultKey);
                LoadCallback<SearchAutoCompleteData> callback = (LoadCallback<SearchAutoCompleteData>) callbackRef.get();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } catch (Exception e) {
                // Any failure while reading the result is only logged, so the callback receives
                // neither onSuccess nor onError.
                Logger.error(e);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int arg2, String errorMsg) {
        LoadCallback<SearchAutoCompleteData> callback = (LoadCallback<SearchAutoCompleteData>) callbackRef.get();
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }
}
