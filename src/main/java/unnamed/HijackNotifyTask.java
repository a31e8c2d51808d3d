/*
 * Pool-thread work for HijackDefense notifications. For a flexible-config change whose payload
 * names "native_hijack_defense", it makes the owner re-parse that key's current value.
 */
package unnamed;

import cn.brivovia.genericframework.basic.Notification;

import org.json.JSONException;
import org.json.JSONObject;

final class HijackNotifyTask implements Runnable {
    final HijackDefense owner;
    final Notification notification;

    HijackNotifyTask(HijackDefense owner, Notification notification) {
        this.owner = owner;
        this.notification = notification;
    }

    public final void run() {
        if ("base_biz_flex_param_changes".equals(notification.mId)) {
            // The bundle's "jsonObject" string lists the changed config keys.
            String jsonString = notification.mBundleData.getString("jsonObject");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("native_hijack_defense")) {
                    // The value is read again from FlexConfig rather than taken from the
                    // notification payload.
                    owner.parseConfig(FlexConfig.getString("native_hijack_defense"));
                }
            } catch (JSONException e) {
                Logger.error("HijackDefense# onReceiveMessage FLEX_PARAMS_KEY_HIJACK_DEFENSE JSONException:" + e);
            }
        }
    }
}
