/*
 * Birthday picker dialog for the user's profile. On confirm it builds a year-month-day string and
 * compares it with the stored birthday. It then either closes at once or sends an update request
 * carrying a copy of the user info. A loading dialog is shown meanwhile and exposed to the result
 * listener. Cancel just closes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.homepage.widget.BirthdaySaveResultListener;

import jiuyou.gx.R;

/**
 * 用户个人设置——生日选择对话框
 */
public final class UserHomePageDatePickDialog extends BirthdayPickerDialog implements View.OnClickListener {
    private UserInfo userInfo;

    /**
     * Created in the constructor and shared with BirthdaySaveResultListener through
     * getProgressDialog.
     */
    private SpinningDialog progressDialog;

    /**
     * 供更新回调获取加载对话框
     */
    public static SpinningDialog getProgressDialog(UserHomePageDatePickDialog dialog) {
        return dialog.progressDialog;
    }

    /**
     * Sets userInfo and the inherited listener field after the private constructor has built the
     * loading dialog and the title.
     */
    public UserHomePageDatePickDialog(Context context, UserInfo userInfo, DateSetListener listener) {
        this(context);
        this.userInfo = userInfo;
        this.listener = listener;
    }

    private UserHomePageDatePickDialog(Context context) {
        super(context);
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        progressDialog = UiHelper.createLoadingDialog(application, application.getString(R.string.wait_check_post));
        titleView.setText(getContext().getString(R.string.txt_change_birthday));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (datePicker != null) {
                    // The loading dialog is shown before the comparison, so the unchanged-date
                    // path must dismiss it again.
                    UiHelper.showDialog(progressDialog);
                    StringBuilder birthday = new StringBuilder();
                    // getMonth is offset by one and no part is zero-padded, so year 1990, month
                    // value 2 and day 5 give 1990-3-5.
                    birthday.append(datePicker.getYear()).append("-").append(datePicker.getMonth() + 1).append("-")
                            .append(datePicker.getDayOfMonth());
                    // A missing user info is replaced by an empty one, so the comparison and the
                    // copy below have an object to work on.
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    // This is an exact string match. An unchanged date records "n", hides the
                    // loading dialog, closes the dialog and sends no request.
                    if (birthday.toString().equals(userInfo.birthday)) {
                        StatManager.getInstance().recordEvent("btn_cfmbirthday", "bjzl_jbzl", "n");
                        UiHelper.dismissDialog(progressDialog);
                        dismiss();
                        return;
                    }
                    StatManager.getInstance().recordEvent("btn_cfmbirthday", "bjzl_jbzl", "y");
                    Bundle bundle = new Bundle();
                    // A copy of userInfo carries the new birthday, so userInfo keeps the saved one
                    // until the listener takes the date on success.
                    UserInfo baseInfo = AppUtils.copyParcelable(userInfo, UserInfo.CREATOR);
                    baseInfo.birthday = birthday.toString();
                    bundle.putParcelable("base_info", baseInfo);
                    // The result goes to BirthdaySaveResultListener, which gets this dialog and
                    // reaches progressDialog through getProgressDialog.
                    FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("update_user_basic_info_request",
                            bundle, new BirthdaySaveResultListener(this));
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
