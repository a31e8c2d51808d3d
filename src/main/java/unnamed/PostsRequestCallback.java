/*
 * Forwards the outcome of an authority request to the fragment's onAuthorityResult, passing back
 * the page, index, refresh and flag values given at construction. A true 'result' reports success.
 * A false result, a null bundle or a request error reports failure. Nothing is forwarded when the
 * fragment has neither an activity nor is added.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class PostsRequestCallback implements RequestManager.RequestListener {
    final PostsDetailFragment fragment;
    final int page;
    final int index;
    final boolean refresh;
    final int flag;

    public PostsRequestCallback(PostsDetailFragment fragment, int page,
                                int index, boolean refresh, int flag) {
        this.fragment = fragment;
        this.page = page;
        this.index = index;
        this.refresh = refresh;
        this.flag = flag;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.fragment.getActivity() != null || this.fragment.isAdded()) {
            // getBoolean returns false for a missing key, so that case is also reported as
            // failure.
            if (bundle != null && bundle.getBoolean("result")) {
                PostsDetailFragment.onAuthorityResult(this.fragment, page, index, true, refresh, flag);
            } else {
                PostsDetailFragment.onAuthorityResult(this.fragment, page, index, false, refresh, flag);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int resultCode, int errorCode, String message) {
        if (this.fragment.getActivity() != null || this.fragment.isAdded()) {
            PostsDetailFragment.onAuthorityResult(this.fragment, page, index, false, refresh, flag);
        }
    }
}
