/*
 * Registers an account and keeps the resulting session in static fields. register first blocks
 * until system config has produced an si, builds the request with buildRegistData (which
 * RSA-encrypts the password) and sends it. On success it stores sid, timeout, ucid and the
 * encrypted password. A reply code of 133 refreshes the security key and loops to rebuild and
 * resend, bounded by maxRetries. Every JSON reply also updates the shared captchaRequired flag.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterController
{
    /**
     * Updated from every JSON reply to account.register; isCheckCaptcha values other than 0 or 1
     * are logged and leave it unchanged.
     */
    private static boolean captchaRequired = false;
    private static String platformName;
    private static String sid;
    private static String encryptedPassword;
    private static int timeout;
    private static int ucId;

    public static SdkResponse register(int maxRetries, RegisterParams params) {
        // Each pass first blocks on system config; when no si can be obtained the loop ends with a
        // network error instead of sending.
        while (SystemConfigController.waitSystemConfigResult()) {
            RegisterData registerData;

            try {
                // Rebuilt on every pass, so a retry after code 133 encrypts the password again
                // after the key refresh.
                registerData = buildRegistData(params);
            } catch (Exception e) {
                return SdkResponse.networkError(e.getMessage());
            }

            SdkResponse response = SdkHttpWorker.send("account.register", registerData);
            JSONObject jsonObj = response.data instanceof JSONObject ? (JSONObject) response.data : null;
            if (jsonObj != null) {
                int isCheckCaptcha = jsonObj.optInt("isCheckCaptcha", 0);

                if (isCheckCaptcha == 0)
                {
                    captchaRequired = false;
                } else if (isCheckCaptcha == 1)
                {
                    captchaRequired = true;
                } else
                {
                    LogUtil.error("RegisteCtrl", "register", "server return isCheckCaptcha error");
                }
            }

            if (response.success) {
                long start = System.currentTimeMillis();
                try {
                    Thread.sleep(1000L);
                    long wait = System.currentTimeMillis() - start;
                    unnamed.Logger.log("Account# RegisteCtrl regist delay time:" + wait, new Object[0]);
                } catch (InterruptedException ie) {
                    unnamed.Logger.logException(ie);
                }

                // An empty success body skips parsing and leaves the stored session fields
                // untouched.
                if (response.data == null || response.data.equals(""))
                    return response;

                // All three keys are read before any static field is written, so a missing key
                // leaves every stored field unchanged; the JSONException is only logged and the
                // response is still returned.
                JSONObject json = (JSONObject) response.data;
                try {
                    String sidStr = json.getString("sid");
                    int timeout = json.getInt("timeout");
                    int ucid = json.getInt("ucid");
                    String platform = "示例平台";

                    platformName = platform;
                    sid = sidStr;
                    RegisterController.ucId = ucid;
                    RegisterController.timeout = timeout;
                    encryptedPassword = registerData.password;

                    Bundle metaInfo = new Bundle();
                    metaInfo.putInt("ucid", ucid);

                    AccountGlobals.deviceToken = "";
                } catch (JSONException je) {
                    LogUtil.error("RegisteCtrl", "register", je.getMessage());
                }

                return response;
            }

            //返回133时重新获取密钥后重试
            if (response.code == 133) {
                // With maxRetries 1, the first 133 refreshes the key and retries with 0 left, and
                // a second 133 returns -5. At most maxRetries+1 sends can end in 133; zero or
                // negative means the first 133 fails at once.
                if (maxRetries <= 0) {
                    return SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
                }

                if (!SecurityKeyHelper.fetchSecurityKey()) {
                    return SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
                }

                --maxRetries;
                continue;
            }

            // Code 134 also shows a toast but is returned unchanged, 99 is replaced by the generic
            // -5 response, and any other failure passes through as the server sent it.
            if (response.code == 134) {
                ToastAndAssetUtil.showToast("安全验证失败，请联系客服。", ToastAndAssetUtil.ToastType.sigh);
            } else if (response.code == 99) {
                response = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
            }

            return response;
        }

        return SdkResponse.networkError("网络错误，请稍后再试");
    }

    private static RegisterData buildRegistData(RegisterParams params) throws Exception {
        RegisterData data = new RegisterData();
        data.email = params.email;
        data.mobile = params.mobile;
        data.nickName = params.nickName;
        data.name = params.name;
        data.captcha = params.captcha;
        data.encrypt = 1;
        // Copies the first-launch flag into global state before encryption, so it is set even when
        // this method then throws.
        AccountGlobals.isFirstLaunch = params.isFirstLaunch;

        try {
            String encrypted = SecurityKeyHelper.encryptWithRsa(params.password);
            if (StringUtil.isNotBlank(encrypted)) {
                data.password = encrypted;
            } else {
                throw new Exception("密码为空，请重新输入");
            }
        } catch (Exception e) {
            // A blank encryption result throws inside the try and lands here too, so callers
            // always see the generic RSA failure message rather than the blank-password one.
            LogUtil.error("RegisteCtrl", "processRegistData", "密码采用RSA加密失败");
            throw new Exception("密码进行RSA加密时失败");
        }

        return data;
    }
}
