/*
 * Runs after the login check started by VoteButtonClickListener. On success it blocks further
 * picks, labels the button "voting", joins the picked option ids with "|", and sends a
 * ForumVoteRequest for the thread, whose result goes to VoteRequestListener. A false flag does
 * nothing, so the button stays as it was.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.model.pojo.VoteInfo;

import jiuyou.gx.R;

import org.json.JSONObject;

final class VoteLoginCallback extends JsonCallbackAdapter {
    final VoteButtonClickListener clickListener;

    VoteLoginCallback(VoteButtonClickListener voteButtonClickListener, LoginInfo accountInfo) {
        super(accountInfo);
        clickListener = voteButtonClickListener;
    }

    @Override
    public final void onResult(boolean flag, JSONObject jsonobject) {
        if (flag) {
            VoteController controller = clickListener.controller;
            controller.setVoteButton(false, controller.app.getString(R.string.txt_voting));
            controller.canVote = false;
            StringBuilder builder = ToastUtil.newStringBuilder();
            // 投票id
            for (VoteInfo voteInfo : controller.voteDetail.voteInfos) {
                if (voteInfo.isMine) {
                    // For example, picks with ids 4 and 9 build "4|9|"; the trailing bar is cut
                    // off below.
                    builder.append(voteInfo.optionId).append("|");
                }
            }

            // Relies on at least one picked option, which an enabled button implies; an empty
            // builder would make the end index -1.
            String voteOptionIds = builder.substring(0, builder.length() - 1);
            GameRequestManager.getInstance().sendRequest(new ForumVoteRequest(controller.threadInfo.thread.tid, voteOptionIds), new VoteRequestListener(controller));
        }
    }
}
