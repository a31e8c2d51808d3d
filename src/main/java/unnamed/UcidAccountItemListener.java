/*
 * Callback for the ucid login history list, switching on an action code and a row position. Action
 * 0 builds or reuses the page's message dialog to confirm deleting that row, and hands the row
 * index to DeleteUcidAccountListener. Action 1 loads the chosen UcAccount's name and stored
 * password into the page, then collapses the list and resets arrowView. Both lists are indexed by
 * the same position, so they must stay aligned.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

public final class UcidAccountItemListener implements LoginHistoryActionCallback {
    /**
     * Per-row HashMaps; the entry under key 1, boxed to Integer, supplies the account text quoted
     * in the delete prompt.
     */
    final ArrayList accountMaps;
    /**
     * UcAccount rows, read by action 1 at the same index as accountMaps.
     */
    final List accountItems;
    final AccountUcidLoginDialogPage dialogPage;
    final ImageView arrowView;

    public UcidAccountItemListener(AccountUcidLoginDialogPage ucidLoginDialogPage, ArrayList arrayList, List list, ImageView imageView) {
        this.dialogPage = ucidLoginDialogPage;
        this.accountMaps = arrayList;
        this.accountItems = list;
        this.arrowView = imageView;
    }

    @Override
    public final void onResult(Object action, Object position) {
        switch (((Integer) action).intValue()) {
            case 0:
                int currPos = ((Integer) position).intValue();
                String accountText = (String) ((HashMap) this.accountMaps.get(currPos)).get(1);
                // The dialog is created once and then reused, so every later prompt reconfigures
                // the same instance.
                if (AccountUcidLoginDialogPage.getLoginRecord(this.dialogPage) == null) {
                    AccountUcidLoginDialogPage.setLoginRecord(this.dialogPage, new MessageBoxDialog(this.dialogPage.getActivity()));
                }
                AccountUcidLoginDialogPage.getLoginRecord(this.dialogPage).setTitle("温馨提示");
                AccountUcidLoginDialogPage.getLoginRecord(this.dialogPage).setPositiveText("取消");
                AccountUcidLoginDialogPage.getLoginRecord(this.dialogPage).setNegativeText("确认");
                String message = String.format("确定要删除账号%s?", accountText);
                AccountUcidLoginDialogPage.getLoginRecord(this.dialogPage).setMessageColorSpan(message, message.length(), AccountUcidLoginDialogPage.getApplication(this.dialogPage).getResources().getColor(R.color.light_gray6));
                // A new callback is attached for each prompt so it carries this row's index.
                AccountUcidLoginDialogPage.getLoginRecord(this.dialogPage).callback = new DeleteUcidAccountListener(this, currPos);
                AccountUcidLoginDialogPage.getLoginRecord(this.dialogPage).showWithOptions(true, false);
                return;
            case 1:
                int selectedPos = ((Integer) position).intValue();
                UcAccount selectedAccount = (UcAccount) this.accountItems.get(selectedPos);
                // passwordSaved is true exactly when the account has a non-empty stored password;
                // TextUtils.isEmpty also counts null as empty, so null leaves the flag false.
                if (TextUtils.isEmpty(selectedAccount.plainPassword)) {
                    this.dialogPage.passwordSaved = false;
                } else {
                    this.dialogPage.passwordSaved = true;
                }
                // Name and password are stored on the page even when it is not resumed; only the
                // view updates below require the resumed state.
                this.dialogPage.setAccountName(selectedAccount.account);
                this.dialogPage.setPasswordText(selectedAccount.plainPassword);
                if (this.dialogPage.isResumed()) {
                    AccountUcidLoginDialogPage.getAccountEditText(this.dialogPage).setText(selectedAccount.account);
                    // The expanded flag is flipped rather than set. Picking a row assumes the list
                    // was open, so the flip marks it closed, to match the hidden view.
                    AccountUcidLoginDialogPage.setHistoryExpanded(this.dialogPage, !AccountUcidLoginDialogPage.isHistoryExpanded(this.dialogPage));
                    AccountUcidLoginDialogPage.getHistoryListView(this.dialogPage).setVisibility(View.GONE);
                    // The arrow goes back to the down image to match the collapsed list.
                    this.arrowView.setImageDrawable(AccountUcidLoginDialogPage.getApplication(this.dialogPage).getResources().getDrawable(R.drawable.account_img_arrow_down));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
