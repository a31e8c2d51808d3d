/*
 * getHomePageInfo is dereferenced without a null check, so the page info must already be loaded;
 * the returned bundle is never read.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Result callback that only reads the hobby tag count; nothing is changed or refreshed.
 */
class HobbyTagCountListener extends IResultListener {
    final UserHomePageFragment fragment;

    HobbyTagCountListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (fragment.getHomePageInfo().userHobbyTags != null) {
            fragment.getHomePageInfo().userHobbyTags.size();
        }
    }
}
