/*
 * Wired to the comment button. A tap asks ForegroundLoginHandler to check login, passing a prompt
 * built from the app's string resources. The follow-up is left to CommentLoginCallback.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

final class CommentLoginClickListener implements View.OnClickListener {
    final GameCommentHolder owner;
    final BrivoViaClientApplication app;

    CommentLoginClickListener(GameCommentHolder owner, BrivoViaClientApplication brivoViaClientApplication) {
        this.owner = owner;
        this.app = brivoViaClientApplication;
    }

    @Override
    public final void onClick(View v) {
        ForegroundLoginHandler loginHandler = ForegroundLoginHandler.getInstance();
        Context context = this.owner.context;
        // The prompt title is the login string, and its body is login_tips_content formatted with
        // comment_action; "floatview" is the page label and the id is empty.
        loginHandler.checkLogin(new CommentLoginCallback(this, GameCommentHolder.buildLoginParams(this.app.getString(R.string.login), this.app.getString(R.string.login_tips_content, new Object[]{this.app.getString(R.string.comment_action)}), "floatview", "")), "");
    }
}
