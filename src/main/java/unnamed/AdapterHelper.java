package unnamed;

import android.app.Activity;
import android.content.Context;

import jiuyou.gx.R;

/**
 * 页面用的对话框助手：持有一个消息框（按需创建、复用）、举报框、进度框和加载框，提供常用的确认框和加载框。
 */
public class AdapterHelper {

    /** 复用的消息框 */
    public MessageBoxDialog messageBoxDialog;
    /** 举报框 */
    public ReportMessageBoxDialog reportDialog;
    /** 下载进度框 */
    public ProgressMessageDialog progressDialog;
    private SpinningDialog loadingDialog;

    /**
     * 带勾选框的确认框：确认按钮写 confirmText，勾选框写 checkboxText；按钮结果交给 callback。
     */
    public void showCheckboxConfirmDialog(Context context, MessageBoxDialog.MessageBoxCallback callback, String title,
            CharSequence message, String checkboxText, String confirmText) {
        if (messageBoxDialog == null) {
            messageBoxDialog = new MessageBoxDialog(context, true);
        }
        messageBoxDialog.setTitle(title);
        messageBoxDialog.setMessage(message);
        messageBoxDialog.checkBox.setText(checkboxText);
        messageBoxDialog.checkBox.setChecked(false);
        messageBoxDialog.setPositiveText(confirmText);
        messageBoxDialog.setNegativeText(context.getString(R.string.cancel));
        messageBoxDialog.callback = callback;
        messageBoxDialog.showWithOptions(true, true);
    }

    /**
     * 入驻游戏的确认框：花费贡献时 value 是花费、count 是现有贡献；否则 value 是游戏名。
     */
    public void showConfirmDialog(Context context, MessageBoxDialog.MessageBoxCallback callback, boolean isCost,
            String value, int count) {
        if (messageBoxDialog == null) {
            messageBoxDialog = new MessageBoxDialog(context, true);
        }
        messageBoxDialog.setTitle(context.getString(R.string.add_settled_game_check_tips));
        if (isCost) {
            messageBoxDialog.setMessage(context.getString(R.string.add_settled_game_confirm_many, value, count));
        } else {
            messageBoxDialog.setMessage(context.getString(R.string.add_settled_game_confirm_one, value));
        }
        messageBoxDialog.setPositiveText(context.getString(R.string.confirm));
        messageBoxDialog.setNegativeText(context.getString(R.string.cancel));
        messageBoxDialog.callback = callback;
        messageBoxDialog.showWithOptions(true, false);
    }

    /** 只有一个确认按钮的消息框 */
    public void showMessageBox(String message, MessageBoxDialog.MessageBoxCallback callback, Activity activity) {
        if (messageBoxDialog == null) {
            messageBoxDialog = new MessageBoxDialog(activity, true);
        }
        messageBoxDialog.setTitle(activity.getString(R.string.tips_status));
        messageBoxDialog.setMessage(message);
        messageBoxDialog.setPositiveText(activity.getString(R.string.confirm));
        messageBoxDialog.callback = callback;
        messageBoxDialog.showWithOptions(false, false);
    }

    public void showLoading(String message, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new SpinningDialog(activity, message);
        } else {
            loadingDialog.setMessage(message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showWithAnimation();
        }
    }

    public void dismissLoading(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissWithAnimation();
        }
    }

    /** 关闭举报框 */
    public void dismiss() {
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
    }
}
