/*
 * Binds the security mobile through an upstream SMS. requestUpSmsCode asks the server for a code
 * and identifier, sendUpSms sends that code from the device, and pollBindResult repeatedly asks
 * the server whether the binding went through. startQuickLogin starts a QuickLoginBindTask on a
 * new thread only while the static running flag is clear. The poll loop reads the same flag, so
 * clearing it ends polling early.
 */
package unnamed;

import android.content.IntentFilter;

import org.json.JSONObject;

public final class QuickLoginManager {
    /**
     * Poll limits in milliseconds. With 20000 in total and 3000 between polls, at most seven
     * requests are made (at 0, 3, … 18 s, ignoring request time).
     */
    static int timeoutMs = 20000;
    static int pollIntervalMs = 3000;
    static int startDelayMs = 2000;
    static boolean running = false;

    static boolean sendUpSms(UpSmsCodeInfo codeInfo) throws SmsApiException {
        // A receiver for the sent-SMS broadcast is registered on every call, even when no code
        // ends up being sent.
        AccountGlobals.appContext.registerReceiver(new QuickLoginSmsSentReceiver(), new IntentFilter("SENT_SMS_ACTION"));
        boolean sent;
        if (codeInfo != null && StringUtil.isNotBlank(codeInfo.upSmsCode)) {
            SendUpSmsController.sendUpSms(codeInfo);
            sent = true;
        } else {
            sent = false;
        }
        return sent;
    }

    // Polls the server until the binding succeeds, the poll times out or running is cleared.
    static boolean pollBindResult(UpSmsCodeInfo codeInfo, QuickLoginCallback<SdkResponse> callback, boolean forceBind) throws InterruptedException, SmsApiException {
        // Nothing is polled and false is returned unless the code and identifier are both
        // non-blank.
        if (codeInfo != null && StringUtil.isNotBlank(codeInfo.upSmsCode) && StringUtil.isNotBlank(codeInfo.uniqueIdentifier)) {
            long startTime = System.currentTimeMillis();
            while (running && System.currentTimeMillis() - startTime < timeoutMs) {
                UpSmsCodeRequest request = new UpSmsCodeRequest();
                request.upSmsCode = codeInfo.upSmsCode;
                request.uniqueIdentifier = codeInfo.uniqueIdentifier;
                // The token is read again on each attempt, so a token cached in the meantime is
                // picked up.
                request.securityToken = PhoneBindHelper.getSecurityToken();
                request.forceBind = forceBind ? 1 : 0;
                SdkResponse bindResponse = SdkHttpWorker.send("account.bindSecurityMobileWithUpSmsCode", request);
                // A null response does not end the loop; it simply waits for the next poll.
                if (bindResponse != null) {
                    if (bindResponse.success) {
                        Integer.valueOf(bindResponse.code);
                        callback.accept(bindResponse, 3);
                        return true;
                    }
                    // Codes 99 and 175 continue the loop. Code 180 is handed to the callback with
                    // 3, as a success is. Any other code stops polling by throwing
                    // SmsApiException.
                    switch (bindResponse.code) {
                        case 99:
                        case 175:
                            break;
                        case 180:
                            Integer.valueOf(bindResponse.code);
                            callback.accept(bindResponse, 3);
                            return true;
                        default:
                            throw new SmsApiException(bindResponse.code, bindResponse.msg);
                    }
                }
                Thread.sleep(pollIntervalMs);
            }
        }
        return false;
    }

    static UpSmsCodeInfo requestUpSmsCode() throws SmsApiException {
        SdkResponse rsp = SdkHttpWorker.send("account.getUpSmsCodeForBindingSecurityMobile", new SecurityTokenParams());
        // A missing response becomes code -5, while a failed one carries the server's own code and
        // message.
        if (rsp == null) {
            throw new SmsApiException(-5, "响应出错");
        }
        if (!rsp.success) {
            throw new SmsApiException(rsp.code, rsp.msg);
        }
        JSONObject data = (JSONObject) rsp.data;
        return new UpSmsCodeInfo(data);
    }

    public static void startQuickLogin(final QuickLoginCallback<SdkResponse> valueCallback2, final boolean forceBind) {
        // The flag is set before the thread starts, so later calls return at once until running is
        // cleared.
        if (!running) {
            running = true;
            new Thread(new QuickLoginBindTask(forceBind, valueCallback2), "quickLogin").start();
        }
    }
}
