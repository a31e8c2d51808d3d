/*
 * Click handler for a PostsDetailFragment's order button that calls loadMore and then reports a
 * btn_order stat, with a1 built from the fragment's stat prefix and a fixed suffix.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.stat.StatInfo;

public final class PostsDetailOrderClickListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    public PostsDetailOrderClickListener(PostsDetailFragment postsDetailFragment) {
        this.fragment = postsDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadMore();
        StatInfo statInfo = new StatInfo();
        statInfo.action = "btn_order";
        // For example, prefix "p_" gives "p_tzxqy_ztbt".
        statInfo.a1 = PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_ztbt";
        statInfo.a2 = "po";
        StatReporter.reportStatInfo(statInfo);
    }
}
