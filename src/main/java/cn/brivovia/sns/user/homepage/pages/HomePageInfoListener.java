/*
 * Receives the reply to requestUserInfoOf and stores the parsed UserHomePageInfo on the fragment.
 * It then shows the page through showHomePage or switches the state view to error mode. The field
 * is written before the error check, so a failed reply still overwrites homePageInfo, possibly
 * with null.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

class HomePageInfoListener extends IResultListener {
    final UserHomePageFragment fragment;

    HomePageInfoListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        // The class loader must be set before reading the parcelable, or unparcelling the page
        // info can fail to find its class.
        resultData.setClassLoader(UserHomePageInfo.class.getClassLoader());
        int errorCode = resultData.getInt("result_failed_error_code", -1);
        fragment.homePageInfo = (UserHomePageInfo) resultData.getParcelable("user_home_page_info");
        // A default of -1 means no error was reported; any other code, or missing info, switches
        // to reload state instead of showing the page.
        if (errorCode != -1 || fragment.getHomePageInfo() == null) {
            // setReloading must come before setLoadState(true), because setLoadState reads that
            // flag to choose the error view over the loading view.
            fragment.setReloading(true);
            fragment.setLoadState(true);
            return;
        }
        fragment.showHomePage();
    }
}
