/*
 * Wraps a request listener so that, after the wrapped listener handles a successful response, the
 * value held in a cache entry is passed to ViewUtils.reportUrl. Errors go to the wrapped listener
 * unchanged and trigger no report.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class CacheRecordCallback implements RequestManager.RequestListener {
    final TopicManager manager;
    final RequestManager.RequestListener delegate;
    final TopicModel.CacheEntry entry;

    public CacheRecordCallback(TopicManager topicManager, RequestManager.RequestListener delegate, TopicModel.CacheEntry cacheEntry) {
        this.manager = topicManager;
        this.delegate = delegate;
        this.entry = cacheEntry;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The delegate runs first, so the report happens only after it returns without throwing.
        this.delegate.onRequestFinished(request, bundle);
        ViewUtils.reportUrl(this.entry.value);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.delegate.onRequestError(request, bundle, errorCode, errorType, errorMessage);
    }
}
