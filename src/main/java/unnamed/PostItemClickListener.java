/*
 * Shared click handler for views in the post and thread rows of the posts detail screen. Each view
 * carries a RecordHolder tag whose limit field is the adapter position, with -1 meaning the main
 * thread. The view id picks the action: open the author's home page, start a comment reply, send a
 * message that opens the forum's post list, or toggle a post's comments.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.uilib.generic.PtrListView;

import jiuyou.gx.R;

/**
 * 点击帖子或主题的回调
 *
 */
public final class PostItemClickListener implements View.OnClickListener {

    final PostsDetailFragment fragment;
    public PostItemClickListener(PostsDetailFragment postsFragment) {
        fragment = postsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Views without a holder tag are ignored.
        RecordHolder holder = (RecordHolder) view.getTag();
        if (holder != null) {
            int adapterPos = holder.limit;
            switch (view.getId()) {
                case R.id.tv_title:
                case R.id.img_logo:
                    // adapterPos == -1 is main thread
                    int uid;
                    // For -1 the author id comes from the thread itself; otherwise it comes from
                    // the post at that adapter position in the fragment's post list.
                    if (adapterPos == -1) {
                        uid = PostsDetailFragment.getThreadInfo(fragment).thread.author;
                    } else {
                        Post post = PostsDetailFragment.getPosts(fragment).get(adapterPos);
                        uid = post.author;
                    }
                    AccountState.getInstance().getAccountInfo();
                    // Extra stat events are recorded only when the tapped author is the signed-in
                    // user. From types 27 and 28 each select their own label, and any other type
                    // uses a default label.
                    if (UserSession.getUcid() == uid) {
                        if (PostsDetailFragment.getFromType(fragment) == 27) {
                            StatManager.getInstance().recordEventFull("detail_myhome", "wdzy_all_wdzy_wdtz", "", "");
                        }else if (PostsDetailFragment.getFromType(fragment) == 28) {
                            StatManager.getInstance().recordEventFull("detail_myhome", "wdzy_all_tdzy_tdtz", "", "");
                        } else {
                            StatManager.getInstance().recordEventFull("detail_myhome",
                                    "wdzy_all_grzx_wdsc", "", "");
                        }
                    }
                    // The home page opens for any author, whether or not it is the signed-in user,
                    // and the fragment's from type is passed along.
                    ActivityRouter.openHomePage(uid, PostsDetailFragment.getFromType(fragment), null, null);
                    StatManager.getInstance().recordEvent("btn_viewzone", PostsDetailFragment.getStatPrefix(fragment) + "tzxqy_all",
                            String.valueOf(PostsDetailFragment.getThreadInfo(fragment).forum.gameId));
                    break;
                case R.id.forum_native_comment_text:
                case R.id.forum_native_theme_text_comment:
                    // The anchor view and its screen location are saved here.
                    // KeyboardHeightListener reads them on state -3 to scroll the list, then
                    // clears the positions.
                    PostsDetailFragment.setAnchorView(fragment, view);
                    PostsDetailFragment.setSavedPositions(fragment, new int[2]);
                    // getLocationOnScreen fills the two-element array in place, with x at index 0
                    // and y at index 1; the keyboard scroll uses index 1.
                    view.getLocationOnScreen(PostsDetailFragment.getSavedPositions(fragment));
                    PostsDetailFragment.getPostsList(fragment);
                    PtrListView.noOpFirst();
                    // A reply is submitted only when canComment returns false. The post at
                    // adapterPos supplies the pid, and the holder supplies the remaining
                    // arguments.
                    if (!(PostsDetailFragment.canComment(fragment))) {
                        Post post = PostsDetailFragment.getPosts(fragment).get(adapterPos);
                        PostsDetailFragment.submitReply(fragment, PostsDetailFragment.getThreadInfo(fragment).thread.tid,
                        		post.pid, holder.offset, holder.label, holder.total, adapterPos);

                    }
                    break;
                case R.id.postsBack:
                    // The stat is recorded only for a positive game id, but the message below is
                    // sent in every case.
                    int mainEntity = PostsDetailFragment.getGameIdOf(fragment);
                    if (mainEntity > 0) {
                        StatManager.getInstance().recordEventFull("btn_bbs", "tzxqy_all", String.valueOf(mainEntity), "");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("gameId", mainEntity);
                    // Without forum info, starUcid falls back to 0 and fid to -1.
                    bundle.putInt("starUcid", PostsDetailFragment.getThreadInfo(fragment).forum != null ? PostsDetailFragment.getThreadInfo(fragment).forum.starUcid : 0);
                    bundle.putInt("fid", PostsDetailFragment.getThreadInfo(fragment).forum != null ? PostsDetailFragment.getThreadInfo(fragment).forum.fid : -1);
                    fragment.sendMessage("forum_open_post_list", bundle);
                    break;
                case R.id.forum_native_toggle_comments:
                    // The fragment receives the holder itself, so it can act on that row's
                    // comments.
                    PostsDetailFragment.toggleComments(fragment, holder);
                    break;
            }
        }
    }
}
