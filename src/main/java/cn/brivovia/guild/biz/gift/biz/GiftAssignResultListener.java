/*
 * Adapts a framework result listener to a LoadCallback, passing each result bundle unchanged to
 * the callback's onSuccess.
 */
package cn.brivovia.guild.biz.gift.biz;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.LoadCallback;
import unnamed.GiftActionManager;

public class GiftAssignResultListener extends IResultListener {
    final GiftActionManager giftActionManager;
    final LoadCallback callBack;

    /**
     * Both references are kept exactly as given; a null callback is accepted here and checked only
     * when a result arrives.
     */
    public GiftAssignResultListener(final GiftActionManager giftActionManager, final LoadCallback callBack) {
        this.giftActionManager = giftActionManager;
        this.callBack = callBack;
    }

    @Override
    public void onResult(final Bundle bundle) {
        // A null callback is allowed and the bundle is then dropped. Every result goes to
        // onSuccess; nothing here reports failure.
        if (this.callBack != null) {
            this.callBack.onSuccess(bundle);
        }
    }
}
