/*
 * Passes results through unchanged, but only while the presenter is attached and a listener was
 * given.
 */
package cn.brivovia.sns.rank.star.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.FlowerDisplayPresenter;

/**
 * Forwards a result to resultListener only while the presenter is attached, so a detached view
 * gets no callback.
 */
public class HandselFlowerResultForwarder extends IResultListener {
    final FlowerDisplayPresenter presenter;
    final IResultListener resultListener;

    public HandselFlowerResultForwarder(FlowerDisplayPresenter presenter, IResultListener resultListener) {
        this.presenter = presenter;
        this.resultListener = resultListener;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Both checks run when the result arrives, so a presenter detached after the request was
        // sent drops the result.
        if (!FlowerDisplayPresenter.isDetached(this.presenter) && this.resultListener != null) {
            this.resultListener.onResult(bundle);
        }

    }
}
