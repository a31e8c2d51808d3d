/*
 * Receives the result of the login check started by CommentLoginClickListener. Only when the first
 * flag is true does it open the score-and-comment dialog and record the "btn_scorecomment" event.
 */
package unnamed;

import org.json.JSONObject;

final class CommentLoginCallback extends ViewCallbackBase {
    final CommentLoginClickListener owner;

    CommentLoginCallback(CommentLoginClickListener owner, LoginInfo createLoginParam) {
        super(createLoginParam);
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean isForeground, String bundleName, JSONObject js) {
        if (isForeground) {
            GameCommentHolder.openCommentDialog(this.owner.owner);
            StatManager.getInstance().recordEvent("btn_scorecomment", "zq_xq-yxpl", String.valueOf(this.owner.owner.callback.value));
        }
    }
}
