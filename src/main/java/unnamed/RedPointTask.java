/*
 * Base listener for a red-point count request. Subclasses supply the key, the request and the
 * parsing. onRequestFinished ties them together by handing the parsed map to SaveCallback under
 * that key.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Map;

/**
 * One red-point count request: it names its storage key, builds its request and reads the counts
 * from the answer, which it hands to the listener (RedPointCache) to be stored.
 */
public abstract class RedPointTask implements RequestManager.RequestListener {
    /**
     * While null, finished answers are neither parsed nor saved.
     */
    public SaveCallback listener;

    public abstract String getCacheKey();

    public abstract Request createRequest();

    public abstract Map<String, Integer> parseCounts(Bundle bundle);

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (listener != null) {
            // The key is read at finish time, so getCacheKey must return the key the counts belong
            // to at that moment.
            listener.saveCounts(getCacheKey(), parseCounts(resultData));
        }
    }

    /**
     * A failed request stores nothing, so the old counts stay.
     */
    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errCode, String errorMessage) {
    }

    public interface SaveCallback {
        /**
         * Gets whatever parseCounts returned, including null, unchanged.
         */
        void saveCounts(String key, Map<String, Integer> counts);
    }
}
