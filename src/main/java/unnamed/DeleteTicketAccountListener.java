/*
 * Confirmation-dialog callback that removes one row from the ticket login history, using the
 * parent item listener's page and two row lists plus the row index captured when the prompt was
 * built.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

final class DeleteTicketAccountListener implements MessageBoxDialog.MessageBoxCallback {
    final TicketAccountItemListener parent;
    final int currPos;

    DeleteTicketAccountListener(TicketAccountItemListener ticketAccountItemListener, int i) {
        this.parent = ticketAccountItemListener;
        this.currPos = i;
    }

    @Override
    public final void onResult(boolean z) {
        // currPos was fixed at construction, so it must still point at the same row in both lists
        // when the dialog reports its result.
        AccountTicketLoginDialogPage.removeHistoryItem(this.parent.dialogPage, this.parent.accountMaps, this.currPos, this.parent.accountItems);
    }

    @Override
    public final void onPositiveClick() {
    }
}
