/*
 * Receives the location request result for the home page. On success it copies the fragment's
 * province and city names and ids into the cached basic info, logs the names, and redraws the page
 * if the mask is hidden. On error it hides the base text.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

/**
 * 请求返回监听
 *
 */
public final class LocationRequestListener implements RequestManager.RequestListener {
    final UserHomePageFragment fragment;

    public LocationRequestListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // While the page info or its basic info is null, nothing is copied or redrawn. The values
        // come from the fragment's getters, and resultData is not read.
        if (fragment.getHomePageInfo() != null && fragment.getHomePageInfo().userBasicInfo != null) {
            fragment.getHomePageInfo().userBasicInfo.province = fragment.getProvinceName();
            fragment.getHomePageInfo().userBasicInfo.city = fragment.getCityName();
            fragment.getHomePageInfo().userBasicInfo.provinceId = fragment.getProvinceId();
            fragment.getHomePageInfo().userBasicInfo.cityId = fragment.getCityId();

            Logger.log("UserHomePage# %s, %s", fragment.getProvinceName(), fragment.getCityName());

            // While the mask layout is visible, no redraw happens here. The mask dismiss listener
            // calls refreshInfo when it hides the mask, which picks up these values.
            if (fragment.getMaskLayout().getVisibility() == View.GONE) {
                fragment.refreshInfo(fragment.getHomePageInfo());
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errCode, int errSubCode, String msg) {
        // The error path only hides the base text and leaves the cached location unchanged.
        fragment.getBaseText().setVisibility(View.GONE);
        Logger.log("UserHomePage# location error");
    }
}
