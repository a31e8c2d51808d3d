/*
 * Has the IResultListener shape for a bind check and is constructed with a BindStarHelper;
 * onResult branches only on the result flag.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.BindStarHelper;

/**
 * Listener whose success branch reads can_Bind and message but discards both, so it has no effect.
 */
public class IgnoredBindCheckListener extends IResultListener {
    final BindStarHelper helper;

    IgnoredBindCheckListener(BindStarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Bundle bundle) {
        // The bundle must not be null; a false or missing result skips the reads.
        if (bundle.getBoolean("result")) {
            bundle.getBoolean("can_Bind");
            bundle.getString("message");
        }
    }
}
