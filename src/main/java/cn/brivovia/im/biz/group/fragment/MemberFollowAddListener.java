/*
 * Passes a follow result to FollowButtonPresenter.applyResult before any check, so the presenter
 * also gets a null result. It then records the attention event under the presenter's own stat id.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.FollowButtonPresenter;
import unnamed.StatManager;

/**
 * Handles a follow attempt: applies the result, then records a success event, or a failure event
 * carrying the result code. A null result records nothing.
 */
public class MemberFollowAddListener extends IResultListener {
    final FollowButtonPresenter presenter;

    public MemberFollowAddListener(FollowButtonPresenter followButtonPresenter) {
        this.presenter = followButtonPresenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Assumes a non-null bundle.
        FollowUserResult parcelable = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
        FollowButtonPresenter.applyResult(this.presenter, parcelable);
        if (parcelable != null) {
            if (parcelable.isSuccess()) {
                StatManager.getInstance().recordEvent("attentionsuccess", FollowButtonPresenter.getStatId(this.presenter));
                // Returns early, so a success never also records a failure.
                return;
            }
            StatManager instance = StatManager.getInstance();
            // The code is sent as its decimal string, so 4001 becomes "4001".
            instance.recordEvent("attentionfail", FollowButtonPresenter.getStatId(this.presenter), String.valueOf(parcelable.code));
        }
    }
}
