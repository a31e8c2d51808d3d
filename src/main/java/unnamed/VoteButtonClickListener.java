/*
 * Starts a vote when the vote button is tapped. If the controller has a thread, it asks the login
 * handler to check the login and hands VoteLoginCallback the job of sending the vote.
 */
package unnamed;

import android.view.View;

final class VoteButtonClickListener implements View.OnClickListener {
    final VoteController controller;

    VoteButtonClickListener(VoteController voteController) {
        controller = voteController;
    }

    @Override
    public final void onClick(View view) {
        // Without a thread there is no tid to submit, so the tap is ignored.
        if (null != controller.threadInfo && null != controller.threadInfo.thread) {
            ForegroundLoginHandler foregroundloginhandler = ForegroundLoginHandler.getInstance();
            LoginInfo accountInfo = new LoginInfo(1);
            accountInfo.summary = "floatview";
            foregroundloginhandler.checkLogin(new VoteLoginCallback(this, accountInfo), "");
        }
    }
}
