/*
 * Receives the result of sending an SMS code while binding a phone.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class PhoneBindCallback implements SendSmsCodeResultListener {
	
	final PhoneBindDialogFragment fragment;
	
	final String phoneNumber;
	
	public PhoneBindCallback(PhoneBindDialogFragment fragment, String phoneNumber){
		
		this.fragment = fragment;
		this.phoneNumber = phoneNumber;
	}

    @Override
    public final void onSuccess(SdkResponse response) {
        // On success, the confirmation dialog is shown with the server response and the number.
        PhoneBindDialogFragment.showBindConfirmDialog(fragment, response, phoneNumber);
    }

    @Override
    public final void onFailure(String msg) {
        // On failure, the message is passed to the fragment's `setChannel`.
        PhoneBindDialogFragment.setChannel(fragment, msg);
    }

    @Override
    public final void onCancel() {
        // On cancel, the SMS-code page opens for the same number with `isNeedSendSmsCode` false.
        // Its values are nested in a `Bundle` under the key "args".
        Bundle data = new Bundle();
        data.putString("phoneNumber", phoneNumber);
        data.putBoolean("isNeedSendSmsCode", false);
        Bundle args = new Bundle();
        args.putBundle("args", data);
        PhoneBindDialogFragment.launchSubFragment(PhoneBindSMSCodeDialogFragment.class.getName(), args);
    }
}
