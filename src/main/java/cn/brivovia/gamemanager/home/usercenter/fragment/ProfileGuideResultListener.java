/*
 * Handles the result of the "user_profile_guide_check" message that UserCenterFragment.onResume
 * sends. It reads a UserProfileGuideInfo from the bundle's "resultData" entry and hides the
 * fragment's profile guide tip when that info is missing or complete. Otherwise it shows the tip,
 * makes a click on it open a UserGuideClickListener built from this listener and the info, and
 * reports a show stat.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import unnamed.UserGuideClickListener;
import unnamed.ProfileStatReporter;

public class ProfileGuideResultListener extends IResultListener {

    public final UserCenterFragment fragment;

    ProfileGuideResultListener(UserCenterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {

        UserProfileGuideInfo info = bundle.getParcelable("resultData");
        if (info == null || info.isComplete()) {
            this.fragment.profileGuideTip.setVisibility(View.GONE);
        } else {
            this.fragment.profileGuideTip.setVisibility(View.VISIBLE);
            this.fragment.profileGuideTip.setOnClickListener(new UserGuideClickListener(this, info));
            ProfileStatReporter.reportStat("basicinformationshow", 3);
        }
    }
}
