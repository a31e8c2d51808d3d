/*
 * Load-more click handler for the favorites tab of a MyThreadsFragment: it either requests the
 * next page of favorite topics or, when no next page exists, shows the end state.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

public final class MyThreadsFavoriteMoreClickListener implements View.OnClickListener {
    final MyThreadsFragment fragment;

    public MyThreadsFavoriteMoreClickListener(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final void onClick(View view) {
        // A null page record counts as exhausted, so a click before any page has arrived shows the
        // end state; currPage 3 with totalPage 3 also stops here.
        if (MyThreadsFragment.getFavoritePage(this.fragment) == null || MyThreadsFragment.getFavoritePage(this.fragment).currPage >= MyThreadsFragment.getFavoritePage(this.fragment).totalPage) {
            // Index 2 is the favorites slot; the threads and replies listeners pass 0 and 1.
            MyThreadsFragment.applyPageState(this.fragment, 2, MyThreadsFragment.getFavoritePage(this.fragment), "你就收藏了这么多帖╭(╯3╰)╮");
            return;
        }
        // The fragment is passed as the request callback, so it handles the response.
        GameRequestManager.getInstance().send(ApiRequestFactory.createFavoriteTopicsRequest(MyThreadsFragment.getFavoritePage(this.fragment).nextPage), this.fragment);
    }
}
