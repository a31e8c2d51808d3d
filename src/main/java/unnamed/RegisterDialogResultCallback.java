/*
 * TaskListener for the UCID register dialog: onStart and onFinish show and dismiss the spinner,
 * and onProgress reads the SdkResponse. Success puts ucid and password into JSON, opens the
 * success page and records a signup event. Failure builds a CaptchaGarnisher for the page's
 * captcha layout on every path. The form then switches to captcha on the main thread, or a toast
 * shows for the error code.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;
import cn.brivovia.account.pages.dialog.AccountUcidRegisterSuccDialogPage;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the register request. It shows the spinner from start to finish and routes success to
 * the success page, and failures to captcha or toasts.
 */
public final class RegisterDialogResultCallback implements TaskListener {
    /**
     * Spinner dialog shown between onStart and onFinish.
     */
    SpinningDialog callback;
    /**
     * The typed password, forwarded to the success page in the JSON args.
     */
    String password;
    AccountUcidRegisterDialogPage page;

    public RegisterDialogResultCallback(AccountUcidRegisterDialogPage page, SpinningDialog callback, String password) {
        this.page = page;
        this.callback = callback;
        this.password = password;
    }

    @Override
    public void onStart() {
        UiHelper.showDialog(this.callback);
    }

    @Override
    public void onProgress(Object result, Object extra) {
        // A result that is not an SdkResponse throws ClassCastException here.
        SdkResponse response = (SdkResponse) result;
        // data may be absent or not a JSON object on failure. In that case checkCaptcha stays 0
        // instead of throwing.
        JSONObject dailyPkgJsonData = (response.data instanceof JSONObject) ? (JSONObject) response.data : null;

        // 是否要求校验验证码
        int checkCaptcha = dailyPkgJsonData != null ? dailyPkgJsonData.optInt("isCheckCaptcha", 0) : 0;

        if (response.success) {
            // On success data is cast directly, so a success response is expected to carry a
            // JSONObject.
            String ucid = ((JSONObject) response.data).optString("ucid");

            // 注册成功页面
            JSONObject jsonObject = new JSONObject();
            // put only throws for invalid names or values. On failure the page gets whatever
            // fields were added before it.
            try {
                jsonObject.put("ucid", ucid);
                jsonObject.put("password", this.password);
            } catch (JSONException e1) {
            }

            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = jsonObject.toString();
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", fragmentArgs);
            // The success page receives ucid and password as a JSON string inside FragmentArgs
            // under "args".
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountUcidRegisterSuccDialogPage.class.getName(), bundle, false,
                    2);

            // 注册成功统计
            StatManager.getInstance().recordEventFull("signupsuccess", "all_all", ucid, "zh");
        } else {
        	//切换验证码
            String tag = SdkPreferences.getSi() + "_" + AppUtils.getDeviceId(BrivoViaClientApplication.getInstance());
            // The captcha is keyed by the value from SdkPreferences.getSi() plus "_" plus the
            // device id, and the same tag is refreshed later.
            CaptchaGarnisher request = new CaptchaGarnisher(AccountUcidRegisterDialogPage.getCaptchaLayout(this.page),
                    tag,
                    LoginType.Reg);

            // Codes 13 and 12, or isCheckCaptcha == 1, switch the form to captcha mode. The toast
            // text then depends on the code.
            if (response.code == 13 || response.code == 12 || checkCaptcha == 1) {
                // 显示验证码
                ThreadPools.postToMain(new registerFormSwitchTask(this, request, tag));

                // Only codes 13 and 12 get a toast here. isCheckCaptcha == 1 with any other code,
                // such as 5, switches to captcha with no toast.
                if (response.code == 13) {
                    //请输入验证码
                    ToastAndAssetUtil.showToast("请输入验证码！", ToastAndAssetUtil.ToastType.sigh);
                } else if (response.code == 12) {
                    //验证码输入错误
                    ToastAndAssetUtil.showToast("验证码输入错误！", ToastAndAssetUtil.ToastType.sigh);
                }
            } else if (response.code == 101) {
                //密码错误，请重新输入
                ToastAndAssetUtil.showToast("密码错误，请重新输入", ToastAndAssetUtil.ToastType.sigh);
            } else {
            	//统一错误处理
                ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
            }
        }
    }

    @Override
    public void onFinish() {
        // Dismisses the same dialog that onStart showed.
        UiHelper.dismissDialog(this.callback);
    }
}
