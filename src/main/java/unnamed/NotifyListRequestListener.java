/*
 * Handles the result of a request made from the notification list. On any finished result,
 * whatever the bundle holds, it clears the adapter, hides the toolbar's right-hand text and shows
 * the empty state. On an error, it shows a toast with a mapped or fallback message and leaves the
 * list as it is.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

import jiuyou.gx.R;

public final class NotifyListRequestListener implements RequestManager.RequestListener {

    final SnsNotifyListFragment fragment;

    public NotifyListRequestListener(SnsNotifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The bundle is never read: a finished request always ends with an empty list.
        fragment.listPresenter.adapter.clearItems();
        SnsNotifyListFragment.getToolBar(fragment).setTextRightVisible(false);
        SnsNotifyListFragment.showViewState(fragment, NGStateView.ViewState.EMPTY, SnsNotifyListFragment.getApp(fragment).getString(R.string.list_content_empty));
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String message) {
        String msg = ErrorMessages.getErrorMessage(errorCode, message);
        // When no message maps from the error code and server text, the timeout string is used, so
        // the toast is never blank.
        if (TextUtils.isEmpty(msg)) {
            msg = SnsNotifyListFragment.getClientApp(fragment).getString(R.string.request_timeout_msg);
        }
        ToastUtil.show(msg);
    }
}
