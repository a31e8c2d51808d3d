/*
 * Shows an account-check message box as soon as the page builds its view. The user's choice goes
 * to AccountCheckVerifyCallback and the dismissal to AccountCheckDismissListener, and a stat key
 * carrying the value of UserSession.getUcid() is recorded.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jiuyou.gx.R;

import unnamed.AccountCheckDismissListener;
import unnamed.AccountCheckVerifyCallback;
import unnamed.AccountState;
import unnamed.MessageBoxDialog;
import unnamed.StatManager;
import unnamed.UserSession;

public class AccountCheckDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
    public AccountCheckDialogPage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MessageBoxDialog messageBoxDialog = new MessageBoxDialog(getActivity(), true);
        messageBoxDialog.setTitle(app.getString(R.string.check_account_title));
        messageBoxDialog.setMessageTag("EXIT");
        // The positive slot is labelled cancel and the negative slot check account, so the check
        // action sits on the negative button.
        messageBoxDialog.setPositiveText(app.getString(R.string.cancel));
        messageBoxDialog.setNegativeText(app.getString(R.string.check_account));
        messageBoxDialog.setMessageHtml(app.getString(R.string.check_account_message));
        messageBoxDialog.callback = new AccountCheckVerifyCallback(this, messageBoxDialog);
        messageBoxDialog.setOnDismissListener(new AccountCheckDismissListener(this));
        messageBoxDialog.showWithOptions(true, false);
        StatManager statManager = StatManager.getInstance();
        AccountState.getInstance().getAccountInfo();
        // The key is a backtick-separated string that ends with the ucid and a trailing backtick.
        statManager.recordStatKey("btn_giftverifydig`all_all`" + UserSession.getUcid() + "`");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
