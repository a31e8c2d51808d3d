// Stand-in for the Agoo push SDK's com.taobao.agoo.TaobaoRegister (push SDK that cannot be had):
// the Xiaomi channel is only recorded; there is no vendor push here.
package com.taobao.agoo;

import android.content.Context;

import org.android.Config;

public final class TaobaoRegister {
    private TaobaoRegister() {
    }

    public static void registerXIAOMI(Context context, String appId, String appKey) {
        Config.put(context, "xiaomi_app_id", appId);
        Config.put(context, "xiaomi_app_key", appKey);
    }
}
