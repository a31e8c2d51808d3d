/*
 * Converts a paged user load result into a bundle for the listener. Success puts the list under
 * list and, when present, the page info under key_page_info. Error puts the int code under code
 * and the text under message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;

final class UserListCallback implements LoadCallback {
    UserListCallback(RelationshipController service, IResultListener listener) {
        this.service = service;
        this.listener = listener;
    }

    private final RelationshipController service;
    private final IResultListener listener;

    @Override
    public final void onSuccess(Object response) {
        // The cast requires the loader to deliver a PageResult.
        PageResult user = (PageResult) response;
        // 设置数据
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", user.list);
        PageInfo pageInfo = user.pageInfo;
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
