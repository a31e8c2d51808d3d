/*
 * Fetches and applies the system config, whose si value other controllers wait on.
 * requestSystemConfig posts config.systemConfig, marks progress in requestState (1 while
 * requesting, 2 when finished) and passes the reply to applySystemConfig. That method fills client
 * settings, the security key, switches, phone-login settings, the operator config shared with
 * SendUpSmsController, and the si. waitSystemConfigResult returns at once when an si is stored.
 * Otherwise it waits on requestLock, released by SystemConfigTask through pendingCallback, or it
 * requests synchronously. loadLocalSystemConfig applies a saved file or the bundled asset instead
 * of a network reply.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SystemConfigController
{
    private static final String relativeSystemConfigPath;
    /**
     * Replaced with a fresh object by each waiting caller; the static block makes sure it is never
     * null.
     */
    static Object requestLock;
    private static int requestState = 0;
    static final String systemConfigPath;
    /**
     * Set by a waiting caller; SystemConfigTask fires it once after its request and then clears
     * it.
     */
    static Listener<Boolean> pendingCallback = null;

    /**
     * 持续等待 SystemConfig API 获取操作
     **/
    public static synchronized boolean waitSystemConfigResult() {
        boolean isExistSi = SdkPreferences.hasSi();
        if (isExistSi) {
            return true;
        }
        LogUtil.debug("SystemConfigCtrl", "waitSystemConfigResult", "尚未获得si");
        // This method and requestSystemConfig share the class monitor, and this thread keeps
        // holding it while waiting on requestLock.
        if (isRequesting()) {
            try {
                LogUtil.debug("SystemConfigCtrl", "waitSystemConfigResult", "SystemConfig 请求正在进行中");
                requestLock = new Object();
                pendingCallback = new WaitResultCallback();
                synchronized (requestLock) {
                    // Re-checked under requestLock so that a request which has already finished
                    // does not leave this thread waiting for a notify.
                    if (isRequesting()) {
                        requestLock.wait();
                    }
                }
                // One synchronous retry covers an awaited request that ended without an si; the
                // final hasSi check reports its outcome.
                if (!SdkPreferences.hasSi()) {
                    LogUtil.warnWithTag("SystemConfigCtrl", "waitSystemConfigResult", "没有拿到 si 则重试，解决第一次请求失败再重试一次的问题");
                    requestSystemConfig();
                }
            } catch (Exception e) {
                LogUtil.error("SystemConfigCtrl", "waitSystemConfigResult", e.getMessage());
            }
        } else {
            LogUtil.debug("SystemConfigCtrl", "waitSystemConfigResult", "没有正在进行的 SystemConfig 请求");
            requestSystemConfig();
        }
        isExistSi = SdkPreferences.hasSi();
        LogUtil.debug("SystemConfigCtrl", "waitSystemConfigResult", "已完成 SystemConfig 请求, isExistSi=" + isExistSi);
        return isExistSi;
    }

    public static void loadSystemConfigAsync() {
        ThreadPools.execute(new SystemConfigTask());
    }

    /**
     * 请求config.systemConfig，更新本地文件
     **/
    public static synchronized void requestSystemConfig() {
        // Returns to 2 on the failure and parse-error paths as well as on success.
        requestState = 1;
        SystemConfigData systemConfigUserData = new SystemConfigData((byte) 0);
        systemConfigUserData.debug = AccountGlobals.isReady;
        // The changed flag goes out with the request, and savePackFileMd5 runs only after a
        // successful reply, so a failed post sends the flag again next time.
        boolean changed = PackParamIni.isPackFileChanged(AccountGlobals.appContext);
        String baseUrl = ServerUrlResolver.getBaseUrl();

        SdkRequestBody params = new SdkRequestBody("config.systemConfig", changed);
        params.setData(systemConfigUserData);
        SdkHttpWorker SdkHttpWorker = new SdkHttpWorker();
        SdkResponse response = SdkHttpWorker.doPost(baseUrl, params.toString(), "config.systemConfig");

        if (response.success) {
            if (changed) {
                PackParamIni.savePackFileMd5();
            }
        } else {
            requestState = 2;
            return;
        }
        try {
            JSONObject data = (JSONObject) response.data;
            if (data == null) {
                // A null data body is treated like a parse error: it is logged and no config is
                // applied.
                throw new Exception();
            } else {
                //在非UI线程处理返回的配置
                if (data != null) {
                    // The same object goes both to SystemConfigApplier on a pool thread and to
                    // applySystemConfig on this thread.
                    ThreadPools.execute(new SystemConfigApplier(data));
                }
            }
            applySystemConfig(data);
        } catch (Exception ex) {
            LogUtil.error("SystemConfigCtrl", "parseSystemConfig", "数据解析错误");
        }
        requestState = 2;
    }

    private static void applySystemConfig(JSONObject systemConfig) {
        try {
            if (systemConfig == null) {
                LogUtil.error("SystemConfigCtrl", "setSystemConfig", "systemConfig 返回的data为null");
            } else {
                // Accepts either a wrapper holding a clientConfig object or the client settings at
                // the top level; si is still read from the outer object.
                JSONObject clientConfig = systemConfig.has("clientConfig") ?
                        systemConfig.optJSONObject("clientConfig") : systemConfig;
                //解析clientConfig
                ClientConfig.parse(clientConfig);
                //解析securityKey
                if (clientConfig.has("securityKey")) {
                    // A present but empty key is only logged, while an absent key also triggers
                    // fetchSecurityKey.
                    String securityKey = clientConfig.optString("securityKey", "");
                    if (!TextUtils.isEmpty(securityKey)) {
                        //保存密钥至本地并将文件加载到内存
                        SecurityKeyHelper.saveSecurityKey(securityKey);
                        SecurityKeyHelper.loadKeyFile();
                    } else {
                        LogUtil.error("SystemConfigCtrl", "parseClientConfig", "密钥未下发");
                    }

                } else {
                    LogUtil.error("SystemConfigCtrl", "parseClientConfig", "密钥未下发");
                    SecurityKeyHelper.fetchSecurityKey();
                }
                if (clientConfig.has("switch")) {
                    //开关配置
                    JSONArray switchConfig = clientConfig.getJSONArray("switch");
                    for (int i = 0; i < switchConfig.length(); i++) {
                        // Each element must be a JSON object of name-to-int pairs. For example,
                        // {"a":1,"b":3} sets a to true and sets b to false with an error log.
                        // Non-numeric values read as 0, which means false.
                        JSONObject switchBean = (JSONObject) switchConfig.get(i);
                        Iterator<String> iterator = switchBean.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (!StringUtil.isBlank(key)) {
                                int value = switchBean.optInt(key, 0);
                                if (value == 0 || value == 1) {
                                    SwitchConfig.setSwitch(key, value == 0 ? false : true);
                                } else {
                                    SwitchConfig.setSwitch(key, false);
                                    LogUtil.error("SystemConfigCtrl", "parseSwitchConfig", key + " = " + value);
                                }
                            }
                        }
                    }
                }
                //一键登录页面配置
                LogUtil.debug("SystemConfigCtrl", "parsePhoneLoginConfig", "");
                if (clientConfig.has("phoneLoginConfig")) {
                    JSONObject phoneLoginConfig = clientConfig.optJSONObject("phoneLoginConfig");
                    if (phoneLoginConfig != null) {
                        JSONObject loopTime = phoneLoginConfig.optJSONObject("loopTime");
                        // loopTime is null when the key is missing or not an object, and it is
                        // passed on as it is.
                        PhoneQuickLoginCtrl.applyConfig(loopTime);
                    }
                }

                //一键登录禁用开关
                LogUtil.debug("SystemConfigCtrl", "parseDisablePhoneLogin", "");
                if (clientConfig.has("phoneLoginSwitch")) {
                    PhoneQuickLoginCtrl.applyPhoneSwitch(clientConfig);
                }

                // A non-empty server array replaces the shared config and is saved. An empty,
                // non-array or missing value falls back to the saved file or bundled asset, which
                // can give null.
                if (clientConfig.has("operatorConfig")) {
                    //解析运营商上行号码配置
                    SendUpSmsController.operatorConfigs = clientConfig.optJSONArray("operatorConfig");
                    //运营商号码MCC、MNCconfig不为空，则保存至本地
                    if (SendUpSmsController.operatorConfigs != null && SendUpSmsController.operatorConfigs.length() > 0) {
                        SendUpSmsController.saveLocalOperatorConfig(clientConfig.optJSONArray("operatorConfig"));
                    } else {
                        SendUpSmsController.operatorConfigs = SendUpSmsController.readLocalOperatorConfig();
                    }

                } else {
                    SendUpSmsController.operatorConfigs = SendUpSmsController.readLocalOperatorConfig();
                }
                // An si already stored is never overwritten, and a blank one is ignored.
                if (!SdkPreferences.hasSi()) {
                    String si = systemConfig.optString("si", "");
                    if (StringUtil.isNotBlank(si)) {
                        SdkPreferences.setSi(si);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception stops the remaining steps, so a malformed switch array also skips
            // phone-login, operator and si handling.
            LogUtil.error("SystemConfigCtrl", "setSystemConfig", ex.getMessage());
        }
    }

    public static void loadLocalSystemConfig() {
        JSONObject config = readLocalConfig();
        if (config != null) {
            applySystemConfig(config);
        } else {
            // Without a readable local config nothing is applied and the token-refreshed flag is
            // cleared.
            AccountGlobals.isTokenRefreshed = false;
        }
    }

    private static JSONObject readLocalConfig() {
        JSONObject systemConfig = null;
        InputStream in = null;
        try {
            // A missing file or a digest mismatch falls back to the bundled asset instead of the
            // saved file.
            if (isLocalConfigModified()) {
                in = ToastAndAssetUtil.openAsset(relativeSystemConfigPath);
            } else {
                in = new FileInputStream(new java.io.File(systemConfigPath));
            }
            if (in != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                IoUtils.copy(in, baos);
                // The bytes are decoded by PayloadCodec before JSON parsing; any read or parse
                // error leaves systemConfig null.
                String allString = PayloadCodec.decodeToString(baos.toByteArray());
                systemConfig = new JSONObject(allString);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.warnWithTag("SystemConfigCtrl", "readLocalFile", "关闭文件流时出现异常");
                }
            }
        }
        return systemConfig;
    }

    /**
     * 判断本地文件是否有更改
     **/
    private static boolean isLocalConfigModified() {
        // Defaults to true, so a missing file counts as modified.
        boolean changed = true;
        java.io.File systemConfigFile = new java.io.File(systemConfigPath);
        if (systemConfigFile.exists()) {
            InputStream fis = null;
            try {
                fis = new FileInputStream(systemConfigFile);
                String md5 = DigestUtils.digestStreamToHex(fis);
                String preMd5 = SdkPreferences.getSystemConfigFileMd5();
                changed = !StringUtil.equalsSafe(md5, preMd5);
            } catch (FileNotFoundException e) {
                LogUtil.debug("SystemConfigCtrl", "isFileModified", systemConfigPath + "文件不存在");
            } finally {
                IoUtils.closeQuietly((Closeable) fis);
            }
        }
        return changed;
    }

    private static boolean isRequesting() {
        return requestState == 1;
    }

    static {
        // Both paths and the initial lock need AccountGlobals.appContext to be set before this
        // class loads.
        systemConfigPath = AccountGlobals.appContext.getFilesDir().getAbsolutePath() + java.io.File.separator + "uc_systemConfig.json";
        relativeSystemConfigPath = "ucgamesdk" + java.io.File.separator + "config" + java.io.File.separator + "uc_systemConfig.json";
        requestLock = new Object();
    }
}
