/*
 * Answers IPC business requests by command. The only handled command looks up a flex config value
 * by key and returns it in the same bundle.
 */
package cn.brivovia.gamemanager.module.flex;

import android.os.Bundle;

import unnamed.FlexConfig;
import unnamed.BusinessHandler;
import unnamed.IpcCallback;

/**
 * 业务处理类.
 */
public class FlexExecutor implements BusinessHandler {
    public static final int GET_FLEX_VALUE = 0;

    public static final String KEY = "key";
    public static final String VALUE = "value";

    public BusinessHandler getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle request, IpcCallback callback) {
        // A bundle without "cmd" reads as 0, which is GET_FLEX_VALUE; an unknown command returns
        // the request untouched.
        switch (request.getInt("cmd")) {
            case GET_FLEX_VALUE: {
                String key = request.getString(KEY);
                String value = FlexConfig.lookup(key, false);
                // Clearing first means the reply holds only "value", which replaces the caller's
                // key and cmd.
                request.clear();
                request.putString(VALUE, value);
                break;
            }
        }
        return request;
    }
}
