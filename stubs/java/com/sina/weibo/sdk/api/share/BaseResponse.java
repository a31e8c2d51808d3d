// Stand-in for the Weibo SDK's share response (com.sina.weibo.sdk.api.share): the result the Weibo
// client sends back in the extras of the intent that returns to the sharing app.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public class BaseResponse {
    public static final String KEY_ERR_CODE = "_weibo_resp_errcode";
    public static final String KEY_ERR_MSG = "_weibo_resp_errstr";
    public static final String KEY_TRANSACTION = "_weibo_transaction";

    /** 0 shared, 1 cancelled, 2 failed. */
    public int errCode;
    public String errMsg;
    public String transaction;

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errMsg = bundle.getString(KEY_ERR_MSG);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
