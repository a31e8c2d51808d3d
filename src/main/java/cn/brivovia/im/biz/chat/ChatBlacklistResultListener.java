/*
 * Feeds a blacklist request's result back into FollowBlacklistPresenter. The status is stored
 * first, and the hide check reads it back from the presenter rather than from the result.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

import unnamed.FollowBlacklistPresenter;

/**
 * Handles a blacklist request result. States 1 and 3 hide the action bar, and the buttons are
 * always refreshed.
 */
public class ChatBlacklistResultListener extends IResultListener {
    final FollowBlacklistPresenter presenter;

    public ChatBlacklistResultListener(FollowBlacklistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        BlacklistResult blacklistResult = (BlacklistResult)bundle.getParcelable("key_bundle_relationship_result");
        if(blacklistResult != null) {
            FollowBlacklistPresenter.setBlacklistState(presenter, blacklistResult.getBlacklistStatus());
            if(FollowBlacklistPresenter.getBlacklistState(presenter) == 1 || FollowBlacklistPresenter.getBlacklistState(presenter) == 3) {
                FollowBlacklistPresenter.scheduleHideActionBar(presenter);
            }
        }

        // Outside the null check, so a bundle without a BlacklistResult still refreshes the
        // buttons and leaves the stored state as it was.
        FollowBlacklistPresenter.refreshButtonsFor(presenter);
    }
}
