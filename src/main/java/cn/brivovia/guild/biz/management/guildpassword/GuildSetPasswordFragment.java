/*
 * A dialog that lets the user set a guild password: the user types it twice, the input is checked
 * locally, and an update request is sent for the current guild. The guild id is fetched through
 * the environment message "guild_info_get_id" just before sending. The reply comes to
 * onRequestFinished or onRequestError, and both dismiss the loading spinner. After a success the
 * confirm button takes on a new role: passwordSet becomes true, the inputs are hidden, and the
 * next tap closes the dialog and posts the "guild_password_set_sucess" notification.
 */
package cn.brivovia.guild.biz.management.guildpassword;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

import unnamed.GameRequestManager;
import unnamed.ApiRequestFactory;
import unnamed.GuildPasswordToastTask;
import unnamed.ErrorMessages;
import unnamed.SpinningDialog;
import unnamed.ToastUtil;
import unnamed.UiHelper;
import unnamed.StringUtil;

public class GuildSetPasswordFragment extends BaseDialogFragment implements View.OnClickListener, RequestManager.RequestListener {
    private Button confirmButton;
    private EditText confirmInput;
    private LinearLayout confirmLayout;
    private SpinningDialog loadingDialog;
    private EditText passwordInput;
    private LinearLayout passwordLayout;
    /**
     * False while the user is still entering the password; true after a successful update, when
     * the confirm button only closes the dialog.
     */
    private boolean passwordSet;
    private TextView tipText;

    /**
     * Static accessors that expose private fields to code outside the class.
     */
    public static BrivoViaClientApplication getClientApplication(GuildSetPasswordFragment fragment) {
        return fragment.application;
    }

    public static EditText getPasswordInput(GuildSetPasswordFragment fragment) {
        return fragment.passwordInput;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        setupDialogWindow();
        View v = inflater.inflate(R.layout.guild_set_password_dialog_page, null);
        v.findViewById(R.id.account_dialog_close).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.account_dialog_title)).setText(getString(R.string.brivovia_guild_office));
        this.tipText = (TextView) v.findViewById(R.id.tv_guild_set_password_text);
        this.passwordInput = (EditText) v.findViewById(R.id.et_guild_set_password);
        this.passwordLayout = (LinearLayout) v.findViewById(R.id.ly_guild_set_password);
        this.confirmInput = (EditText) v.findViewById(R.id.et_guild_comfirm_epassword);
        this.confirmLayout = (LinearLayout) v.findViewById(R.id.ly_guild_comfirm_password);
        this.confirmButton = (Button) v.findViewById(R.id.btn_guild_setpassword_confirm);
        this.confirmButton.setOnClickListener(this);
        // The spinner is created once per view and shown while the update request is pending.
        this.loadingDialog = UiHelper.createLoadingDialog(getActivity(), "正在验证密码...");
        // Reset on each view creation, so a recreated view starts again in input mode.
        this.passwordSet = false;
        // The task is posted 500 ms later on a Handler tied to the looper of the thread that
        // creates the view.
        new Handler().postDelayed(new GuildPasswordToastTask(this), 500L);
        return v;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_dialog_close:
                // The keyboard is hidden with the password field's window token before the dialog
                // goes away.
                ToastUtil.hideSoftInput(getActivity(), this.passwordInput.getWindowToken());
                dismiss();
                break;
            case R.id.btn_guild_setpassword_confirm:
                // After a success, a tap here closes the dialog and notifies listeners instead of
                // validating again.
                if (this.passwordSet) {
                    dismiss();
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_password_set_sucess"));
                    break;
                } else {
                    String password = this.passwordInput.getText().toString();
                    String confirmPassword = this.confirmInput.getText().toString();
                    // The checks run in order (empty, then length, then match) and the first
                    // failure shows a toast and stops, so "12345" fails on length and "1234567"
                    // against "1234568" fails on match.
                    if (!StringUtil.isEmpty(password) && !StringUtil.isEmpty(confirmPassword)) {
                        // Both entries must be 6 to 12 chars inclusive, counted as
                        // String.length().
                        if (password.length() >= 6 && password.length() <= 12 && confirmPassword.length() >= 6 && confirmPassword.length() <= 12) {
                            if (StringUtil.equalsSafe(password, confirmPassword)) {
                                // The spinner is shown before the guild id lookup and is dismissed
                                // when the request reply arrives.
                                UiHelper.showDialog(this.loadingDialog);
                                if (getEnvironment() != null) {
                                    getEnvironment().sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                                        @Override
                                        public void onResult(Bundle bundle) {
                                            if (bundle != null) {
                                                // A bundle without "guildId" gives 0 here, and a
                                                // null bundle sends no request at all.
                                                Long guildId = Long.valueOf(bundle.getLong("guildId"));
                                                // The new password goes in the last argument, and
                                                // the middle argument is null.
                                                Request request = ApiRequestFactory.createGuildPasswordUpdateRequest(guildId.longValue(), null, password);
                                                GameRequestManager.getInstance().sendRequest(request, GuildSetPasswordFragment.this);
                                            }
                                        }
                                    });
                                    break;
                                }
                            } else {
                                ToastUtil.showToast("两次输入的密码不一致，请重新输入");
                                break;
                            }
                        } else {
                            ToastUtil.showToast("密码长度要求6到12位");
                            break;
                        }
                    } else {
                        ToastUtil.showToast("密码不能为空");
                        break;
                    }
                }
                break;
        }
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public void onRequestFinished(Request request, Bundle resultData) {
        // The spinner is dismissed for any reply, whatever its type.
        UiHelper.dismissDialog(this.loadingDialog);
        switch (request.getRequestType()) {
            case 50040:
                int code = resultData.getInt("code");
                String msg = resultData.getString("msg");
                // Only code 2000000 counts as success; any other code shows the server's msg as a
                // toast and leaves the inputs in place.
                if (code == 2000000) {
                    this.passwordLayout.setVisibility(View.GONE);
                    this.confirmLayout.setVisibility(View.GONE);
                    this.tipText.setText("设置成功，请牢记您的管理密码，不要轻易告知陌生人~");
                    this.confirmButton.setText("我知道了");
                    this.passwordSet = true;
                    ToastUtil.showToast("密码验证成功");
                    break;
                } else {
                    ToastUtil.showToast(msg);
                    break;
                }
        }
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public void onRequestError(Request request, Bundle errorBundle, int errorCode, int subCode, String errorMessage) {
        UiHelper.dismissDialog(this.loadingDialog);
        // A toast appears only when ErrorMessages gives non-empty text for this error code and
        // message.
        String tip = ErrorMessages.getErrorMessage(errorCode, errorMessage);
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.showToast(errorMessage);
        }
    }
}
