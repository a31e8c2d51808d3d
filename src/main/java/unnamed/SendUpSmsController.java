/*
 * Sends a verification code by SMS to the operator uplink number that matches the SIM. sendUpSms
 * gets that number from getOperatorIsp, which matches the SIM's MCC/MNC against operatorConfigs
 * and maps the matched operator code through the caller's ispNames. It then runs permission and
 * SIM checks, and each failed check records a stat event and throws SmsApiException with the same
 * numeric code. SystemConfigController fills operatorConfigs from the server or from
 * readLocalOperatorConfig. saveLocalOperatorConfig writes server copies to the file that
 * readLocalOperatorConfig prefers over the bundled asset.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SendUpSmsController
{
    /**
     * Array of objects, each with a "code" array of MCC/MNC strings and an "operator" int. It
     * becomes null when local loading fails, and getOperatorIsp treats that like an empty array.
     */
    public static JSONArray operatorConfigs = new JSONArray();

    private static final String operatorConfigFilePath;
    private static final String relativeOperatorConfigPath = "ucgamesdk" + java.io.File.separator + "config" + java.io.File.separator + "operatorConfig.json";

    /**
     * Static initializers run in textual order, so this is set before the static block builds
     * operatorConfigFilePath from it; loading the class requires AccountGlobals.appContext to be
     * set already.
     */
    private static final String configDir = AccountGlobals.appContext.getFilesDir().getParent() + java.io.File.separator + "ucgamesdk" + java.io.File.separator + "conf";

    /**
     * 发送短信到上行号码
     **/
    public static synchronized void sendUpSms(UpSmsCodeInfo CodeInfo) throws SmsApiException
    {
        // Resolved before any check, so a SIM that is not ready is reported as a blank number
        // (1471) before the SIM check is reached, unless the code itself is blank.
        String isp = getOperatorIsp(CodeInfo);  //运营商的上行号码
        String upSmsCode = CodeInfo.upSmsCode;  //验证码
        //如果验证码或运营商上行号码为空则提示错误
        if (StringUtil.isBlank(upSmsCode)) {
            StatManager.getInstance().recordEventFull("signmsgapifailed", android.os.Build.MODEL,
                    android.os.Build.VERSION.RELEASE, "1475");
            throw new SmsApiException(1475, "SendUpSmsCtrl sendUpSms "
                    + " 短信验证码为空");
        }

        // Blank covers both null (no MCC/MNC could be read) and "" (operator code absent from
        // ispNames).
        if (StringUtil.isBlank(isp)) {
            StatManager.getInstance().recordEventFull("signmsgapifailed", android.os.Build.MODEL,
                    android.os.Build.VERSION.RELEASE, "1471");
            throw new SmsApiException(1471, "SendUpSmsCtrl sendUpSms "
                    + " 获取运营商MCC和MNC码为空");
        }

        //检测是否有读取手机状态的权限
        if (!AppUtil.hasPermission(AccountGlobals.appContext, "android.permission.READ_PHONE_STATE")) {
            StatManager.getInstance().recordEventFull("signmsgapifailed", android.os.Build.MODEL,
                    android.os.Build.VERSION.RELEASE, "1476");
            Logger.log("%s SendUpSmsCtrl sendUpSms " + "没有读取手机状态的权限", "account#");
            throw new SmsApiException(1476, "SendUpSmsCtrl sendUpSms "
                    + " 没有读取手机状态的权限");
        }

        //SIM状态检测，如果不可用则提示错误信息
        if (!PhoneInfoUtil.isSimReady(AccountGlobals.appContext)) {
            StatManager.getInstance().recordEventFull("signmsgapifailed", android.os.Build.MODEL,
                    android.os.Build.VERSION.RELEASE, "1477");
            Logger.log("%s SendUpSmsCtrl sendUpSms " + "SIM卡不可用", "account#");
            throw new SmsApiException(1477, "SendUpSmsCtrl sendUpSms "
                    + " SIM卡不可用");
        }

        //检测是否有发送短信权限，如果没有则提示错误信息
        if (!AppUtil.hasPermission(AccountGlobals.appContext, "android.permission.SEND_SMS")) {
            StatManager.getInstance().recordEventFull("signmsgpermitfailed", android.os.Build.MODEL,
                    android.os.Build.VERSION.RELEASE, "1478");
            Logger.log("%s SendUpSmsCtrl sendUpSms " + "没有发送短信的权限", "account#");
            throw new SmsApiException(1478, "SendUpSmsCtrl sendUpSms "
                    + " 没有发送短信的权限");
        } else {
            // Reached only after every earlier check passed, so this success event marks that a
            // send is about to be attempted.
            StatManager.getInstance().recordEvent("signmsgpermitsuccess", android.os.Build.MODEL,
                    android.os.Build.VERSION.RELEASE);
        }

        //短信发送结果的广播
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        // Broadcasts with these actions carry the send and delivery results; nothing in this class
        // receives them.
        PendingIntent sentPI = PendingIntent.getBroadcast(AccountGlobals.appContext, 0,
                sentIntent, 0);

        //短信送达状态的广播
        Intent deliverIntent = new Intent("SMS_DELIVERED_ACTION");
        PendingIntent deliverPI = PendingIntent.getBroadcast(AccountGlobals.appContext, 0,
                deliverIntent, 0);
        try {
            SmsManager smsManager = SmsManager.getDefault();//获得SMS短信管理器
            smsManager.sendTextMessage(isp, null, upSmsCode, sentPI, deliverPI); //发送短信到上行号码
            // The message text is masked in the log; only the destination number is written.
            Logger.log("%s SendUpSmsCtrl sendUpSms " + "发送号码 %s, 发送内容： %s",
                    "account#", isp, "***");
        } catch (Exception e) {
            // Any exception from the send is logged, recorded as a stat event and rethrown as
            // 1479.
            Logger.warn("%s SendUpSmsCtrl sendUpSms %s", "account#", e.getMessage());
            StatManager.getInstance().recordEventFull("signmsgapifailed", android.os.Build.MODEL,
                    android.os.Build.VERSION.RELEASE, "1479");
            throw new SmsApiException(1479, "SendUpSmsCtrl sendUpSms " + e.getMessage());
        }
    }

    private static synchronized String getOperatorIsp(UpSmsCodeInfo CodeInfo) {
        //获取SIM卡运营商正常号码(MCC,MNC)码 MCC:国家代码
        //MNC:移动运营商网络代码
        int operatorCode = 0;

        // operatorCode stays 0 when no entry matches, so the final lookup then asks ispNames for
        // key 0.
        String mcc_mnc = "";
        Context context = AccountGlobals.appContext;
        if (PhoneInfoUtil.isSimReady(context)) {
            // Read only when the SIM is ready; otherwise mcc_mnc stays empty and the method
            // returns null after tracking 1471.
            mcc_mnc = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
            if (mcc_mnc == null) {
                mcc_mnc = "";
            }
        }
        if (!StringUtil.isBlank(mcc_mnc)) {
            if (operatorConfigs != null && operatorConfigs.length() > 0) {
                boolean isOperFind = false;
                // Every entry is scanned and a later match overwrites an earlier one. Example: the
                // SIM reports "12345" and an entry has code ["12345"] with operator 2, so
                // operatorCode becomes 2.
                for (int i = 0; i < operatorConfigs.length(); i++) {
                    JSONObject bean = (JSONObject) operatorConfigs.opt(i);
                    if (bean != null) {
                        JSONArray code = bean.optJSONArray("code");
                        for (int j = 0; j < code.length(); j++) {
                            if (code.optString(j) != null && mcc_mnc.equals(code.optString(j))) {
                                operatorCode = bean.optInt("operator");
                                isOperFind = true;
                            }
                        }
                        // isOperFind is not reset per entry, so 1474 is tracked for each entry
                        // scanned before the first match, and for every entry when none matches.
                        if (isOperFind == false) {
                            BindStatsTracker.getInstance().trackInt("error_code_for_auto", 1474);
                        }
                    } else {
                        BindStatsTracker.getInstance().trackInt("error_code_for_auto", 1473);
                    }
                }
            } else {
                BindStatsTracker.getInstance().trackInt("error_code_for_auto", 1472);
            }
        } else {
            BindStatsTracker.getInstance().trackInt("error_code_for_auto", 1471);
            Logger.log("%s SendUpSmsCtrl getOperatorIsp " + "获取运营商MCC和MNC码为空", "account#");
            return null;
        }
        // Returns "" rather than null when the operator has no uplink number, and sendUpSms treats
        // that as blank too.
        if (CodeInfo.ispNames.containsKey(Integer.valueOf(operatorCode))) {
            return CodeInfo.ispNames.get(Integer.valueOf(operatorCode));
        } else {
            return "";
        }
    }


    /**
     * 读取本地运营商配置文件，本地文件不存在时读取内置配置
     **/
    public static JSONArray readLocalOperatorConfig() {
        JSONArray operatorConfig = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        java.io.File file = new java.io.File(operatorConfigFilePath);
        try {
            StringBuilder configBuilder = new StringBuilder();
            // The saved copy wins; the bundled asset is read only when no file has been saved.
            if (!file.exists()) {
                inputStream = ToastAndAssetUtil.openAsset(relativeOperatorConfigPath);
            } else {
                inputStream = new FileInputStream(new java.io.File(operatorConfigFilePath));
            }

            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            //读取本地配置文件信息
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are rejoined with "\n", which JSON parsing accepts as whitespace.
                configBuilder.append(line + "\n");
            }
            operatorConfig = new JSONArray(configBuilder.toString());
        } catch (FileNotFoundException e) {
            // Every read or parse failure returns null, and the finally block still closes both
            // streams.
            Logger.warn("%s SendUpSmsCtrl readLocalFile %s 文件不存在 %s", "account#", "operatorConfig.json", e.getMessage());
            return null;
        } catch (IOException e) {
            Logger.warn("%s SendUpSmsCtrl readLocalFile %s 文件不存在 %s", "account#", "operatorConfig.json", e.getMessage());
            return null;
        } catch (JSONException e) {
            Logger.logException(e);
            return null;
        } finally {
            IoUtil.closeQuietly(inputStream);
            IoUtil.closeQuietly(bufferedReader);
        }
        return operatorConfig;
    }

    /**
     * 保存运营商配置文件
     **/
    public static synchronized void saveLocalOperatorConfig(JSONArray config) {
        try {
            java.io.File fileDir = new java.io.File(configDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // The old file is deleted and recreated so the write replaces its whole content.
            java.io.File file = new java.io.File(operatorConfigFilePath);
            //文件已存在，则删除文件
            if (file.exists()) {
                file.delete();
            }
            //创建一个空文件
            file.createNewFile();
            FileOutputStream writer = new FileOutputStream(operatorConfigFilePath);
            // Written with the platform default charset, which the reader's InputStreamReader also
            // uses.
            writer.write(config.toString().getBytes());
            writer.close();
        } catch (Exception e) {
            // Failures are only logged, so the in-memory operatorConfigs stays in place even when
            // the file is not updated.
            Logger.warn("%s SendUpSmsCtrl readLocalFile 无法将%s 写入到 %s", "account#",
                    config.toString(), operatorConfigFilePath);
        }
    }

    static {
        operatorConfigFilePath = configDir + File.separator + "operatorConfig.json";
    }
}
