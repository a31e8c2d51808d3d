/*
 * Runs the quick-login binding on a background thread in three steps. It fetches an up-SMS code
 * from QuickLoginManager, sends that SMS, waits startDelayMs and then polls for the binding
 * result. Before each step it records the step in BindStatsTracker under "where" (301, 302, 303)
 * and "request_for_auto_bind" (1, 2, 3). Failures reach the callback as an SdkResponse plus the
 * stage number. pollBindResult gets the same callback and the autoBind flag for the polling
 * itself.
 */
package unnamed;

/**
 * Background body of startQuickLogin; it always clears running when it finishes.
 */
final class QuickLoginBindTask implements Runnable {
    /**
     * Recorded as is_force_bind_for_auto and passed on to pollBindResult.
     */
    final boolean autoBind;
    final QuickLoginCallback<SdkResponse> callback;

    QuickLoginBindTask(final boolean autoBindFlag, final QuickLoginCallback<SdkResponse> valueCallback2) {
        this.autoBind = autoBindFlag;
        this.callback = valueCallback2;
    }

    @Override
    public final void run() {
        // step reported with a failure: 1 = fetching the code, 2 = sending the sms, 3 = polling the binding
        int stage = 1;
        try {
            BindStatsTracker.getInstance().trackInt("is_force_bind_for_auto", this.autoBind ? 1 : 0);
            BindStatsTracker.getInstance().trackInt("where", 301);
            BindStatsTracker.getInstance().trackInt("request_for_auto_bind", 1);
            UpSmsCodeInfo codeInfoFromServer = QuickLoginManager.requestUpSmsCode();
            // The stage advances only after each step succeeds, so exceptions report the step that
            // failed.
            stage = 2;
            BindStatsTracker.getInstance().trackInt("where", 302);
            BindStatsTracker.getInstance().trackInt("request_for_auto_bind", 2);
            // The send result is kept and only checked after polling has finished.
            boolean smsSent = QuickLoginManager.sendUpSms(codeInfoFromServer);
            // An interrupt during this pause is reported with stage 2, since stage becomes 3 only
            // after the pause.
            Thread.sleep(QuickLoginManager.startDelayMs);
            stage = 3;
            BindStatsTracker.getInstance().trackInt("where", 303);
            BindStatsTracker.getInstance().trackInt("request_for_auto_bind", 3);
            // Non-short-circuit &, so polling runs even when no SMS was sent; both must hold to
            // avoid the timeout.
            if (!(QuickLoginManager.pollBindResult(codeInfoFromServer, this.callback, this.autoBind) & smsSent)) {
                // Timeout is reported as code -1 at stage 3.
                SdkResponse responseTimeOut = SdkResponse.withCode(-1, "timeout");
                Integer.valueOf(-1);
                this.callback.accept(responseTimeOut, 3);
            }
        } catch (SmsApiException e2) {
            SdkResponse responseSms = SdkResponse.withCode(e2.code, e2.getMessage());
            Integer.valueOf(e2.code);
            // The service's own error code and message pass through unchanged, tagged with the
            // step that threw.
            this.callback.accept(responseSms, stage);
        } catch (InterruptedException e) {
            // Interruption is reported as code 1470 at the stage where it happened.
            SdkResponse responseInter = SdkResponse.withCode(1470, e.getMessage());
            Integer.valueOf(1470);
            this.callback.accept(responseInter, stage);
        }
        // Reached after success, timeout, SmsApiException and interruption alike, since each of
        // those paths ends without rethrowing.
        QuickLoginManager.running = false;
    }
}
