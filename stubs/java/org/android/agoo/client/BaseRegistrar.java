// Stand-in for the Agoo push SDK's org.android.agoo.client.BaseRegistrar (push SDK that cannot be
// had). Registration keeps the app's credentials, gives the device a registration id of its own
// and tells the app's registration receiver; a bind request is answered from that registration,
// since there is no push server.
package org.android.agoo.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.android.Config;
import org.android.agoo.intent.IntentUtil;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class BaseRegistrar {

    public static void setAgooMode(Context context, Mode mode) {
        Config.put(context, "agoo_mode", mode == null ? null : mode.name());
    }

    public static void setDebug(Context context, boolean debug, boolean logToFile) {
        Config.prefs(context).edit().putBoolean("debug", debug).putBoolean("log_to_file", logToFile).commit();
    }

    public static void setAgooGroup(Context context, String group) {
        Config.put(context, "agoo_group", group);
    }

    public static void setUTVersion(Context context, UT ut) {
        Config.put(context, "ut_version", ut == null ? null : ut.name());
    }

    public static String getRegistrationId(Context context) {
        return Config.prefs(context).getString("registration_id", null);
    }

    public static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(getRegistrationId(context));
    }

    public static void baseRegister(Context context, String appKey, String appSecret, String ttId) {
        Config.prefs(context).edit().putString("app_key", appKey).putString("app_secret", appSecret)
                .putString("tt_id", ttId).commit();
        String registrationId = getRegistrationId(context);
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            Config.put(context, "registration_id", registrationId);
        }
        String receiver = Config.prefs(context).getString("registration_receiver", null);
        if (receiver != null) {
            Intent intent = IntentUtil.createComandIntent(context, "registration");
            intent.putExtra("registration_id", registrationId);
            intent.setComponent(new ComponentName(context.getPackageName(), receiver));
            context.sendBroadcast(intent);
        }
    }

    public static void sendAsynMtop(Context context, MtopProxyRequest request, MtopProxyResponseHandler handler) {
        if (!"mtop.push.device.bindUser".equals(request.getApi())) {
            handler.onFailure("ER_API_NOT_FOUND", request.getApi());
            return;
        }
        if (!isRegistered(context)) {
            handler.onFailure("ER_DEVICE_NOT_FOUND", "device not registered");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("push_user_token", request.getSId());
            handler.onSuccess(data.toString());
        } catch (JSONException e) {
            handler.onFailure("ER_PARAM", e.getMessage());
        }
    }
}
