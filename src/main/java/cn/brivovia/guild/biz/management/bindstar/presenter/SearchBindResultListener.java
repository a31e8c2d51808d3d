/*
 * Forwards a successful bind outcome to BindStarHelper.onBindSuccess for the held helper; a false
 * or missing result flag does nothing.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.BindStarHelper;

/**
 * Listener that refreshes the helper after a bind only when the result bundle is present and
 * reports success.
 */
public class SearchBindResultListener extends IResultListener {
    /**
     * Passed to the static onBindSuccess so that the refresh applies to this instance's helper.
     */
    final BindStarHelper helper;

    public SearchBindResultListener(BindStarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle is treated as failure, so nothing happens.
        if ((bundle != null) && (bundle.getBoolean("result")))
            BindStarHelper.onBindSuccess(helper);
    }
}
