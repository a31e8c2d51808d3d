/*
 * Passes the login info to the base callback and, when the result is successful, opens the comment
 * dialog on the page; a failed result does nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.comment.CommentListPage;

import org.json.JSONObject;

public final class CommentPageCallback extends ViewCallbackBase {
    final CommentListPage page;

    public CommentPageCallback(CommentListPage page, LoginInfo loginInfo) {
        super(loginInfo);
        this.page = page;
    }

    @Override
    public final void onResult(boolean isSuccess, String desc, JSONObject data) {
        // desc and data are not used.
        if(isSuccess) {
            CommentListPage.showCommentDialog(page);
        }
    }
}
