/*
 * Converts a paged load result into a bundle for the listener. Success puts the list under list
 * and, when present, the page info under key_page_info. Error puts the int code under code and the
 * text under message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;

final class PageListCallback implements LoadCallback {
    PageListCallback(RelationshipController relationshipController, IResultListener listener) {
        service = relationshipController;
        this.listener = listener;
    }

    private final RelationshipController service;
    private final IResultListener listener;

    @Override
    public final void onSuccess(Object data) {
        // The cast requires the loader to deliver a PageResult.
        PageResult result = (PageResult) data;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", result.list);
        PageInfo pageInfo = result.pageInfo;
        if (null != pageInfo) {
            bundle.putParcelable("key_page_info", pageInfo);
        }
        // listener is called with no null check, so it must be non-null.
        listener.onResult(bundle);
    }

    @Override
    public final void onError(int errorCode, String msg) {
        // Error bundles carry no result flag, and the text goes under message, not msg as in the
        // request bundles.
        Bundle bundle = new Bundle();
        bundle.putInt("code", errorCode);
        bundle.putString("message", msg);
        listener.onResult(bundle);
    }
}
