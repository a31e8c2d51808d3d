/*
 * Callback for the signature page opened from UserHomePageFragment.onClick. It undoes the
 * SOFT_INPUT_ADJUST_NOTHING mode set when that page opened. It then copies the returned signature
 * into the page info and redraws.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.brivovia.genericframework.basic.IResultListener;

class SignChangeResultListener extends IResultListener {
    final UserHomePageFragment fragment;

    SignChangeResultListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        // Restores resize mode for the soft keyboard even when no result came back; needs the
        // fragment to still be attached to an activity.
        Window window = fragment.getActivity().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // onClick opens the sign page only when homePageInfo and its userBasicInfo exist, and the
        // assignment below relies on that.
        if (resultData != null) {
            String sign = resultData.getString("result_sign");
            // A null bundle leaves the old signature in place; a bundle without the key stores
            // null.
            fragment.getHomePageInfo().userBasicInfo.sign = sign;
            fragment.refreshInfo(fragment.getHomePageInfo());
        }
    }
}
