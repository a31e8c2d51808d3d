/*
 * Full-screen page for editing the user's signature. onCreateView builds the view once, sets up a
 * toolbar with save text and a title bar listener created here, and seeds the edit box from the
 * arguments. isSignChanged compares the trimmed text with the stored sign. That answer drives both
 * the length check used by saveSign and the discard prompt shown by goBack. The static methods let
 * the listener, watcher and request callback objects built with this fragment call its private
 * members.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import jiuyou.gx.R;

import unnamed.ActionDialog;
import unnamed.AppUtils;
import unnamed.ChangeSignKeyboardHider;
import unnamed.ChangeSignMenuListener;
import unnamed.ChangeSignRequestCallback;
import unnamed.ChangeSignTextWatcher;
import unnamed.ChangeSignTitleBarListener;
import unnamed.CommonAlertView;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.UiHelper;
import unnamed.UpdateSignRequest;

/**
 * 编辑签名
 */
public class ChangeSignFragment extends BrivoviaBizFragment {

    private View rootView;
    private SubToolBar toolBar;
    private EditText signEditText;

    private SpinningDialog loadingDialog;
    /**
     * Stored profile whose sign is the baseline for change detection; it is replaced by an empty
     * object when the arguments carry none, so it is non-null after the first onCreateView.
     */
    private UserHomePageInfo homePageInfo;

    public static boolean checkSignLength(ChangeSignFragment fragment) {
        return fragment.isSignLengthValid();
    }

    public static SubToolBar getToolBar(ChangeSignFragment fragment) {
        return fragment.toolBar;
    }

    public static EditText getSignEditText(ChangeSignFragment fragment) {
        return fragment.signEditText;
    }

    public static boolean handleBack(ChangeSignFragment fragment) {
        return fragment.confirmDiscardChanges();
    }

    public static boolean hasSignChanged(ChangeSignFragment fragment) {
        return fragment.isSignChanged();
    }

    /**
     * 保存签名，长度不合法时直接关闭加载框
     */
    public static void saveSign(ChangeSignFragment fragment) {
        // The spinner is shown before validation; when the length check fails it is closed
        // straight away and nothing is sent, with no message.
        UiHelper.showDialog(fragment.loadingDialog);
        if (fragment.isSignLengthValid()) {
            // Sends the trimmed text; the callback receives this fragment to act on the reply.
            new UpdateSignRequest(fragment.getSignText()).executeAsync(new ChangeSignRequestCallback(fragment));
        } else {
            UiHelper.dismissDialog(fragment.loadingDialog);
        }
    }

    public static SpinningDialog getLoadingDialog(ChangeSignFragment fragment) {
        return fragment.loadingDialog;
    }

    public static BrivoViaClientApplication getApplication(ChangeSignFragment fragment) {
        return fragment.app;
    }

    public static String getSign(ChangeSignFragment fragment) {
        return fragment.getSignText();
    }

    public static BrivoViaClientApplication getApplicationInstance(ChangeSignFragment fragment) {
        return fragment.app;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once; later calls return the same view, so typed text and
        // listeners are kept.
        if (this.rootView == null) {
            this.app = BrivoViaClientApplication.getInstance();
            this.rootView = inflater.inflate(R.layout.user_home_page_sign_edit, container, false);
            ///顶部bar
            this.toolBar = (SubToolBar) this.rootView.findViewById(R.id.header_bar);
            this.toolBar.setTitle(this.app.getString(R.string.user_home_edit_sign));
            this.toolBar.setTextRightVisible(true);
            this.toolBar.setTextRightText(this.app.getString(R.string.save));
            this.toolBar.listener = new ChangeSignTitleBarListener(this);

            ///签名输入框
            this.signEditText = (EditText) this.rootView.findViewById(R.id.edit_sign);
            this.signEditText.addTextChangedListener(new ChangeSignTextWatcher(this));
            this.loadingDialog = UiHelper.createLoadingDialog(this.getActivity(), this.app.getString(R.string.requesting_please_wait));
            Bundle args = this.getBundleArguments();
            if (args != null) {
                String sign = args.getString("source_sign");
                if (!TextUtils.isEmpty(sign)) {
                    this.signEditText.setText(sign);
                    this.signEditText.setSelection(sign.length());
                }

                this.homePageInfo = (UserHomePageInfo) args.getParcelable("user_homepage_info");
            }

            if (this.homePageInfo == null) {
                this.homePageInfo = new UserHomePageInfo();
            }
            this.rootView.post(new ChangeSignKeyboardHider(this));
        }

        return this.rootView;
    }

    /**
     * 签名有改动时弹出放弃确认框并返回true
     */
    private boolean confirmDiscardChanges() {
        // Returns true when a discard prompt was shown, which consumes the back action; returns
        // false when nothing changed, so the caller may leave.
        boolean willGoBack = true;
        // btn_back is logged on every back press, dlg_back only when the prompt appears.
        StatManager.getInstance().recordEvent("btn_back", "bjzl_all");
        if (!isSignChanged()) {
            willGoBack = false;
        } else {
            StatManager.getInstance().recordEvent("dlg_back", "bjzl_all");
            ChangeSignMenuListener menuListener = new ChangeSignMenuListener(this);
            CommonAlertView.Builder alertBuilder = new CommonAlertView.Builder(getActivity());
            alertBuilder.setTitle(this.app.getString(R.string.tips)).setContent(this.getString(R.string.user_home_edit_sign_confirm_content))
                    .setLeftButtonVisible(true).setLeftButtonText(this.getString(R.string.cancel)).setRightButtonVisible(true)
                    .setRightButtonText(this.getString(R.string.give_up));
            ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(this.getActivity());
            dialogBuilder.contentView = alertBuilder.create();
            // The prompt can be dismissed by tapping outside it; the left button is cancel, the
            // right is give up, and both clicks go to the menu listener.
            dialogBuilder.canceledOnTouchOutside = true;
            dialogBuilder.clickListener = menuListener;
            dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
            dialogBuilder.build().show();
        }
        return willGoBack;
    }

    @Override
    public boolean goBack() {
        // super.goBack runs only when no prompt was shown.
        return this.confirmDiscardChanges() ? true : super.goBack();
    }

    /**
     * 签名未改动或长度不超过500时为true
     */
    private boolean isSignLengthValid() {
        // An unchanged sign always passes; a changed one must have a width from
        // AppUtils.getTextWidth of at most 500.
        return !this.isSignChanged() || AppUtils.getTextWidth(this.getSignText()) <= 500;
    }

    private String getSignText() {
        return this.signEditText.getText().toString().trim();
    }

    ///输入的签名与原签名不同时为true
    private boolean isSignChanged() {
        boolean willSubmit = false;
        // Without a profile or its userBasicInfo, the sign counts as unchanged, which also makes
        // isSignLengthValid pass.
        if (this.homePageInfo != null && this.homePageInfo.userBasicInfo != null) {
            String signText = this.getSignText();
            // Example: stored "hi" and typed " hi " trim to equal text and count as unchanged;
            // stored empty and typed "a" counts as changed.
            if (TextUtils.isEmpty(this.homePageInfo.userBasicInfo.sign) && signText.length() > 0) {
                willSubmit = true;
            } else if (!signText.equals(this.homePageInfo.userBasicInfo.sign)) {
                willSubmit = true;
            }
        }

        return willSubmit;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
