/*
 * Purchase result listener that, while its callback's presenter is attached, records the bought
 * flower count as a statistic event with no target id.
 */
package cn.brivovia.sns.rank.star.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.FlowerDisplayPresenter;
import unnamed.PresenterCallback;
import unnamed.StatManager;

/**
 * Purchase result handler that only records a statistic; it sends no flowers.
 */
public class FlowerBuyStatListener extends IResultListener {
    /**
     * Only its presenter is read, to check attachment.
     */
    final PresenterCallback presenterCallback;

    public FlowerBuyStatListener(PresenterCallback callback) {
        this.presenterCallback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Does nothing once the presenter is detached.
        if (!FlowerDisplayPresenter.isDetached(this.presenterCallback.presenter)) {
            // bundle is used without a null check; "count" is logged only when "result" is true.
            if (bundle.getBoolean("result")) {
                int count = bundle.getInt("count");
                // The target field is null, unlike BuyThenHandselListener, which passes the target
                // ucid.
                StatManager.getInstance().recordEventFull("btn_buyflowercnt", "mxbd_gmtc", null, String.valueOf(count));
            }

        }
    }
}
