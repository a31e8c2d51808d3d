/*
 * Runs off the notifying thread to apply a flex change to the IM business host. When the
 * notification is a flex-parameter change whose JSON contains the IM key, the static
 * ImHostProvider.bizHost is replaced.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification;

import org.json.JSONException;
import org.json.JSONObject;

final class ImNotifyTask implements Runnable {
    final ImHostProvider owner;
    final Notification notification;

    ImNotifyTask(ImHostProvider owner, Notification notification) {
        this.owner = owner;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // Other notification ids are ignored.
        if ("base_biz_flex_param_changes".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            String jsonString = bundle.getString("jsonObject");

            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                if (jsonObject.has("native_domain_biz_im")) {
                    ImHostProvider.bizHost = jsonObject.getString("native_domain_biz_im");
                }
            } catch (JSONException e) {
                // A payload that fails to parse leaves the host as it was.
                Logger.warn(e);
            }
        }
    }
}
