/*
 * Handles a tap on a moderation control whose view tag is a Post and acts on that post's author.
 * When banned equals 1 it sends an authority request with action 2 at once. Otherwise it first
 * shows the authority dialog with the ban-time title. Each branch records a stat event with its
 * own suffix.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import jiuyou.gx.R;

/**
 * 禁言
 */
public final class BanPostClickListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    public BanPostClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        // Views whose tag is not a Post are ignored.
        if (tag instanceof Post) {  //2 禁止发言
            Post post = (Post) tag;
            if (post.banned == 1) {  //如果已禁言
                PostsDetailFragment.requestAuthority(this.fragment, 2, 1, 0, false, post.author);
                StatManager.getInstance().recordEvent("btn_manageitem", PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_glpl_qxjy");
            } else {
                PostsDetailFragment.showAuthorityDialog(this.fragment,
                        BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_auth_ban_time),
                        2, false, post.author);
                StatManager.getInstance().recordEvent("btn_manageitem", PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_glpl_jy");
            }
        }
    }
}
