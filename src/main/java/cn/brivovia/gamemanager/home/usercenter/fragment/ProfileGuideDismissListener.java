/*
 * Hides the profile guide tip on the user center fragment, which it reaches through the click
 * listener's owner. It does so only when the result bundle exists and its "result" boolean is
 * true; a null bundle leaves the tip alone.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.UserGuideClickListener;

public class ProfileGuideDismissListener extends IResultListener {

    final UserGuideClickListener outer;

    public ProfileGuideDismissListener(UserGuideClickListener outer) {

        this.outer = outer;
    }

    @Override
    public void onResult(Bundle bundle) {

        boolean result = bundle != null ? bundle.getBoolean("result") : false;
        if (result) {
            outer.owner.fragment.profileGuideTip.setVisibility(View.GONE);
        }
    }
}
