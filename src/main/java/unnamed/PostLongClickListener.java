/*
 * Long-press handler for comment rows on the posts detail screen. It maps the list position to a
 * post and builds a menu with copy plus either delete for the user's own post or reply for anyone
 * else's. The menu is shown in a dialog whose callback, a PostMenuItemListener, keeps the post,
 * its index and the game id for the chosen action.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 长按评论项点击监听器
 *
 */
public final class PostLongClickListener implements AdapterView.OnItemLongClickListener {
    final PostsDetailFragment fragment;
    public PostLongClickListener(PostsDetailFragment caller) {
        fragment = caller;
    }
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views occupy the first list positions, so their count is subtracted. For example,
        // with one header, position 3 is post index 2, and a long press on the header gives -1 and
        // is ignored.
        int pos = position - PostsDetailFragment.getPostsList(fragment).listView.getHeaderViewsCount();
        if (pos >= 0) {
            Post post = PostsDetailFragment.getPosts(fragment).get(pos);
            // Null posts and posts with pid 0 get no menu.
            if(post != null && post.pid != 0){
                int gameId = PostsDetailFragment.getGameIdOf(fragment);
                ArrayList<ActionMenuItem> items = new ArrayList<ActionMenuItem>();
                // The second ActionMenuItem argument is the type that PostMenuActionListener
                // checks: 0 for copy and reply, 1 for delete. The third argument is true for every
                // item except delete on a post that has comments.
                items.add(new ActionMenuItem(fragment.getString(R.string.copy_comment_content), 0, true));
                int author = post.author;
                AccountState.getInstance().getAccountInfo();
                boolean isOwner = author == UserSession.getUcid();
                // A null comment list and an empty one both count as having no comments.
                boolean noComment = post.commentList == null || post.commentList.size() <= 0;
                if (isOwner) {
                    // 只有没有回复的评论才能删除
                    items.add(new ActionMenuItem(fragment.getString(R.string.delete), 1, noComment));
                } else {
                    items.add(new ActionMenuItem(fragment.getString(R.string.reply), 0, true));
                }
                PostDetailDialogAdapter adapter = new PostDetailDialogAdapter(fragment.getActivity(), items);
                DirectoryAdapterCallback callback = new PostMenuItemListener(this, post, pos, gameId);
                CommonViewHelper.showDialog(fragment.getActivity(), adapter, callback);
            }
        }
        // Returns false in every case, so the long press is never marked as consumed.
        return false;
    }
}
