/*
 * Title bar callbacks for the posts detail screen. Back delegates to the fragment's own back
 * handling. A title tap records a stat, scrolls to the top and, when content is shown and thread
 * info is loaded, hides and re-shows the reply input. The more button decides which delete and
 * edit handlers to place in the page params, then opens the share panel with the fragment's share
 * items.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class PostDetailCallbacks extends BaseBackListener {
    final PostsDetailFragment fragment;
    public PostDetailCallbacks(PostsDetailFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onBackClick() {
            fragment.onBackPressed();
    }
    @Override
    public final void onTitleClick() {
            PostsDetailFragment.isAllowed();
            // The recorded label is the fragment's stat prefix followed by a fixed suffix, so the
            // label varies with that prefix.
            StatManager.getInstance().recordEventFull("bar_top",
                    PostsDetailFragment.getStatPrefix(fragment) + "tzxqy_all", "", "");
            fragment.scrollToTop();
            // Both conditions must hold: before the content state is reached, or without thread
            // info, the input is left alone.
            if(PostsDetailFragment.getStateView(fragment).getState() == NGStateView.ViewState.CONTENT && PostsDetailFragment.getThreadInfo(fragment) != null)
            {
                PostsDetailFragment.hideInput(fragment);
                PostsDetailFragment.showReplyInput(fragment);
            }
    }
    @Override
    public final void onMoreClick() {
        // Without thread info, both handlers keep whatever values the page params already held.
        if (PostsDetailFragment.getThreadInfo(fragment) != null) {
            // Delete is offered only to the thread author and only while the thread has zero
            // replies, whereas edit needs authorship alone. The fragment itself serves as the
            // handler, and null removes the option.
            if (fragment.isThreadAuthor() && PostsDetailFragment.getThreadInfo(fragment).thread.replies == 0) {
                fragment.getPageParams().deletePostsHandler = fragment;
            } else {
                fragment.getPageParams().deletePostsHandler = null;
            }
            if (fragment.isThreadAuthor()) {
                fragment.getPageParams().editPostsHandler = fragment;
            } else {
                fragment.getPageParams().editPostsHandler = null;
            }
        }
        // A fresh StatInfo is attached on each tap, so the share panel records under this
        // fragment's stat prefix.
        StatInfo s = new StatInfo();
        s.a1 = PostsDetailFragment.getStatPrefix(fragment) + "tzxqy_gd";
        fragment.getPageParams().statInfo = s;
        ShareHelper.getInstance().show(fragment.getActivity(), PostsDetailFragment.getToolBar(fragment), fragment.getPageParams(), fragment.getShareItems());
    }

}
