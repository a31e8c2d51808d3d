/*
 * Takes the fan and follow counts from a result bundle and applies them to a FriendListFragment
 * through its static setters.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Receives the fan and follow counts and writes them into the header entries.
 */
class FansFollowCountListener extends IResultListener {
    FansFollowCountListener(FriendListFragment friendListFragment) {
        super();
        fragment = friendListFragment;
    }

    final FriendListFragment fragment;

    @Override
    public void onResult(Bundle bundle) {
        // A missing bundle or detached fragment skips the update. Missing counts default to 0.
        if (bundle != null && fragment.isAdded()) {
            int i = bundle.getInt("bundle_fans_count", 0);
            int j = bundle.getInt("bundle_follow_count", 0);
            // Both counts are always set together, so a bundle holding only one of them still
            // resets the other to 0.
            FriendListFragment.setFansCount(fragment, i);
            FriendListFragment.setFollowCount(fragment, j);
        }
    }
}
