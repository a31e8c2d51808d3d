/*
 * Handles the result of a send-SMS-code request for a bind dialog and shows a spinner while the
 * task runs. On success it calls the listener's onCancel. On failure the response code decides the
 * reaction: show a captcha in captchaLayout, forward the response, finish the activity or show a
 * toast. Captcha text entered later reaches the listener through CaptchaInputListener, and captcha
 * display is posted to the main thread through ShowCaptchaTask.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.brivovia.account.pages.dialog.BaseAccountDialogFragment;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class SendSmsCodeCallback implements TaskListener {
    final Context context;
    final BaseAccountDialogFragment fragment;
    final SpinningDialog host;
    final LinearLayout captchaLayout;
    final SendSmsCodeResultListener listener;

    public SendSmsCodeCallback(final SpinningDialog sDialogHost, final SendSmsCodeResultListener resultListener, final BaseAccountDialogFragment baseAccountDialogFragment, final LinearLayout linearLayout, final Context context) {
        this.host = sDialogHost;
        this.listener = resultListener;
        this.fragment = baseAccountDialogFragment;
        this.captchaLayout = linearLayout;
        this.context = context;
    }

    @Override
    public final void onProgress(Object message, Object listener) {
        SdkResponse rsp = (SdkResponse) message;
        JSONObject data = null;
        if (rsp.data instanceof JSONObject) {
            data = (JSONObject) rsp.data;
        }
        // A success is reported through onCancel, while a code-180 failure goes to onSuccess.
        if (rsp.success) {
            this.listener.onCancel();
        } else {
            // Once the fragment is detached, failures are dropped. This return also skips the
            // stats call at the end.
            if (!this.fragment.isAdded() || this.fragment.getActivity() == null) {
                return;
            }
            CaptchaHelper captchaHelper2 = new CaptchaHelper(this.captchaLayout, LoginType.SendSmsCode, new CaptchaInputListener(this));
            String captchaId = "";
            String captchaImage = "";
            if (data != null) {
                captchaId = data.optString("captchaId");
                captchaImage = data.optString("captchaImage");
            }
            // Code 12 shows an error toast only if a captcha was already visible. It then shows a
            // new captcha only when the response holds both captchaId and captchaImage.
            if (rsp.code == 12) {
                if (this.captchaLayout.isShown()) {
                    ToastAndAssetUtil.showToast(context.getString(R.string.verification_code_error), ToastAndAssetUtil.ToastType.sigh);
                }
                if (!TextUtils.isEmpty(captchaId) && !TextUtils.isEmpty(captchaImage)) {
                    ThreadPools.postToMain(new ShowCaptchaTask(this, captchaHelper2));
                }
            } else if (rsp.code == 180) {
                this.listener.onSuccess(rsp);
            } else if (rsp.code == 179) {
                ToastAndAssetUtil.showToast(rsp.msg, ToastAndAssetUtil.ToastType.sigh);
                if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
                    this.fragment.getActivity().finish();
                }
            } else {
                ToastAndAssetUtil.showToast(rsp.msg, ToastAndAssetUtil.ToastType.sigh);
            }
        }
        // Recorded with the response code for successes and for every failure that got past the
        // attachment check.
        BindStatsTracker.trackBindRequest("act_bind_request_result", 2, 2, rsp.code);
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(this.host);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(this.host);
    }
}
