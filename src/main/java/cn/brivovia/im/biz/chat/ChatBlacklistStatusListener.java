/*
 * Runs a two-step relationship check for the chat page. The first result stores the blacklist
 * state on FollowBlacklistPresenter, and then a follow-status message is sent through the
 * framework environment with the constructor's args. The second result stores the follow state and
 * may show the action bar. The decision needs both stored states, so it is made only in the second
 * callback, after setBlacklistState has run.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.FollowBlacklistPresenter;

/**
 * Stores the blacklist state, then asks for the follow state before deciding whether to show the
 * action bar.
 */
public class ChatBlacklistStatusListener extends IResultListener {
    final FollowBlacklistPresenter presenter;
    /**
     * Sent unchanged as the arguments of the follow-status request.
     */
    final Bundle args;

    public ChatBlacklistStatusListener(FollowBlacklistPresenter presenter, Bundle bundle) {
        args = bundle;
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Assumes a non-null result bundle. A missing result object skips the follow check.
        BlacklistResult blacklistResult = (BlacklistResult)bundle.getParcelable("key_bundle_relationship_result");
        if(blacklistResult != null) {
            FollowBlacklistPresenter.setBlacklistState(presenter, blacklistResult.getBlacklistStatus());
            checkFollowStatusAndPrepareView();
        }

    }

    private void checkFollowStatusAndPrepareView() {
        // The inner listener reads the blacklist state stored just before this call, so this must
        // run only after setBlacklistState.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_status", this.args, new IResultListener() {
            @Override
            public void onResult(Bundle mBundleData) {
                // A missing follow result leaves the action bar as it is.
                FollowUserResult followUserResult = (FollowUserResult)mBundleData.getParcelable("key_bundle_relationship_result");
                if(followUserResult != null) {
                    FollowBlacklistPresenter.setFollowState(presenter, followUserResult.getFollowStatus());
                    // The action bar is shown only when both the follow state and the blacklist
                    // state are 0 or 2.
                    if((FollowBlacklistPresenter.getFollowState(presenter) == 0 || FollowBlacklistPresenter.getFollowState(presenter) == 2) && (FollowBlacklistPresenter.getBlacklistState(presenter) == 0 || FollowBlacklistPresenter.getBlacklistState(presenter) == 2)) {
                        // For example, follow 2 with blacklist 0 shows the bar, while follow 1
                        // with any blacklist state does not.
                        FollowBlacklistPresenter.showActionBarFor(presenter);
                    }
                }

            }
        });
    }
}
