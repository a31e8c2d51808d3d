/*
 * Hands the result stored under key_bundle_relationship_result straight to
 * FollowButtonPresenter.applyResult. Every decision, including what a null result means, is left
 * to the presenter.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.FollowButtonPresenter;

/**
 * Passes the relationship result, which may be null, to the presenter without any stats or changes
 * to the view.
 */
public class MemberFollowCancelListener extends IResultListener {
    final FollowButtonPresenter presenter;

    public MemberFollowCancelListener(FollowButtonPresenter followButtonPresenter) {
        this.presenter = followButtonPresenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Assumes a non-null bundle; a missing key gives null rather than an error.
        FollowUserResult parcelable = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
        FollowButtonPresenter.applyResult(this.presenter, parcelable);
    }
}
