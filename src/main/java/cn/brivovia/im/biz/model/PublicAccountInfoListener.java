/*
 * This is the first step of a two-request load. When the info request returns code 2000000, the
 * PublicAccountInfo under "key_bundle_result" is passed, with the original params and callback, to
 * fetchDynamicMenu. A null bundle or any other code ends the chain by calling the callback with
 * null, after a log line when the model's debug flag is on.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

import unnamed.AbstractCacheModel.ModelLoader;
import unnamed.PublicAccountModel.PublicAccountExecutor;

public class PublicAccountInfoListener extends IResultListener {
    final PublicAccountExecutor publicAccountExecutor;

    /**
     * The original request params, kept only to hand on to fetchDynamicMenu.
     */
    final Bundle params;
    final ModelLoader.ResultCallback callback;

    public PublicAccountInfoListener(PublicAccountExecutor publicAccountExecutor, Bundle bundle, ModelLoader.ResultCallback callback) {
        super();
        this.publicAccountExecutor = publicAccountExecutor;
        this.params = bundle;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            // getLong gives 0 for a missing "code", so a bundle without one also ends in the null
            // callback.
            if(bundle.getLong("code") == 2000000){
                PublicAccountInfo publicAccountInfo = bundle.getParcelable("key_bundle_result");

                // The callback is not called here; it goes on with the info and is answered
                // further down the chain.
                publicAccountExecutor.fetchDynamicMenu(params, publicAccountInfo, callback);
            }else {
                if (publicAccountExecutor.model.debug) {
                    Log.d(publicAccountExecutor.model.tag, "fetchPublicAccountInfo # fail !!! --> PublicAccountController return null result");
                }
                callback.onResult(null);
            }
        } else {
            if (publicAccountExecutor.model.debug) {
                Log.d(publicAccountExecutor.model.tag, "fetchPublicAccountInfo # fail !!! --> PublicAccountController return null result");
            }
            callback.onResult(null);
        }
    }
}
