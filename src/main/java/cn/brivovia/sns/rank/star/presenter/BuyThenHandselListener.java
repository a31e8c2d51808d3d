/*
 * Chains a purchase and a gift. When a flower purchase succeeds, the presenter sends the bought
 * count to targetUcid and passes resultListener on for the gift's outcome, and a purchase
 * statistic is recorded with the target and the count.
 */
package cn.brivovia.sns.rank.star.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.FlowerDisplayPresenter;
import unnamed.StatManager;

/**
 * After a successful purchase, sends the bought flowers to targetUcid and records the count.
 */
public class BuyThenHandselListener extends IResultListener {
    final FlowerDisplayPresenter presenter;
    final long targetUcid;
    final IResultListener resultListener;

    public BuyThenHandselListener(FlowerDisplayPresenter presenter, long targetUcid, IResultListener resultListener) {
        this.presenter = presenter;
        this.targetUcid = targetUcid;
        this.resultListener = resultListener;
    }

    @Override
    public void onResult(Bundle bundle) {
        // On success resultListener is passed to sendHandselFlower; on failure the purchase bundle
        // goes straight to resultListener.
        if (bundle.getBoolean("result")) {
            // The number bought; 0 if the reply lacks "count".
            int buyCount = bundle.getInt("count");
            FlowerDisplayPresenter.sendHandselWithBuy(this.presenter, this.targetUcid, buyCount, this.resultListener);
            // Recorded for every successful purchase; the target id becomes a string by
            // concatenation.
            StatManager.getInstance().recordEventFull("btn_buyflowercnt", "mxbd_gmtc", "" + this.targetUcid, String.valueOf(buyCount));
        } else if (this.resultListener != null) {
            // With a null resultListener, a failed purchase reaches no one.
            this.resultListener.onResult(bundle);
        }
    }
}
