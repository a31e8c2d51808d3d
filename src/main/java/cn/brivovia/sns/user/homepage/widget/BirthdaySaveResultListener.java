/*
 * Handles the result of a request made from a UserHomePageDatePickDialog. It reads the ResultState
 * from the result bundle, always closes the dialog's progress dialog, and only on a success code
 * passes the picker's date to the dialog's listener and then closes the picker.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.model.ResultState;

import unnamed.ApiResponse;
import unnamed.UserHomePageDatePickDialog;
import unnamed.UiHelper;

public class BirthdaySaveResultListener extends IResultListener {
    /**
     * The dialog whose progress dialog, date picker and listener this result acts on.
     */
    final UserHomePageDatePickDialog dialog;

    public BirthdaySaveResultListener(UserHomePageDatePickDialog birthdayPickerDialog2) {
        this.dialog = birthdayPickerDialog2;
    }

    @Override
    public void onResult(Bundle bundle) {
        // The progress dialog closes whatever the result.
        UiHelper.dismissDialog(UserHomePageDatePickDialog.getProgressDialog(this.dialog));
        // A bundle without the "result_state_info" key gives null here, which the check below
        // treats as a failure.
        ResultState resultState = (ResultState) bundle.getParcelable("result_state_info");
        // On failure, a missing state or no callback, the picker stays open.
        if (resultState != null && ApiResponse.isSuccessCode(resultState.code) && this.dialog.listener != null) {
            // 月份从0开始，回调时加1
            this.dialog.listener.onDateSet(this.dialog.datePicker.getYear(), this.dialog.datePicker.getMonth() + 1, this.dialog.datePicker.getDayOfMonth());
            // The dialog closes only after the callback has received the picked date.
            this.dialog.dismiss();
        }
    }
}
