/*
 * Callback for a user-info request made for the QR code fragment: a success hands the UserInfo to
 * the fragment and errors are dropped.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.sns.user.info.QrCodeFragment;

public final class QrCodeUserSelectListener implements BaseRequestTask.ParcelableCallback {
    final QrCodeFragment fragment;

    public QrCodeUserSelectListener(QrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // The parcelable must be a UserInfo, or the cast throws ClassCastException.
        QrCodeFragment.applyUserInfo(this.fragment, (UserInfo) parcelable);
    }

    @Override
    public final void onError(long taskId, int code, String message) {
    }
}
