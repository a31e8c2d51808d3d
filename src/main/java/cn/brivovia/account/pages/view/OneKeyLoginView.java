/*
 * A layout whose one-key login button starts phone quick login. On click it records a statistics
 * event, shows a progress dialog, and hands the dialog, the context and the page callbacks to a
 * OneKeyLoginCallback passed to PhoneQuickLoginCtrl.start. The owning page must set listener;
 * while it is null, clicks do nothing.
 */
package cn.brivovia.account.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import jiuyou.gx.R;

import unnamed.OneKeyLoginCallback;
import unnamed.PageCallbacks;
import unnamed.PhoneQuickLoginCtrl;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.UiHelper;

public class OneKeyLoginView extends RelativeLayout implements View.OnClickListener {
    public OneKeyLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneKeyLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Button oneKeyLoginButton = (Button) findViewById(R.id.account_ucidlogin_login_button);
        oneKeyLoginButton.setOnClickListener(this);
    }

    /**
     * This field is read at click time, not at inflation, so it can be set or replaced at any
     * point before the button is pressed.
     */
    public PageCallbacks.DialogCallbacks listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_ucidlogin_login_button:
                if (listener == null) {
                    return;
                }
                Context context = v.getContext();
                // isEnabled is sampled once here and passed by value, so later changes on the
                // listener do not reach a login that is already running.
                boolean status = listener.isEnabled();
                PageCallbacks.DialogCallbacks callbacks = this.listener;

                // 一键登陆
                StatManager.getInstance().recordEvent("btn_quicksignup", "all_all");

                // Nothing in this method dismisses the dialog; it goes to the callback along with
                // the other inputs.
                SpinningDialog dialog = UiHelper.createLoadingDialog(context, "正在验证手机号...");
                UiHelper.showDialog(dialog);
                PhoneQuickLoginCtrl.start(new OneKeyLoginCallback(dialog, context, callbacks, status));

                break;
            default:
                break;
        }
    }
}
