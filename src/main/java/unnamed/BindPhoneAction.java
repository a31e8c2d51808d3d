/*
 * Reacts to the result of the authentication check for a phone-bind request. When no further
 * authentication is needed, it opens the phone-binding flow on the current activity. Otherwise it
 * shows a confirmation dialog whose buttons either cancel it or start binding through the browser.
 * The caller's SecurityCallback is wrapped in a BindResultForwarder so binding results reach it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

final class BindPhoneAction implements AuthActionCallback {
    final SecurityCallback callback;
    final String source;

    BindPhoneAction(final String source, final SecurityCallback securityCallback) {
        this.source = source;
        this.callback = securityCallback;
    }

    @Override
    public final void onAuthPassed() {
        Activity currentActivity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        // With no foreground activity the bind flow is skipped, and the wrapped callback is never
        // called.
        if (currentActivity != null) {
            PhoneBindHelper.startPhoneBind(currentActivity, this.source, new BindResultForwarder(this));
        }
    }

    @Override
    public final void showBindConfirmDialog() {
        // Records that the bind prompt was shown, under the same category the bind button uses for
        // its own event.
        StatManager.getInstance().recordEvent("dlg_bindphone", "gh_ptbd");
        Activity currentActivity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        MessageBoxDialog messageBoxDialog = new MessageBoxDialog(currentActivity);
        messageBoxDialog.setContentView(R.layout.im_phone_bind_confirm_dialog);
        // The header close icon keeps its space; the bottom close button
        // cancels.
        messageBoxDialog.findViewById(R.id.account_dialog_close).setVisibility(View.INVISIBLE);
        ((TextView) messageBoxDialog.findViewById(R.id.account_dialog_title)).setText(R.string.friendly_tips);
        messageBoxDialog.findViewById(R.id.btn_close).setOnClickListener(new BindPhonePromptCloseClickListener(messageBoxDialog));
        messageBoxDialog.findViewById(R.id.btn_immediatelybind).setOnClickListener(new BindPhoneClickListener(messageBoxDialog));
        messageBoxDialog.showWithOptions(true, false);
    }
}
