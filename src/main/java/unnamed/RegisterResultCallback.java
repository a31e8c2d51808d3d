/*
 * Handles the registration request's lifecycle. `onStart` and `onFinish` show and dismiss the
 * spinner dialog, and `onProgress` handles the server's result. On success it opens the
 * registration-success page with the new ucid and the password entered, and logs the
 * "signupsuccess" event. On failure it either shows a toast or posts the captcha to the main
 * thread.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountUcidRegisterFragment;
import cn.brivovia.account.pages.AccountUcidRegisterSuccFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterResultCallback implements TaskListener{

	final AccountUcidRegisterFragment fragment;
	final SpinningDialog callback;
	final String password;
	
	public RegisterResultCallback(AccountUcidRegisterFragment fragment, SpinningDialog callback, String password) {
		
		this.fragment = fragment;
		this.callback = callback;
		this.password = password;
	}
	
	@Override
	public final void onProgress(Object data, Object extra) {
            SdkResponse response = (SdkResponse)data;
            JSONObject jsonData = response.data instanceof JSONObject ? (JSONObject)response.data : null;
            // The captcha flag is read only when the response data is a `JSONObject`; any other
            // data counts as 0.
            int captchaFlag = jsonData != null ? jsonData.optInt("isCheckCaptcha", 0) : 0;
            if (response.success) {
                String ucid = ((JSONObject)response.data).optString("ucid");
                
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("ucid", ucid);
                    // The password given to the constructor is handed to the success page in the
                    // JSON string, under `FragmentArgs` and the key "fragment_args".
                    dataJson.put("password", password);
                } catch (JSONException e) {
                }

                FragmentArgs args = new FragmentArgs();
                args.data = dataJson.toString();
                Bundle bundle = new Bundle();
                bundle.putParcelable("fragment_args", args);
                fragment.startFragment(AccountUcidRegisterSuccFragment.class, bundle);
                StatManager.getInstance().recordEventFull("signupsuccess", "all_all", ucid, "zh");
            } else {
                // The captcha widget is keyed by `getSi()`, an underscore and the device id, and
                // is built for the registration login type.
                CaptchaGarnisher task = new CaptchaGarnisher(AccountUcidRegisterFragment.getCaptchaSection(fragment), SdkPreferences.getSi() + "_" + AppUtils.getDeviceId(AccountUcidRegisterFragment.getGameApplication(fragment)), LoginType.Reg);
                // Codes 12 and 13, or an `isCheckCaptcha` of 1, show the captcha. Any other
                // failure only shows a toast: the fixed wrong-password text for code 101, the
                // server message otherwise.
                if (response.code != 13 && response.code != 12 && captchaFlag != 1) {
                    if (response.code == 101) {
                        ToastAndAssetUtil.showToast("密码错误，请重新输入", ToastAndAssetUtil.ToastType.sigh);
                    } else {
                        ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                    }
                } else {
                    // Showing the captcha is posted to the main thread, and codes 13 ("enter
                    // captcha") and 12 ("captcha wrong") add their own toast. For example, code 7
                    // with `isCheckCaptcha` 1 shows the captcha with no toast.
                    ThreadPools.postToMain(new RegisterRetryRunnable(this, task));
                    if (response.code == 13) {
                        ToastAndAssetUtil.showToast("请输入验证码！", ToastAndAssetUtil.ToastType.sigh);
                    } else if (response.code == 12) {
                        ToastAndAssetUtil.showToast("验证码输入错误！", ToastAndAssetUtil.ToastType.sigh);
                    }
                }

            }
	}

	@Override
	public final void onStart() {
		UiHelper.showDialog(callback);
	}

	@Override
	public final void onFinish() {
		UiHelper.dismissDialog(callback);
	}
	
}
