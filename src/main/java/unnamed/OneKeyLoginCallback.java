/*
 * Handles the result of a one-key login. Nothing happens unless a current activity exists and,
 * when that activity is a framework wrapper, it is in the foreground. If so, the spinning dialog
 * is dismissed. On success a stat is recorded, a toast shown, the logged-in state set and a
 * combined info request sent before the dialog callbacks are confirmed. On failure or a null
 * response, a phone-register page opens with the failure tip, either as a dialog page or as a full
 * fragment depending on fromDialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountPhoneRegisterFragment;
import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

public final class OneKeyLoginCallback implements LoginSdkCallback {

    final SpinningDialog callback;
    final Context context;
    final PageCallbacks.DialogCallbacks callbacks;
    final boolean fromDialog;

    public OneKeyLoginCallback(SpinningDialog dialog, Context context, PageCallbacks.DialogCallbacks dialogCallbacks, boolean fromDialog) {
        this.callback = dialog;
        this.context = context;
        this.callbacks = dialogCallbacks;
        this.fromDialog = fromDialog;
    }

    @Override
    public final void onResult(final Object handle) {
        SdkResponse response = (SdkResponse) handle;
        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        // Activities that are not wrappers pass without the foreground check. A null activity
        // skips everything, so the spinning dialog also stays up.
        if (activity != null && (!(activity instanceof BaseActivityWrapper) || ((BaseActivityWrapper) activity).isForeground())) {
            UiHelper.dismissDialog(this.callback);
            if (response != null && response.success) {
                StatManager statManager = StatManager.getInstance();
                AccountManager.getInstance();
                // The current user id is sent as the event's extra value.
                statManager.recordEvent("quicksignupsuccess", "all_all", String.valueOf(UserSession.getUcid()));
                ToastAndAssetUtil.showToast(this.context.getString(R.string.login_success), ToastAndAssetUtil.ToastType.tick);
                // After success, auto login is turned off, the login announced and the combined info
                // request sent before the dialog's confirm callback runs.
                LoginFacade.disableAutoLogin();
                AccountManager.setLoginState(Constants.LoginState.LOGINED, 1, false);
                GameRequestManager.getInstance().send(ApiRequestFactory.createCombineInfoRequest(), null);
                this.callbacks.onConfirm();
            } else {
                FragmentArgs args = new FragmentArgs();
                args.data = this.context.getString(R.string.one_key_login_failed_tips);
                args.arg1 = 1;
                // The two targets read the args under different bundle keys: args for the dialog
                // page and fragment_args for the fragment.
                if (fromDialog) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("args", args);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountPhoneRegisterDialogPage.class.getName(), bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("fragment_args", args);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountPhoneRegisterFragment.class.getName(), bundle, false, 2);
                }
            }
        }
    }
}
