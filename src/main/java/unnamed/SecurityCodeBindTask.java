/*
 * Runnable that reports start, sends the two values as one JSON string to the bind call, then
 * reports the response; everything between the two main-thread posts runs on the thread that calls
 * run.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Binds the security phone with the SMS code the user typed (the code was sent by
 * "account.sendSmsCodeForBindingSecurityMoible"). Runs on a pool thread; the listener hears
 * start, result and finish on the main thread.
 */
public final class SecurityCodeBindTask implements Runnable {
    final TaskListener listener;
    final String securityToken;
    final String smsCode;

    public SecurityCodeBindTask(TaskListener listener, String securityToken, String smsCode) {
        this.listener = listener;
        this.securityToken = securityToken;
        this.smsCode = smsCode;
    }

    @Override
    public final void run() {
        ThreadPools.postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // Both values go into one JSON object, which is sent as its string form.
        JSONObject params = new JSONObject();
        ToastUtil.put(params, "securityToken", securityToken);
        ToastUtil.put(params, "smsCode", smsCode);
        final SdkResponse response = SdkHttpWorker.sendJson(null, "account.bindSecurityMobile", params.toString());
        ThreadPools.postToMain(new Runnable() {
            @Override
            public void run() {
                // onFinish is called before onProgress, so the response arrives after finish; the
                // second argument is always null here.
                listener.onFinish();
                listener.onProgress(response, null);
            }
        });
    }
}
