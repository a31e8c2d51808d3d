/*
 * Gathers client parameters (a SIM value from SdkPreferences, framework and app version, OS name
 * and a fixed app id) and serialises them as JSON under short keys. reset fills these fields and
 * runs from the constructor. genExParams must be called separately to build the "ex" string; until
 * it succeeds, "ex" is written as an empty string. toString and toJsonObject produce the same six
 * keys, one as text and one as an object.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public final class ClientParams {
    private String frameworkVersion;
    private String appVersion;
    private String osName;
    private String appId;
    /**
     * Null until genExParams completes.
     */
    private String extParams;
    private String imsi;

    public ClientParams() {
        this.reset();
    }

    /**
     * Calling it again rereads SdkPreferences and the app version but leaves extParams untouched.
     */
    public final void reset() {
        this.imsi = SdkPreferences.getSi();
        this.frameworkVersion = ApiConstants.osInfo;
        this.osName = "android";
        this.appVersion = AppUtil.getVersionName(AccountGlobals.appContext);
        this.appId = "112";
    }

    @Override
    public final String toString() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Each null field becomes "", so the JSON always carries all six keys.
            if (this.extParams != null) {
                jsonObject.put("ex", extParams);
            } else {
                jsonObject.put("ex", "");
            }
            if (this.frameworkVersion != null) {
                jsonObject.put("fr", frameworkVersion);
            } else {
                jsonObject.put("fr", "");
            }
            if (this.osName != null) {
                jsonObject.put("os", osName);
            } else {
                jsonObject.put("os", "");
            }
            if (this.imsi != null) {
                jsonObject.put("si", imsi);
            } else {
                jsonObject.put("si", "");
            }
            if (this.appVersion != null) {
                jsonObject.put("ve", this.appVersion);
            } else {
                jsonObject.put("ve", "");
            }
            if (this.appId != null) {
                jsonObject.put("appId", this.appId);
            } else {
                jsonObject.put("appId", "");
            }
        } catch (Exception ex) {
            // On a JSONException the text of whatever was put so far is still returned, possibly
            // missing later keys.
            LogUtil.error("ClientParams", "toString", ex.getMessage());
        }
        return jsonObject.toString();
    }

    public final JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.extParams != null) {
                jsonObject.put("ex", extParams);
            } else {
                jsonObject.put("ex", "");
            }
            if (this.frameworkVersion != null) {
                jsonObject.put("fr", frameworkVersion);
            } else {
                jsonObject.put("fr", "");
            }
            if (this.osName != null) {
                jsonObject.put("os", osName);
            } else {
                jsonObject.put("os", "");
            }
            if (this.imsi != null) {
                jsonObject.put("si", imsi);
            } else {
                jsonObject.put("si", "");
            }
            if (this.appVersion != null) {
                jsonObject.put("ve", this.appVersion);
            } else {
                jsonObject.put("ve", "");
            }
            if (this.appId != null) {
                jsonObject.put("appId", this.appId);
            } else {
                jsonObject.put("appId", "");
            }
        } catch (Exception ex) {
            // Unlike toString, no exception message is logged here.
            LogUtil.warn("ClientParams", "toJsonObject", "");
        }
        return jsonObject;
    }

    public final void genExParams(boolean z) {
        try {
            Context context = AccountGlobals.appContext;
            String deviceId3 = PhoneInfoUtil.getDeviceId(context);
            String imsi = PhoneInfoUtil.getImsi(context);
            String line1Last11 = PhoneInfoUtil.getLine1Last11(context);
            // The template holds {net} and {orient} placeholders that are replaced below once
            // their values are read; resY comes straight from the display metrics while resX comes
            // from ScreenUtil.
            String str = ("imei:" + deviceId3 + "|imsi:" + imsi + "|model:" + ApiConstants.deviceModel + "|net:" + "{net}" + "|mobi:" + line1Last11 + "|") + "resX:" + ScreenUtil.getScreenWidth() + "|resY:" + AccountGlobals.appContext.getResources().getDisplayMetrics().heightPixels + "|mac:" + PhoneInfoUtil.getMacAddress(context) + "|orient:" + "{orient}" + "|uuid:" + AppUtils.getModel();
            String networkType = NetworkChecker.getNetworkType(context);
            // Null values become "" because String.replace throws on a null replacement.
            if (networkType == null) {
                networkType = "";
            }
            String orient = SdkPreferences.getOrient();
            if (orient == null) {
                orient = "";
            }
            str = str.replace("{net}", networkType).replace("{orient}", orient);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(str);
            // When z is true, each entry read with the "ex_" prefix is appended as |key:value in
            // the map's iteration order.
            if (z) {
                Map readPackParams = PackParamIni.readPackParams("ex_");
                for (Object o : readPackParams.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    stringBuffer.append("|" + ((String) entry.getKey()) + ":").append((String) entry.getValue());
                }
            }
            // Assigned only after the whole string is built, so on any exception extParams keeps
            // its previous value.
            extParams = stringBuffer.toString();

        } catch (Exception e) {
            LogUtil.error("ClientParams", "genExParas", "生成扩展参数异常 " + e.getMessage());
        }
    }
}
