/*
 * Recovers a forgotten guild management password through phone verification. onCreateContent shows
 * the loading state and runs GetMobileInfoOperation, whose result goes to
 * GuildFindPasswordDataCallback. PhoneVerifyView reports code and verify requests through
 * PhoneVerifyListener, and those requests are sent with this fragment as listener. A 50042 success
 * starts ResetGuildPasswordOperation, while 50043 reports whether a code was sent. The static
 * showFindSuccess and showArtificialService switch the page to the success view or to a
 * contact-support view, and the other accessors expose private state to the external callbacks and
 * dialog listeners.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

import unnamed.DialogManager;
import unnamed.ApiRequestFactory;
import unnamed.GuildFindPasswordChatSender;
import unnamed.GameRequestManager;
import unnamed.GetMobileInfoOperation;
import unnamed.GuildFindPasswordClickListener;
import unnamed.GuildFindPasswordConfirmListener;
import unnamed.GuildFindPasswordDataCallback;
import unnamed.GuildFindPasswordEmptyListener;
import unnamed.GuildInfoManager;
import unnamed.GuildNewPasswordCallback;
import unnamed.MessageDialog;
import unnamed.PhoneVerifyView;
import unnamed.ResetGuildPasswordOperation;
import unnamed.RichTextBuilder;
import unnamed.SpanClickMovement;
import unnamed.StatManager;

public class GuildFindPasswordFragment extends GuildFragmentWrapper implements View.OnClickListener, PhoneVerifyView.PhoneVerifyListener, RequestManager.RequestListener{

    /**
     * Hidden after a successful verification and shown after a failed one.
     */
    private TextView errorMsgView;

    private TextView faqView;

    private PhoneVerifyView verifyCodeView;

    /**
     * Owns the spinner shown while a code is being verified; getLoadingDialog exposes it to other
     * callbacks.
     */
    private DialogManager dialogManager;

    @Override
    public final int getContentLayoutId() {
        return R.layout.mobile_verify_fragment;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pans instead of resizing while this page exists; onDestroy sets the window to
        // ADJUST_RESIZE afterwards.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        errorMsgView = (TextView) this.contentView.findViewById(R.id.tv_forget_password_error_msg);
        faqView = (TextView) this.contentView.findViewById(R.id.tv_forget_password_faq);
        faqView.setOnClickListener(this);
        dialogManager = new DialogManager();
        verifyCodeView = new PhoneVerifyView(contentView);
        verifyCodeView.listener = this;

        // The page stays in the loading state until the mobile info callback changes it.
        this.updateStateView(NGStateView.ViewState.LOADING, null, 0);

        GetMobileInfoOperation operation = new GetMobileInfoOperation();
        operation.executeWithCallback(new GuildFindPasswordDataCallback(this));
    }

    @Override
    public final void initHeaderBar() {
        super.initHeaderBar();
        this.headerBar.setTitle(app.getString(R.string.forget_password_label));
        this.headerBar.setTextRightEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // showFindSuccess attaches this fragment to btn_i_know, so this case closes the page
            // after a successful recovery.
            case R.id.btn_i_know : {
                onBackPressed();
                break;
            }
            case R.id.tv_forget_password_faq : {
                StatManager.getInstance()
                        .recordEvent("btn_help", "xgglmm_wjmm");
                this.showContactDialog();
                break;
            }
            default : {
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroy();
    }

    private void showContactDialog() {
        MessageDialog msg = new MessageDialog.Builder(getActivity())
                .setTitle(app.getString(R.string.dialog_title_brivovia_office))
                .setCloseVisible(true)
                .setContent(app.getString(R.string.guild_forget_password_dialog_content))
                .setLeftButtonText(app.getString(R.string.close))
                .setLeftButtonConfirm(new GuildFindPasswordEmptyListener(this))
                .setRightButtonText(app.getString(R.string.send_msg_to_ta))
                .setRightButtonAction(new GuildFindPasswordConfirmListener(this))
                .create();

        msg.show();
    }

    @Override
    public final void onVerifyRequested(String verifyCode, String phoneNum) {
        StatManager.getInstance()
                .recordEvent("btn_resetmngpassword", "xgglmm_wjmm");
        // onRequestError dismisses this spinner when verification fails.
        dialogManager.showSpinning("正在验证", getActivity());

        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = ApiRequestFactory.createVerifyMobileCodeRequest(phoneNum, verifyCode);

        requestManager.execute(request, this);
    }

    @Override
    public final void onCodeRequested() {
        StatManager.getInstance()
                .recordEvent("btn_getsecuritycode", "xgglmm_wjmm");

        // The phone number comes from the verify view's phone input.
        String phoneNum = verifyCodeView.getPhone();

        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = ApiRequestFactory.createSendVerifyCodeRequest(phoneNum);

        requestManager.execute(request, this);
    }

    @Override
    public final void onAccountConflict() {

    }

    @Override
    public final void onSwitchAccount() {

    }

    @Override
    public final void onSwitchDismissed() {

    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // 如果被回收了
        if (!isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            // A successful verification hides the error text and starts the reset operation, whose
            // result goes to GuildNewPasswordCallback.
            case 50042 : {
                errorMsgView.setVisibility(View.GONE);
                ResetGuildPasswordOperation operation = new ResetGuildPasswordOperation();
                operation.executeWithCallback(new GuildNewPasswordCallback(this));
                break;
            }
            case 50043 : {
                // Reports a sent code to the view with state 0 and no message.
                verifyCodeView.onCodeSent(true, 0, null);
                break;
            }
            default : {
                break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int stateCode, int errorCode, String errorDesc) {
        switch (request.getRequestType()) {
            case 50042 : {
                // The view receives the state code and description for the failure, then the
                // spinner closes and the error text appears.
                verifyCodeView.onVerifyResult(false, resultData, stateCode, errorDesc);
                dialogManager.dismissSpinning(getActivity());
                errorMsgView.setVisibility(View.VISIBLE);
                break;
            }
            case 50043 : {
                // The view receives the failure state and description for a code that could not be
                // sent.
                verifyCodeView.onCodeSent(false, stateCode, errorDesc);
                break;
            }
            default : {

                break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The verify view stops its countdown on detach, after the superclass has run.
        verifyCodeView.stopCountdown();
    }

    /**
     * Static accessors for the dialog listeners and request callbacks of this page.
     */
    public static BrivoViaClientApplication getAppInstance(GuildFindPasswordFragment fragment) {
        return fragment.app;
    }

    public static void openContactDialog(GuildFindPasswordFragment fragment) {
        fragment.showContactDialog();
    }

    public static PhoneVerifyView getVerifyCodeView(GuildFindPasswordFragment fragment) {
        return fragment.verifyCodeView;
    }

    public static DialogManager getLoadingDialog(GuildFindPasswordFragment fragment) {
        return fragment.dialogManager;
    }

    /**
     * Used when no phone number can be obtained. It hides the code input, the verify button and
     * the FAQ link, disables verification and puts a notice into the phone field. The get-code
     * button becomes a manual service button whose clicks go to GuildFindPasswordClickListener.
     */
    public static void showArtificialService(GuildFindPasswordFragment fragment) {
        LinearLayout verifyCodeEdit = (LinearLayout) fragment.contentView.findViewById(R.id.ll_verify_code_edit);
        verifyCodeEdit.setVisibility(View.GONE);

        fragment.verifyCodeView.verifyButton.setEnabled(false);
        fragment.verifyCodeView.phoneInput.setText(fragment.app.getString(R.string.cannot_get_phonenum));

        fragment.faqView.setVisibility(View.GONE);

        Button verifyCodeBtn = (Button) fragment.contentView.findViewById(R.id.btn_verify_code);
        verifyCodeBtn.setVisibility(View.GONE);

        Button getVerifyCodeBtn = (Button) fragment.contentView.findViewById(R.id.btn_get_verify_code);
        getVerifyCodeBtn.setText(R.string.artificial_service);
        getVerifyCodeBtn.setOnClickListener(new GuildFindPasswordClickListener(fragment));
    }

    public static void showFindSuccess(GuildFindPasswordFragment fragment, String password) {
        RelativeLayout fpBaseLayout = (RelativeLayout) fragment.contentView.findViewById(R.id.rl_find_password_content);
        fpBaseLayout.setVisibility(View.GONE);
        LinearLayout findSuccessLayout = (LinearLayout) fragment.contentView.findViewById(R.id.rl_find_password_success);
        findSuccessLayout.setVisibility(View.VISIBLE);

        TextView successHint = (TextView) fragment.contentView.findViewById(R.id.tv_find_password_success_text);

        RichTextBuilder builder = new RichTextBuilder(fragment.getActivity());
        builder.appendResource(R.string.find_password_success_text);
        builder.setColor(R.color.guild_find_password_success_high_light)
                .append(password);

        // SpanClickMovement is set so that spans in the built text can receive clicks.
        successHint.setMovementMethod(SpanClickMovement.getInstance());
        successHint.setText(builder.text);

        Button confirmButton = (Button) fragment.contentView.findViewById(R.id.btn_i_know);
        confirmButton.setOnClickListener(fragment);
    }

    /**
     * 获取帮会信息
     */
    public static void loadGuildInfo(GuildFindPasswordFragment fragment) {
        // The fragment travels inside GuildFindPasswordChatSender, the listener handed to
        // getGuildId.
        GuildInfoManager.getInstance().getGuildId(new GuildFindPasswordChatSender(fragment));
    }
}
