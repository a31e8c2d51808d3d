/*
 * This is the second step after the info request. When the menu request returns code 2000000, it
 * stores the menu JSON string from "key_bundle_result" on the PublicAccountInfo. It then always
 * completes the callback with that info. A failed or null reply leaves menuInfoJson as it was, so
 * the caller still receives the account, just without a menu update.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

import unnamed.AbstractCacheModel.ModelLoader;
import unnamed.PublicAccountModel.PublicAccountExecutor;

public class PublicAccountMenuListener extends IResultListener {
    final PublicAccountExecutor publicAccountExecutor;

    /**
     * May be null; in that case the menu string is dropped and the callback receives null.
     */
    final PublicAccountInfo info;
    final ModelLoader.ResultCallback callback;

    public PublicAccountMenuListener(PublicAccountExecutor publicAccountExecutor, PublicAccountInfo info, ModelLoader.ResultCallback callback) {
        super();
        this.publicAccountExecutor = publicAccountExecutor;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            if(bundle.getLong("code") == 2000000){
                String paMenuJson = bundle.getString("key_bundle_result");
                if (publicAccountExecutor.model.debug) {
                    Log.d(publicAccountExecutor.model.tag, "fetchPaMenuInfo # OK --> PublicAccountController return: " + paMenuJson);
                }
                if (info != null) {
                    info.menuInfoJson = paMenuJson;
                }
            }else{
                if (publicAccountExecutor.model.debug) {
                    Log.d(publicAccountExecutor.model.tag, "fetchPaMenuInfo # fail !!! --> PublicAccountController return null bundle");
                }
            }
        } else {
            if (publicAccountExecutor.model.debug) {
                Log.d(publicAccountExecutor.model.tag, "fetchPaMenuInfo # fail !!! --> PublicAccountController return null bundle");
            }
        }
        // Reached on every path, so the load is always completed here exactly once.
        callback.onResult(info);
    }
}
