/*
 * Both outcomes first hide the fragment's loading view. Success passes the Bundle result to the
 * fragment's showRecords, and an error shows the network error on that same loading view.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;
import cn.brivovia.guild.biz.management.todo.model.QuitGuildInfo;

/**
 * The user's quit records: shown once loaded; a failed load shows the network error view, whose
 * tap loads again.
 */
public final class LoadRecordsCallback implements LoadCallback {
    final QuitGuildHistoryFragment fragment;

    public LoadRecordsCallback(QuitGuildHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        CommonViewHelper.toggleLoadingView(QuitGuildHistoryFragment.getLoadingView(fragment), false);
        // A result that arrives after the fragment is detached, or a null result, is dropped; a
        // non-Bundle result throws ClassCastException.
        if (fragment.isAdded() && result != null) {
            Bundle bundle = (Bundle) result;
            // Set before reading so that parcelled QuitGuildInfo objects in the bundle can be
            // unmarshalled with the right class loader.
            bundle.setClassLoader(QuitGuildInfo.class.getClassLoader());
            QuitGuildHistoryFragment.showRecords(fragment, bundle);
        }
    }

    @Override
    public final void onError(int code, String msg) {
        CommonViewHelper.toggleLoadingView(QuitGuildHistoryFragment.getLoadingView(fragment), false);
        CommonViewHelper.showNetworkError(QuitGuildHistoryFragment.getLoadingView(fragment), fragment);
    }
}
