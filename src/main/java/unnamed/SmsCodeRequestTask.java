/*
 * Sends the SMS-code request for phone binding on a worker thread and hands the outcome to the
 * controller on the main thread through SmsCodeResultTask. The network check comes first; when it
 * passes, onStart runs, and a SmsCodeRequest is filled and sent with SdkHttpWorker.
 */
package unnamed;

/* 实际后台请求短信验证码的任务 */
final class SmsCodeRequestTask implements Runnable {

    /**
     * Runs off the main thread. The controller gets onStart only when the network is up but gets
     * onFinish on both paths, always before the result is posted to the main thread.
     */
    final TaskListener controller;
    final String source;
    final String phone;
    final boolean resend;
    final String captcha;
    final String captchaToken;

    SmsCodeRequestTask(TaskListener controller, String source, String phone, boolean resend, String captcha, String captchaToken) {
        this.controller = controller;
        this.source = source;
        this.phone = phone;
        this.resend = resend;
        this.captcha = captcha;
        this.captchaToken = captchaToken;
    }

    @Override
    public final void run() {
        // With no network the request is never sent, and the listener receives a NO_NETWORK
        // response instead.
        if (NetworkChecker.isNetworkAvailable(AccountGlobals.appContext)) {
            controller.onStart();
            SmsCodeRequest request = new SmsCodeRequest();
            request.phone = phone;
            /* 只有验证码和令牌都不为空时才带上 */
            if (!StringUtil.isEmpty(captchaToken) && !StringUtil.isEmpty(captcha)) {
                request.captchaToken = captchaToken;
                request.captcha = captcha;
            }
            request.source = source;
            request.resend = resend;
            String baseUrl = ServerUrlResolver.getBaseUrl();
            // send returns the response on this thread, so run blocks while the request is in
            // flight.
            SdkResponse response = SdkHttpWorker.send("account.sendSmsCodeForBindingSecurityMoible", request);
            LogUtil.info("PhoneBindCtrl", "sendSmsCode", "请求发送短信验证码，手机号：" + phone + ",响应码：" + response.code);
            // Code 99 is replaced by a -5 response with a "no network response, try again later"
            // message, so listeners see only that code.
            if (response.code == 99) {
                response = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
            }
            // onFinish is called from this worker thread, not the main thread; only the result is
            // posted.
            controller.onFinish();
            ThreadPools.postToMain(new SmsCodeResultTask(this, response));
        } else {
            controller.onFinish();
            // Both failure paths build the response with SdkResponse.withCode, so listeners read
            // code and msg the same way.
            ThreadPools.postToMain(new SmsCodeResultTask(this, SdkResponse.withCode(SdkResponse.NO_NETWORK, "没有网络！")));
        }
    }
}
