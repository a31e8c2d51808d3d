/*
 * Applies a follow-status query to FollowButtonPresenter, then decides whether the follow
 * container stays visible. This listener only ever hides the container, so a later valid result
 * does not show it again here.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.FollowButtonPresenter;

/**
 * Handles a relationship query result: the result is always passed on, and the follow container is
 * hidden when there is no result or its state is -1.
 */
public class MemberFollowStatusListener extends IResultListener {
    final FollowButtonPresenter presenter;

    public MemberFollowStatusListener(FollowButtonPresenter followButtonPresenter) {
        this.presenter = followButtonPresenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Assumes the bundle is non-null; a missing result gives null, which applyResult receives
        // as is.
        FollowUserResult parcelable = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
        FollowButtonPresenter.applyResult(this.presenter, parcelable);
        // For example, state 0 leaves the visibility as it is, while state -1 or no result hides
        // the container; applyResult has already run either way.
        if (parcelable == null || parcelable.state == -1) {
            FollowButtonPresenter.getContainer(this.presenter).setVisibility(View.GONE);
        }
    }
}
