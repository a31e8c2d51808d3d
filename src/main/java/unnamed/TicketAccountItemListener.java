/*
 * Callback for the ticket login history list, switching on an action code and a row position.
 * Action 0 builds or reuses the page's message dialog to confirm deleting that row, and hands the
 * row index to DeleteTicketAccountListener. Action 1 copies the row's account into the phone field
 * and collapses the list. Both lists are indexed by the same position, so they must stay aligned.
 */
package unnamed;

import android.view.View;
import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

public final class TicketAccountItemListener implements LoginHistoryActionCallback {
    /**
     * Per-row HashMaps; the entry under Integer key 1 supplies the account text quoted in the
     * delete prompt.
     */
    final ArrayList accountMaps;
    /**
     * AccountTicket rows, read by action 1 at the same index as accountMaps.
     */
    final List accountItems;
    final AccountTicketLoginDialogPage dialogPage;

    public TicketAccountItemListener(AccountTicketLoginDialogPage ticketLoginDialogPage, ArrayList arrayList, List list) {
        this.dialogPage = ticketLoginDialogPage;
        this.accountMaps = arrayList;
        this.accountItems = list;
    }

    @Override
    public final void onResult(Object action, Object position) {
        switch (((Integer) action).intValue()) {
            case 0:
                int currPos = ((Integer) position).intValue();
                String accountText = (String) ((HashMap) this.accountMaps.get(currPos)).get(Integer.valueOf(1));
                String message = String.format("确定要删除账号%s?", accountText);
                // The page's dialog is created once and then reused, so every later delete prompt
                // reconfigures the same instance.
                if (AccountTicketLoginDialogPage.getTicketHelper(this.dialogPage) == null) {
                    AccountTicketLoginDialogPage.setTicketHelper(this.dialogPage, new MessageBoxDialog(this.dialogPage.getActivity()));
                }
                AccountTicketLoginDialogPage.getTicketHelper(this.dialogPage).setTitle("温馨提示");
                AccountTicketLoginDialogPage.getTicketHelper(this.dialogPage).setPositiveText("取消");
                AccountTicketLoginDialogPage.getTicketHelper(this.dialogPage).setNegativeText("确认");
                AccountTicketLoginDialogPage.getTicketHelper(this.dialogPage).setMessageColorSpan(message, message.length(), AccountTicketLoginDialogPage.getFrameworkApplication(this.dialogPage).getResources().getColor(R.color.light_gray6));
                // A new callback is attached for each prompt so it carries this row's index rather
                // than one from an earlier prompt.
                AccountTicketLoginDialogPage.getTicketHelper(this.dialogPage).callback = new DeleteTicketAccountListener(this, currPos);
                AccountTicketLoginDialogPage.getTicketHelper(this.dialogPage).showWithOptions(true, false);
                return;
            case 1:
                // Selection reads accountItems, not accountMaps, so a mismatch between the two
                // lists would pick a different account than the one displayed.
                AccountTicket ticket = (AccountTicket) this.accountItems.get(((Integer) position).intValue());
                AccountTicketLoginDialogPage.getPhoneEditText(this.dialogPage).setText(ticket.account);
                // The page-wide shown flag is flipped rather than set. Picking a row assumes the
                // list was open, so the flip marks it closed, to match the hidden view.
                AccountTicketLoginDialogPage.setHistoryListShown(!AccountTicketLoginDialogPage.isHistoryListShown());
                AccountTicketLoginDialogPage.getHistoryListView(this.dialogPage).setVisibility(View.GONE);
                AccountTicketLoginDialogPage.clearHistoryAccounts(this.dialogPage);
                // The arrow is reset to the down image to match the collapsed list.
                AccountTicketLoginDialogPage.getHistoryArrowImage(this.dialogPage).setImageDrawable(AccountTicketLoginDialogPage.getHostApplication(this.dialogPage).getResources().getDrawable(R.drawable.account_img_arrow_down));
                return;
            default:
                return;
        }
    }
}
