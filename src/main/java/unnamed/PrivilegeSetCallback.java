package unnamed;

import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.authority.PositionDialogFragment$2;

import jiuyou.gx.R;

/**
 * Handles the result of setting a privilege from the position dialog. On both paths the loading
 * indicator is dismissed first.
 */
public final class PrivilegeSetCallback implements ParcelableCallback {

    final PositionDialogFragment$2 owner;


    public PrivilegeSetCallback(PositionDialogFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Parcelable result) {
        // Loading is dismissed before the notifications go out, so it never stays visible once the
        // dialog closes.
        owner.this$0.dismissLoading();
        // 发送通知告诉职务管理设置成功
        owner.this$0.getEnvironment().sendNotification(Notification.obtain("guild_privilege_set_vice_prisident", null));
        // 刷新成员管理下职务列表
        owner.this$0.getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
        owner.this$0.dismiss();
    }

    @Override
    public void onError(long errorCode, int responseCode, String errorMessage) {
        owner.this$0.dismissLoading();
        // The long error code is narrowed through its string form; a value outside the int range
        // makes parseInt throw NumberFormatException.
        String errorMsg = ErrorMessages.getErrorMessage(Integer.parseInt(String.valueOf(errorCode)), errorMessage);
        if(!TextUtils.isEmpty(errorMsg)){
            ToastUtil.showToast(errorMsg);
        }else{
            // A generic timeout text is shown when no message can be resolved for the error.
            ToastUtil.showToastById(R.string.request_timeout_msg);
        }
    }
}
