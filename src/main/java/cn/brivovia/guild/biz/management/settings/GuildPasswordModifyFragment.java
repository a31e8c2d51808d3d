/*
 * Runs a password-change form with three masked fields (old, new and repeated new password), a
 * show-password check box, a forgot-password link and a save button. The watcher, listener and
 * checker objects built in onCreateView receive this fragment or a field. The public static
 * helpers give such objects access to the three validity flags, the two error labels, the
 * save-button update, the repeat field, the context and the visibility toggle. Save re-runs every
 * field's input checkers and then sends the guild id with the old and new passwords through the
 * shared request manager, with this fragment as the callback. The callbacks remove the loading
 * indicator. On success they toast and go back; on failure they toast a message, and for a wrong
 * old password they also clear that field and show its error label.
 */
package cn.brivovia.guild.biz.management.settings;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.GuildPasswordConfirmInputListener;
import unnamed.GuildPasswordConfirmTextWatcher;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.InputCheckers;
import unnamed.GuildPasswordNewInputListener;
import unnamed.GuildPasswordRepeatInputListener;
import unnamed.GuildPasswordNewTextWatcher;
import unnamed.GuildPasswordOldInputListener;
import unnamed.GuildPasswordOriginalTextWatcher;
import unnamed.GuildPasswordModifyBackListener;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.GuildPasswordVisibilityListener;

/**
 * 修改密码页面
 */
public class GuildPasswordModifyFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {

    /**
     * Loses focus on every click so no field keeps the cursor, and is scrolled back to the top
     * when the page reloads.
     */
    private ScrollView scrollView;

    /**
     * toolBar
     */
    private SubToolBar toolBar;

    /**
     * Enabled or disabled only by updateSaveButtonState, which follows the three validity flags
     * below.
     */
    private Button saveButton;

    /**
     * 输入原密码
     */
    private ClearEditText originalPassword;

    /**
     * 输入新密码
     */
    private ClearEditText newPassword;

    /**
     * 重复输入新密码
     */
    private ClearEditText newPasswordConfirm;

    /**
     * 查看密码按钮
     */
    private CheckedTextView viewPasswordCheck;

    /**
     * 两次密码不一致的错误提示
     */
    private TextView confirmErrorText;

    /**
     * 原密码错误提示
     */
    private TextView originalErrorText;

    /**
     * Activity captured when the view is first built; used to hide the keyboard and handed out
     * through getFragmentContext.
     */
    private Context context;

    /**
     * 原密码是否合法
     */
    private boolean originalValid = false;

    /**
     * 新密码是否合法
     */
    private boolean newValid = false;

    /**
     * 确认密码是否合法
     */
    private boolean confirmValid = false;

    /**
     * guild id
     */
    private long guildId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the view tree only once; later calls reuse the cached contentView, so the typed
        // text and flags survive, and then defer to the base class.
        if (contentView == null) {
            context = getActivity();
            contentView = inflater.inflate(R.layout.guild_password_modify, null);

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            // The back listener holds this fragment so it can act on the page when the toolbar's
            // back control is used.
            toolBar.listener = new GuildPasswordModifyBackListener(this);
            toolBar.setTitle(app.getString(R.string.guild_modify_password_page_title));
            toolBar.hideImMessage();

            scrollView = (ScrollView) findViewSafe(R.id.settingScrollViewID);

            findViewSafe(R.id.parent_container).setOnClickListener(this);

            TextView forgotPassword = (TextView) contentView.findViewById(R.id.forget_password);
            forgotPassword.getPaint().setAntiAlias(true);
            forgotPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Handled in onClick, which records a statistics event and opens the find-password
            // page.
            forgotPassword.setOnClickListener(this);

            originalPassword = (ClearEditText) findViewSafe(R.id.guild_original_password);
            originalPassword.setHint(R.string.guild_modify_password_input_original_hints);
            // All three fields share the same 12-character cap, so a new password can never be
            // longer than what the old-password field accepts.
            originalPassword.setMaxLength(12);
            originalPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            originalPassword.enableClearButton();
            originalPassword.addTextChangedListener(new GuildPasswordOriginalTextWatcher(this));
            // The length checker reports through a listener bound to this fragment; checkInput on
            // save runs it again.
            originalPassword.addInputChecker(InputCheckers.createPasswordLengthChecker(new GuildPasswordOldInputListener(this)));

            newPassword = (ClearEditText) findViewSafe(R.id.guild_new_password);
            newPassword.setHint(R.string.guild_modify_password_input_new_hints);
            newPassword.setMaxLength(12);
            newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPassword.enableClearButton();
            newPassword.addTextChangedListener(new GuildPasswordNewTextWatcher(this));
            newPassword.addInputChecker(InputCheckers.createPasswordLengthChecker(new GuildPasswordNewInputListener(this)));

            newPasswordConfirm = (ClearEditText) findViewSafe(R.id.guild_new_password_confirm);
            newPasswordConfirm.setHint(R.string.guild_modify_password_input_new_confirm_hints);
            newPasswordConfirm.setMaxLength(12);
            newPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordConfirm.enableClearButton();
            newPasswordConfirm.addTextChangedListener(new GuildPasswordConfirmTextWatcher(this));
            // The repeat field is checked against the new field, and the next line checks the new
            // field against the repeat field. A mismatch can then be reported whichever of the two
            // is checked.
            newPasswordConfirm.addInputChecker(InputCheckers.createPasswordMatchChecker(newPassword, new GuildPasswordConfirmInputListener(this)));
            newPassword.addInputChecker(InputCheckers.createPasswordMatchChecker(newPasswordConfirm, new GuildPasswordRepeatInputListener(this)));

            viewPasswordCheck = (CheckedTextView) contentView.findViewById(R.id.view_password_check);
            viewPasswordCheck.setOnClickListener(new GuildPasswordVisibilityListener(this));
            // Applied once right away so that all three fields start in the mode that matches the
            // check box's initial state: masked when unchecked.
            togglePasswordVisibility();

            confirmErrorText = (TextView) findViewSafe(R.id.guild_input_password_confirm_error);
            confirmErrorText.setText(R.string.guild_modify_password_new_password_confirm_error);
            // Stays hidden until a checker or the save path makes it visible.
            confirmErrorText.setVisibility(View.GONE);

            originalErrorText = (TextView) findViewSafe(R.id.guild_original_password_error);
            originalErrorText.setText(R.string.guild_modify_password_original_password_error);
            // Also shown by onRequestError when the server rejects the old password.
            originalErrorText.setVisibility(View.GONE);

            saveButton = (Button) findViewSafe(R.id.btn_save);
            saveButton.setOnClickListener(this);

            // With no arguments, guildId stays 0. Bundle.getLong also returns 0 when the key is
            // missing.
            Bundle bundle = getBundleArguments();
            if (bundle != null)
                guildId = bundle.getLong("guildId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 三个输入框都合法时才可保存
     */
    private void updateSaveButtonState() {
        // All three flags must hold. For example, if the old and new passwords pass but the repeat
        // does not, the button stays disabled.
        if (originalValid && newValid && confirmValid) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    /**
     * HideReturnsTransformationMethod shows plain text and PasswordTransformationMethod masks it;
     * the three fields always switch together.
     */
    private void togglePasswordVisibility() {
        if (viewPasswordCheck.isChecked()) {
            originalPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            originalPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * The null guard makes calls made before onCreateView do nothing instead of failing.
     */
    private void showOriginalError(CharSequence errorMsg) {
        if (originalErrorText != null) {
            originalErrorText.setText(errorMsg);
            originalErrorText.setVisibility(View.VISIBLE);
        }
    }

    private void hideOriginalError() {
        if (originalErrorText != null) {
            originalErrorText.setVisibility(View.GONE);
        }
    }

    private void hideConfirmError() {
        if (confirmErrorText != null) {
            confirmErrorText.setVisibility(View.GONE);
        }
    }

    private void showConfirmError(CharSequence errorMsg) {
        if (confirmErrorText != null) {
            confirmErrorText.setText(errorMsg);
            confirmErrorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static accessors for the field listeners and watchers of this page.
     */
    public static void showOriginalErrorFor(GuildPasswordModifyFragment fragment, CharSequence errorMsg) {
        fragment.showOriginalError(errorMsg);
    }

    public static void hideOriginalErrorFor(GuildPasswordModifyFragment fragment) {
        fragment.hideOriginalError();
    }

    /**
     * Same name as the private instance method, told apart by taking the fragment as an explicit
     * first argument.
     */
    public static void showConfirmError(GuildPasswordModifyFragment fragment, CharSequence errorMsg) {
        fragment.showConfirmError(errorMsg);
    }

    public static void hideConfirmErrorFor(GuildPasswordModifyFragment fragment) {
        fragment.hideConfirmError();
    }

    /**
     * Writes only the flag; the caller must call updateSaveButton afterwards for the button to
     * reflect it.
     */
    public static void setOriginalValid(GuildPasswordModifyFragment fragment, boolean valid) {
        fragment.originalValid = valid;
    }

    public static void setNewValid(GuildPasswordModifyFragment fragment, boolean valid) {
        fragment.newValid = valid;
    }

    public static void setConfirmValid(GuildPasswordModifyFragment fragment, boolean valid) {
        fragment.confirmValid = valid;
    }

    public static void updateSaveButton(GuildPasswordModifyFragment fragment) {
        fragment.updateSaveButtonState();
    }

    public static ClearEditText getNewPasswordConfirm(GuildPasswordModifyFragment fragment) {
        return fragment.newPasswordConfirm;
    }

    public static Context getFragmentContext(GuildPasswordModifyFragment fragment) {
        return fragment.context;
    }

    public static CheckedTextView getViewPasswordCheck(GuildPasswordModifyFragment fragment) {
        return fragment.viewPasswordCheck;
    }

    public static void togglePasswordVisibilityFor(GuildPasswordModifyFragment fragment) {
        fragment.togglePasswordVisibility();
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including taps on the background container, so a tap outside the
        // fields dismisses the keyboard.
        hideKeyboard();
        scrollView.clearFocus();
        switch (v.getId()) {
            case R.id.btn_save:
                // Hides the input method using the repeat field's window token.
                ToastUtil.hideInputMethod(context, newPasswordConfirm.getWindowToken());

                // The && chain stops at the first failing field, so later checkers are not run. If
                // the old password fails, the new and repeat fields are not rechecked.
                if (originalPassword.checkInput() && newPassword.checkInput() && newPasswordConfirm.checkInput()) {
                    String originalPasswordStr = originalPassword.getText().toString();
                    String newPasswordStr = newPassword.getText().toString();
                    String confirmPasswordStr = newPasswordConfirm.getText().toString();
                    // Second guard on the raw text: the old password must be non-empty and the two
                    // new entries equal. For example, "abc123" against "abc124" goes to the else
                    // branch and shows the confirm error label with whatever text it already
                    // holds.
                    if (!TextUtils.isEmpty(originalPasswordStr) && newPasswordStr.equals(confirmPasswordStr)) {
                        hideOriginalError();
                        hideConfirmError();

                        // The loading indicator goes up before the request; both onRequestFinished
                        // and onRequestError take it down.
                        showLoading(R.string.guild_setting_loading_text, true);
                        GameRequestManager.getInstance().execute(ApiRequestFactory.createGuildPasswordUpdateRequest(guildId, originalPasswordStr, newPasswordStr), this);
                    } else {
                        if (confirmErrorText != null) {
                            confirmErrorText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.forget_password:
                StatManager.getInstance().recordEvent("btn_forgetmngpassword", "xgglmm_all");
                startFragment(GuildFindPasswordFragment.class);
                break;
            default:
                break;
        }
    }

    /**
     * Reloading also resets the scroll position to the top of the form.
     */
    @Override
    public final void reloadPage() {
        super.reloadPage();
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Dismissed before the attachment check so the indicator is removed even when the page is
        // gone.
        dismissLoading();

        // Skips UI work once the view is gone or the fragment is detached. Only request type 50040
        // is acted on.
        if (contentView != null && isAdded()) {
            switch (request.getRequestType()) {
                case 50040:
                    ToastUtil.showToast(R.string.guild_setting_operate_success_tips);
                    // Leaves the page after a successful change.
                    onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorData, int errorCode, int bizErrorCode, String errorDesc) {

        dismissLoading();
        switch (request.getRequestType()) {
            case 50040:
                // Falls back to the generic failure text when no message can be built from the
                // code and description.
                String errorMessage = ErrorMessages.getErrorMessage(errorCode, errorDesc);
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = app.getString(R.string.guild_setting_operate_fail_tips);
                }
                ToastUtil.showMessage(errorMessage);
                //原密码错误
                if (errorCode == 5002650) {
                    // Error code 5002650 (old password wrong, per the comment above) shows the
                    // fixed wrong-password text under the old field.
                    showOriginalError(app.getString(R.string.guild_modify_password_original_password_error));

                    // Clears the old field so the user has to type it again.
                    if (originalPassword != null)
                        originalPassword.setText("");
                }
                break;
        }
    }
}
