/*
 * Handles the two actions offered on a row of the saved-login dropdown. Action 0 asks, through a
 * delete-confirmation dialog kept on the fragment, whether to delete that row's account. Action 1
 * copies that row's account into the phone field and collapses the dropdown. The one row index
 * addresses both the display items and the accounts list, so the two must hold the same rows in
 * the same order.
 */
package unnamed;

import android.view.View;
import cn.brivovia.account.pages.AccountTicketLoginFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

public final class AccountListCallback implements LoginHistoryActionCallback {
    /**
     * Account records read by action 1; entry i must describe the same account as items.get(i).
     */
    final List accounts;
    final AccountTicketLoginFragment fragment;
    /**
     * Display rows stored as HashMaps; the value under key 1 is inserted into the delete prompt.
     */
    final ArrayList items;

    public AccountListCallback(AccountTicketLoginFragment accountTicketLoginFragment, ArrayList items, List accounts) {
        this.fragment = accountTicketLoginFragment;
        this.items = items;
        this.accounts = accounts;
    }

    @Override
    public final void onResult(Object action, Object rowIndex) {
        // action is the action and rowIndex is the row index into items and accounts, which must stay
        // aligned.
        switch (((Integer) action).intValue()) {
            case 0:
                int row = ((Integer) rowIndex).intValue();
                String message = String.format("确定要删除账号%s?", ((HashMap) this.items.get(row)).get(1));
                // The dialog is created only on first use and then reused, so each later delete
                // resets its title, labels, message and callback.
                if (AccountTicketLoginFragment.getDeleteConfirmDialog(this.fragment) == null) {
                    AccountTicketLoginFragment.setDeleteConfirmDialog(this.fragment, new MessageBoxDialog(this.fragment.getActivity()));
                }
                AccountTicketLoginFragment.getDeleteConfirmDialog(this.fragment).setTitle("温馨提示");
                AccountTicketLoginFragment.getDeleteConfirmDialog(this.fragment).setPositiveText("取消");
                AccountTicketLoginFragment.getDeleteConfirmDialog(this.fragment).setNegativeText("确认");
                // The whole message length is passed as the span end, so the full prompt gets the
                // light gray color.
                AccountTicketLoginFragment.getDeleteConfirmDialog(this.fragment).setMessageColorSpan(message, message.length(), AccountTicketLoginFragment.getApplication(this.fragment).getResources().getColor(R.color.light_gray6));
                // The listener receives this callback and the row captured here, so the
                // confirmation handler can tell which row it concerns.
                AccountTicketLoginFragment.getDeleteConfirmDialog(this.fragment).callback = new TicketLoginAccountDeleteConfirmListener(this, row);
                AccountTicketLoginFragment.getDeleteConfirmDialog(this.fragment).showWithOptions(true, false);
                return;
            case 1:
                AccountTicket accountTicket = (AccountTicket) this.accounts.get(((Integer) rowIndex).intValue());
                AccountTicketLoginFragment.getPhoneEditText(this.fragment).setText(accountTicket.account);
                // Toggles the shared expanded flag and then hides the list.
                AccountTicketLoginFragment.setDropdownOpen(!AccountTicketLoginFragment.isDropdownOpen());
                AccountTicketLoginFragment.getHistoryList(this.fragment).setVisibility(View.GONE);
                AccountTicketLoginFragment.clearHistoryItems(this.fragment);
                AccountTicketLoginFragment.getArrowButton(this.fragment).setImageDrawable(AccountTicketLoginFragment.getApp(this.fragment).getResources().getDrawable(R.drawable.account_img_arrow_down));
                return;
            default:
                return;
        }
    }
}
