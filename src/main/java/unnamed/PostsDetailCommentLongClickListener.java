/*
 * Long-press handler for posts and comments in a PostsDetailFragment. It reads a RecordHolder tag
 * from the pressed view and looks up the post at holder.limit. It then builds a menu of
 * ActionMenuItems that depends on which view was pressed and on whether holder.offset matches the
 * signed-in user. The menu is shown through CommonViewHelper.showDialog with a
 * PostMenuClickHandler or a CommentMenuClickHandler, and the press counts as handled only when a
 * menu was shown.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class PostsDetailCommentLongClickListener implements View.OnLongClickListener {
    final PostsDetailFragment fragment;

    public PostsDetailCommentLongClickListener(PostsDetailFragment postsDetailFragment) {
        this.fragment = postsDetailFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean handled = false;
        // A view without a RecordHolder tag returns false, so normal long-press handling
        // continues.
        RecordHolder recordHolder = (RecordHolder) view.getTag();
        if (recordHolder != null) {
            // Read up front but handed only to the post menu handler.
            int gameIdOf = PostsDetailFragment.getGameIdOf(this.fragment);
            // holder.limit indexes the fragment's post list; a null entry also ends with false.
            Post post = PostsDetailFragment.getPosts(this.fragment).get(recordHolder.limit);
            if (post != null) {
                ArrayList<ActionMenuItem> arrayList;
                int userId;
                switch (view.getId()) {
                    case R.id.expandableText:
                        // Only the post-body branch sets the event_long_click tag; the comment
                        // branch leaves it untouched.
                        view.setTag(R.id.event_long_click, Boolean.valueOf(true));
                        arrayList = new ArrayList<>();
                        arrayList.add(new ActionMenuItem(this.fragment.getString(R.string.copy_comment_content), 0, true));
                        // holder.offset is compared with the signed-in user's id to decide
                        // ownership.
                        userId = recordHolder.offset;
                        AccountManager.getInstance();
                        boolean isOwner = userId == UserSession.getUcid();
                        // z is true when the post has no comments, and it becomes the Delete
                        // item's third argument, where every other item passes true.
                        boolean z = post.commentList == null || post.commentList.size() <= 0;
                        // The owner gets Delete with type 1 and anyone else gets Reply, so this
                        // menu always holds two items: copy plus one of these.
                        if (isOwner) {
                            arrayList.add(new ActionMenuItem(this.fragment.getString(R.string.delete), 1, z));
                        } else {
                            arrayList.add(new ActionMenuItem(this.fragment.getString(R.string.reply), 0, true));
                        }
                        PostDetailDialogAdapter postDetailDialogAdapter = new PostDetailDialogAdapter(this.fragment.getActivity(), arrayList);
                        // The game id goes to the post handler along with the post and holder.
                        PostMenuClickHandler postMenuClickHandler = new PostMenuClickHandler(this, post, recordHolder, gameIdOf);
                        CommonViewHelper.showDialog(this.fragment.getActivity(), postDetailDialogAdapter, postMenuClickHandler);
                        handled = true;
                        break;
                    case R.id.forum_native_comment_text:
                        arrayList = new ArrayList<>();
                        // Comment menu: copy is always offered and Reply only for someone else's
                        // comment; owners get no Delete here.
                        arrayList.add(new ActionMenuItem(this.fragment.getString(R.string.copy_comment_content), 0, true));
                        userId = recordHolder.offset;
                        AccountManager.getInstance();
                        if (userId != UserSession.getUcid()) {
                            arrayList.add(new ActionMenuItem(this.fragment.getString(R.string.reply), 0, true));
                        }
                        PostDetailDialogAdapter postDetailDialogAdapter2 = new PostDetailDialogAdapter(this.fragment.getActivity(), arrayList);
                        CommentMenuClickHandler commentMenuClickHandler = new CommentMenuClickHandler(this, post, recordHolder);
                        CommonViewHelper.showDialog(this.fragment.getActivity(), postDetailDialogAdapter2, commentMenuClickHandler);
                        handled = true;
                        break;
                    // Any other view id shows nothing and returns false.
                    default:
                        break;
                }
            }
        }
        return handled;
    }
}
