/*
 * Load-more click handler for a MyThreadsFragment's threads tab: it requests the next page of the
 * profile user's topics, or shows an end-of-list message once all pages are loaded.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

public final class MyThreadsPostsMoreClickListener implements View.OnClickListener {
    final MyThreadsFragment fragment;

    public MyThreadsPostsMoreClickListener(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final void onClick(View view) {
        // A null page, or currPage >= totalPage, ends paging; for example currPage 5 of 5 stops
        // here, while 4 of 5 requests nextPage.
        if (MyThreadsFragment.getThreadPage(this.fragment) == null || MyThreadsFragment.getThreadPage(this.fragment).currPage >= MyThreadsFragment.getThreadPage(this.fragment).totalPage) {
            String str;
            // The message wording differs between the signed-in user's own profile and someone
            // else's.
            if (MyThreadsFragment.isOwnProfile(this.fragment)) {
                str = "你就发了这么多帖╭(╯3╰)╮";
            } else {
                str = "TA就发了这么多帖╭(╯3╰)╮";
            }
            // Index 0 is the threads slot; the replies and favorites listeners pass 1 and 2.
            MyThreadsFragment.applyPageState(this.fragment, 0, MyThreadsFragment.getThreadPage(this.fragment), str);
            return;
        }
        // Topics are fetched for the fragment's user id, not the signed-in user, so other users'
        // profiles page the same way.
        GameRequestManager.getInstance().send(ApiRequestFactory.createUserTopicsRequest(MyThreadsFragment.getThreadPage(this.fragment).nextPage, MyThreadsFragment.getUserId(this.fragment)), this.fragment);
    }
}
