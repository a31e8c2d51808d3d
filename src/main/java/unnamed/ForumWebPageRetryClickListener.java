/*
 * Holds one fragment and acts on it only through the fragment's static helpers and its public
 * webView field.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

/**
 * Retry button. It clears the error state and shows loading before reloading.
 */
public final class ForumWebPageRetryClickListener implements View.OnClickListener {
    final ForumWebPageFragment fragment;

    public ForumWebPageRetryClickListener(ForumWebPageFragment forumWebPageFragment) {
        this.fragment = forumWebPageFragment;
    }

    @Override
    public final void onClick(View view) {
        ForumWebPageFragment.setLoadError(this.fragment, false);
        ForumWebPageFragment.showLoading(this.fragment);
        // The error flag and the loading view are set before reload is called, so the new load
        // starts from a cleared state.
        this.fragment.webView.reload();
    }
}
