/*
 * Confirmation-dialog callback that removes one row from the ucid login history, using the parent
 * item listener's page and two row lists plus the row index captured when the prompt was built.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

final class DeleteUcidAccountListener implements MessageBoxDialog.MessageBoxCallback {
    final UcidAccountItemListener parent;
    final int currPos;

    DeleteUcidAccountListener(UcidAccountItemListener ucidAccountItemListener, int i) {
        this.parent = ucidAccountItemListener;
        this.currPos = i;
    }

    @Override
    public final void onResult(boolean z) {
        // currPos was fixed at construction, so it must still point at the same row in both lists
        // when the dialog reports its result.
        AccountUcidLoginDialogPage.removeHistoryAccount(this.parent.dialogPage, this.parent.accountMaps, this.currPos, this.parent.accountItems);
    }

    @Override
    public final void onPositiveClick() {
    }
}
