/*
 * Lazily created singleton that holds one reusable message box, plus a spinning dialog and a
 * report dialog. Each message box method rebuilds the shared MessageBoxDialog only when none
 * exists or the caller passes a different Context. It then overwrites the title, buttons, text and
 * callback before showing it, so the latest call's callback replaces any earlier one. The spinning
 * dialog is created anew on every show and is dismissed only while its activity is not finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import jiuyou.gx.R;

public class DialogManager {

    /**
     * Holds the single manager created by getInstance.
     */
    private static DialogManager instance;

    public ProgressMessageDialog progressDialog;

    public MessageBoxDialog messageDialog;

    /**
     * The Context that messageDialog was built with. It is compared by identity to decide whether
     * the dialog must be rebuilt.
     */
    private Context messageDialogContext;

    public ReportMessageBoxDialog reportDialog;


    public SpinningDialog spinningDialog;


    /**
     * Double-checked creation. The outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating a manager.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }



    /**
     * 下载确认框
     */
    public final void showDownloadConfirm(String tips, MessageBoxDialog.MessageBoxCallback callback, Context context) {
        // The dialog is created for the Context passed and recreated when a different Context
        // is passed.
        if (messageDialog == null || messageDialogContext != context) {
            messageDialog = new MessageBoxDialog(context);
            messageDialogContext = context;
        }
        messageDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
        messageDialog.setPositiveText("\u4ecd\u7136\u4e0b\u8f7d");
        messageDialog.setNegativeText("\u6682\u4e0d\u4e0b\u8f7d");
        messageDialog.setCancelable(true);
        messageDialog.callback = callback;
        messageDialog.setMessageHtml(tips);
        // The second flag is false here. showConfirmWithCheckBox passes true only when it has
        // check box text.
        messageDialog.showWithOptions(true, false);
    }

    /**
     * 新版本提示框
     */
    public final void showVersionInfo(String info, MessageBoxDialog.MessageBoxCallback callback, Context context) {
        // Same reuse rule as showDownloadConfirm: a dialog built for another Context is replaced,
        // not reused.
        if (messageDialog == null || messageDialogContext != context) {
            messageDialog = new MessageBoxDialog(context);
            messageDialogContext = context;
        }
        messageDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
        messageDialog.setPositiveText("\u7acb\u5373\u66f4\u65b0");
        messageDialog.setNegativeText("\u4ee5\u540e\u518d\u8bf4");
        messageDialog.setCancelable(true);
        messageDialog.callback = callback;
        messageDialog.setMessageHtml(info);
        messageDialog.showWithOptions(true, false);
    }

    /**
     * 带复选框的二次确认框
     */
    public final void showConfirmWithCheckBox(Context context, MessageBoxDialog.MessageBoxCallback callback, String tip, CharSequence content, String checkBoxText,
                                              String otherButton) {
        if (messageDialog == null || messageDialogContext != context) {
            messageDialog = new MessageBoxDialog(context);
            messageDialogContext = context;
        }
        // Here the positive button carries the cancel text, and the caller's otherButton label
        // goes on the negative button.
        messageDialog.setTitle(tip);
        messageDialog.setMessageTag("EXIT");
        messageDialog.setPositiveText(context.getString(R.string.btn_text_cancel));
        messageDialog.setNegativeText(otherButton);
        messageDialog.setMessage(content);
        // The shared dialog may still hold state from an earlier show, so the check box text and
        // checked state are set again on every call.
        messageDialog.checkBox.setText(checkBoxText);
        messageDialog.checkBox.setChecked(false);
        messageDialog.checkBox.setTag("DOWNLOADING");
        messageDialog.callback = callback;
        // The flag is true only for non-empty check box text; null or "" gives false.
        messageDialog.showWithOptions(true, !TextUtils.isEmpty(checkBoxText));
    }

    /**
     * 取消结算游戏确认框
     */
    public final void showUnsettleGame(Context context, MessageBoxDialog.MessageBoxCallback callback, boolean useCoupon, String appName, int costAmount) {
        if (messageDialog == null || messageDialogContext != context) {
            messageDialog = new MessageBoxDialog(context);
            messageDialogContext = context;
        }
        messageDialog.setTitle(context.getString(R.string.unsettle_game));
        messageDialog.setMessageTag("EXIT");
        messageDialog.setPositiveText(context.getString(R.string.btn_text_cancel));
        messageDialog.setNegativeText(context.getString(R.string.btn_text_confirm));
        // Both branches fill the main and secondary messages and differ only in their string
        // templates. The app name and the cost amount are each highlighted in orange within their
        // formatted text.
        if (useCoupon) {
            String tips = String.format(context.getString(R.string.unsettle_game_cost_tips), appName);
            SpannableStringBuilder highlight = new RichTextBuilder(context).append(tips).setColor(R.color.orange_text).highlight(appName).text;
            messageDialog.setMessage(highlight);
            tips = String.format(context.getString(R.string.unsettle_game_contribution_tips), costAmount);
            // For costAmount 30, the template is formatted with 30, and the text "30" is the part
            // highlighted.
            highlight = new RichTextBuilder(context).append(tips).setColor(R.color.orange_text).highlight(String.valueOf(costAmount)).text;
            messageDialog.setMessageSecondary(highlight);
        } else {
            String tips = String.format(context.getString(R.string.unsettle_game_confirm), appName);
            SpannableStringBuilder highlight = new RichTextBuilder(context).append(tips).setColor(R.color.orange_text).highlight(appName).text;
            messageDialog.setMessage(highlight);
            tips = String.format(context.getString(R.string.unsettle_game_unsettle_tips), costAmount);
            highlight = new RichTextBuilder(context).append(tips).setColor(R.color.orange_text).highlight(String.valueOf(costAmount)).text;
            messageDialog.setMessageSecondary(highlight);
        }
        messageDialog.callback = callback;
        messageDialog.showWithOptions(true, false);
    }

    public final void dismissReportDialog() {
        ReportMessageBoxDialog md = reportDialog;
        // Only a showing dialog is reset and dismissed. A hidden one keeps whatever boxes were
        // last checked.
        if (md.isShowing()) {
            // 把上次被点击的选择给去掉
            md.reportCheckBox1.setChecked(false);
            md.reportCheckBox2.setChecked(false);
            md.reportCheckBox3.setChecked(false);
            md.reportCheckBox4.setChecked(false);
            md.reportCheckBox5.setChecked(false);
            md.reportCheckBox6.setChecked(false);
            md.reportCheckBox7.setChecked(false);
            md.reportCheckBox8.setChecked(false);
            md.reportCheckBox9.setChecked(false);
            md.reportCheckBox10.setChecked(false);

            md.dismiss();
        }
    }

    public final void dismissSpinning(Activity activity) {
        // Nothing is dismissed while the activity is finishing, and spinningDialog keeps its
        // reference either way.
        if (spinningDialog != null && !activity.isFinishing()) {
            spinningDialog.dismissWithAnimation();
        }
    }

    public final void showSpinning(String yourMessage, Activity activity) {
        // A new dialog replaces any earlier one without dismissing it, so dismissSpinning reaches
        // only the latest.
        spinningDialog = new SpinningDialog(activity);
        spinningDialog.setMessage(yourMessage);
        try {
            spinningDialog.showWithAnimation();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
