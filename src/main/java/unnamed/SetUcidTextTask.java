/*
 * Runnable that writes the given text into the ucid page's account field, but only while the page
 * is resumed, so a post arriving after the page pauses changes nothing.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class SetUcidTextTask implements Runnable {
    final AccountUcidLoginDialogPage dialogPage;
    final String text;

    public SetUcidTextTask(AccountUcidLoginDialogPage ucidLoginDialogPage, String str) {
        this.dialogPage = ucidLoginDialogPage;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.dialogPage.isResumed()) {
            AccountUcidLoginDialogPage.getAccountEditText(this.dialogPage).setText(this.text);
        }
    }
}
