package cn.brivovia.guild.biz.gift.biz;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.LoadCallback;
import unnamed.GiftActionManager;

public class GiftAssignResultListener extends IResultListener {
    final GiftActionManager this$0;
    final LoadCallback val$callBack;

    public GiftAssignResultListener(final GiftActionManager val$giftActionManager, final LoadCallback val$callBack) {
        this.this$0 = val$giftActionManager;
        this.val$callBack = val$callBack;
    }

    @Override
    public void onResult(final Bundle bundle) {
        // A null callback is allowed and the bundle is then dropped. Every result goes to
        // onSuccess; nothing here reports failure.
        if (this.val$callBack != null) {
            this.val$callBack.onSuccess(bundle);
        }
    }
}
