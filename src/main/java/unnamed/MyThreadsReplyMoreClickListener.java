/*
 * Load-more click handler for a MyThreadsFragment's replies tab that mirrors the threads handler:
 * it fetches the next replies page for the profile's user, or shows the end message when none is
 * left.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

public final class MyThreadsReplyMoreClickListener implements View.OnClickListener {
    final MyThreadsFragment fragment;

    public MyThreadsReplyMoreClickListener(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final void onClick(View view) {
        // A null page counts as no more pages; currPage 2 with totalPage 2 also stops here.
        if (MyThreadsFragment.getReplyPage(this.fragment) == null || MyThreadsFragment.getReplyPage(this.fragment).currPage >= MyThreadsFragment.getReplyPage(this.fragment).totalPage) {
            String str;
            // The own-profile wording is used for the signed-in user, the other wording for anyone
            // else.
            if (MyThreadsFragment.isOwnProfile(this.fragment)) {
                str = "你就回复了这么多帖╭(╯3╰)╮";
            } else {
                str = "TA就回复了这么多帖╭(╯3╰)╮";
            }
            // Index 1 is the replies slot passed to applyPageState.
            MyThreadsFragment.applyPageState(this.fragment, 1, MyThreadsFragment.getReplyPage(this.fragment), str);
            return;
        }
        // The response is delivered to the fragment, which is the request callback.
        GameRequestManager.getInstance().send(ApiRequestFactory.createUserRepliesRequest(MyThreadsFragment.getReplyPage(this.fragment).nextPage, MyThreadsFragment.getUserId(this.fragment)), this.fragment);
    }
}
