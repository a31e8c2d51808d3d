/*
 * Chains two requests when posting a comment. When the comment-list fetch finishes, the returned
 * comments are appended to the post at postPos in the fragment's posts. A new-comment request is
 * then built from the saved ReplyDraft and sent with the fragment as its listener. A failed fetch
 * only dismisses the dialog and shows a toast, so no comment is submitted.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * 获取点评结果回调
 */
public final class CommentFetchCallback implements RequestManager.RequestListener {
    final PostsDetailFragment fragment;
    final PostsDetailFragment.ReplyDraft params;
    final String extra;

    public CommentFetchCallback(PostsDetailFragment fragment,
                                PostsDetailFragment.ReplyDraft params, String extra) {
        this.fragment = fragment;
        this.params = params;
        this.extra = extra;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Bundle result = bundle;
        // The Parcelable Comment objects need this class loader before getParcelableArrayList can
        // unmarshal them.
        result.setClassLoader(Comment.class.getClassLoader());
        ArrayList<Comment> commentList = result.getParcelableArrayList("commentList");
        int postPos = result.getInt("postPos");

        // postPos must be a valid index into the fragment's posts. getInt returns 0 when the key
        // is absent, which selects the first post.
        Post post = PostsDetailFragment.getPosts(this.fragment).get(postPos);

        // A post without a list gets an empty one, so the append below can run.
        if (post.commentList == null) {
            post.commentList = new ArrayList<Comment>();
        }

        if (commentList != null) {
            post.commentList.addAll(commentList);
        }

        // Without a check result on the fragment, the request carries a null captcha key.
        String captchaKey = PostsDetailFragment.getCheckResult(this.fragment) != null ?
                PostsDetailFragment.getCheckResult(this.fragment).captchaKey : null;

        Request commentRequest = ApiRequestFactory.createNewCommentRequest(
                this.params.forumId,
                this.params.gameId,
                this.params.threadId,
                this.params.postId,
                this.params.content,
                this.params.floor,
                captchaKey,
                this.extra);
        // The fragment handles the outcome of the new-comment request itself.
        GameRequestManager.getInstance().sendRequest(commentRequest, this.fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int resultCode, int errorCode, String message) {
        this.fragment.dismissDialog();
        ToastUtil.showToastText("点评失败");
    }
}
