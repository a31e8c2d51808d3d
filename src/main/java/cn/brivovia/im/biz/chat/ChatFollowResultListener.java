/*
 * Applies a follow request's result to FollowBlacklistPresenter. It stores the follow status,
 * schedules hiding the action bar when the stored state calls for it, and records an attention
 * event under one fixed stat id.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.FollowBlacklistPresenter;
import unnamed.StatManager;

/**
 * Handles a follow request result. States 1 and 3 hide the action bar, and each outcome is
 * recorded for statistics.
 */
public class ChatFollowResultListener extends IResultListener {
    final FollowBlacklistPresenter presenter;

    public ChatFollowResultListener(FollowBlacklistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        FollowUserResult followUserResult = (FollowUserResult)bundle.getParcelable("key_bundle_relationship_result");
        if(followUserResult != null) {
            FollowBlacklistPresenter.setFollowState(presenter, followUserResult.getFollowStatus());
            // Reads the state back from the presenter after storing it, so the check uses the
            // stored value.
            if(FollowBlacklistPresenter.getFollowState(presenter) == 1 || FollowBlacklistPresenter.getFollowState(presenter) == 3) {
                FollowBlacklistPresenter.scheduleHideActionBar(presenter);
            }

            if(followUserResult.isSuccess()) {
                StatManager.getInstance().recordEvent("attentionsuccess", "imltxqy_all");
            } else {
                // A failure event also carries the result code as text, so code 5 is recorded as
                // "5".
                StatManager.getInstance().recordEvent("attentionfail", "imltxqy_all", String.valueOf(followUserResult.code));
            }
        }

        // The buttons are refreshed even when the result is missing.
        FollowBlacklistPresenter.refreshButtonsFor(presenter);
    }
}
