/*
 * Used by UserHomePageFragment.openEditPage as the callback for the info edit page; handleResult
 * ignores a null bundle and a bundle with no page info.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Result callback that forwards every returned bundle, null included, to the fragment's shared
 * result handler.
 */
class EditInfoResultListener extends IResultListener {
    final UserHomePageFragment fragment;

    EditInfoResultListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        fragment.handleResult(resultData);
    }
}
