/*
 * Handles a flower purchase result for FlowerStoreFragment. It copies the outcome into the request
 * bundle it was given. On success it updates the store's flower info from the reply, passes the
 * request bundle to the fragment's onResult, and dismisses the store.
 */
package cn.brivovia.sns.rank.star;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Result listener for a flower purchase; the store closes only on a successful result.
 */
class BuyFlowerResultListener extends IResultListener {
    final FlowerStoreFragment fragment;
    final Bundle bundle;

    BuyFlowerResultListener(FlowerStoreFragment fragment, Bundle bundle) {
        super();
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null reply counts as a failure.
        final boolean result = bundle != null && bundle.getBoolean("result");
        // The outgoing request bundle is reused as the reply to the fragment, now carrying the
        // outcome under "result".
        this.bundle.putBoolean("result", result);
        if (result) {
            if (bundle != null) {
                FlowerStoreFragment.updateFlowerInfo(fragment, bundle);
            }
            // Reached only on success, so a failed purchase never calls fragment.onResult.
            fragment.onResult(this.bundle);
            FlowerStoreFragment.dismissStore(fragment);
        }
        // Cleared on both success and failure so another purchase can start.
        fragment.isBuying = false;
    }
}
