/*
 * Result callback of a privilege-setting request made from the position dialog. Both outcomes
 * first hide the loading state. Success sends two notifications and closes the dialog; an error
 * shows a toast.
 */
package unnamed;

import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;

import jiuyou.gx.R;

public final class PrivilegeSetCallback implements BaseRequestTask.ParcelableCallback {

    final PositionDialogFragment fragment;


    public PrivilegeSetCallback(PositionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Parcelable result) {
        fragment.dismissLoading();
        // 发送通知告诉职务管理设置成功
        fragment.getEnvironment().sendNotification(Notification.obtain("guild_privilege_set_vice_prisident", null));
        // 刷新成员管理下职务列表
        fragment.getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
        fragment.dismiss();
    }

    @Override
    public void onError(long errorCode, int responseCode, String errorMessage) {
        fragment.dismissLoading();
        // The long code is turned into an int through its decimal text: 5000 becomes "5000" and
        // then 5000. A code outside the int range makes parseInt throw NumberFormatException.
        String errorMsg = ErrorMessages.getErrorMessage(Integer.parseInt(String.valueOf(errorCode)), errorMessage);
        if(!TextUtils.isEmpty(errorMsg)){
            ToastUtil.showToast(errorMsg);
        }else{
            ToastUtil.showToastById(R.string.request_timeout_msg);
        }
    }
}
