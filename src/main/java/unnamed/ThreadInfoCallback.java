/*
 * Opens a forum thread once the thread-info request started by ForumMessageController returns. A
 * thread whose special value ForumUtils.isZeroOrOne accepts, and that carries a positive tid,
 * opens in the native post detail page. All others open their url in a web page fragment, either a
 * new one or the one currently shown.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

final class ThreadInfoCallback implements RequestManager.RequestListener {
    final ForumMessageController controller;
    final boolean openInWebView;

    ThreadInfoCallback(ForumMessageController controller, boolean openInWebView) {
        this.controller = controller;
        this.openInWebView = openInWebView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // A null result bundle opens nothing.
        if (bundle != null) {
            boolean isSpecial = ForumUtils.isZeroOrOne(bundle.getInt("special"));
            String threadUrl = bundle.getString("url");
            if (isSpecial) {
                int tid = bundle.getInt("tid");
                int pid = bundle.getInt("pid");
                // Both ids positive opens the detail at the post. A tid alone opens the thread
                // with the where-variant bundle and arguments 0 and 1. Without a positive tid,
                // special threads fall through to the web path.
                if (tid > 0 && pid > 0) {
                    controller.startFragment(PostsDetailFragment.class, ForumUtils.ForumBundles.postDetailBundle(tid, pid, 0));
                    return;
                }
                if (tid > 0) {
                    controller.startFragment(PostsDetailFragment.class, ForumUtils.ForumBundles.postDetailBundleWithWhere(tid, 0, 1));
                    return;
                }
            }
            // The new_window flag from the original message forces a fresh web fragment.
            if (this.openInWebView) {
                Bundle argument = new Bundle();
                argument.putString("url", threadUrl);
                FrameworkFacade.getInstance().getEnvironment()
                        .startFragment(ForumWebPageFragment.class.getName(), argument);
            } else {
                // Otherwise the url is loaded into the current fragment, assuming the current
                // activity and fragment have the cast types. Any exception there, such as a failed
                // cast, falls back to starting a new fragment through the controller.
                try {
                    BaseActivityWrapper activity = (BaseActivityWrapper) this.controller.getEnvironment().getCurrentActivity();
                    ForumWebPageFragment forumWebPageFragment = (ForumWebPageFragment) activity.getCurrentFragment();
                    forumWebPageFragment.loadUrlWithReferer(threadUrl);
                } catch (Exception e) {
                    // on any exception open the url in a new ForumWebPageFragment
                    Bundle argument = new Bundle();
                    argument.putString("url", threadUrl);
                    this.controller.startFragment(ForumWebPageFragment.class, argument);
                }
            }
        }
    }

    /**
     * Request errors open nothing.
     */
    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCodeFromBizLayer, int errorCodeFromNetLayer, String errorMsg) {
    }
}
