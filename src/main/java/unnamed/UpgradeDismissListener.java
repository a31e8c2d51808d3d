/*
 * When the dialog is dismissed, removes the owning upgrade controller from the shared TaskQueue.
 */
package unnamed;

import android.content.DialogInterface;

final class UpgradeDismissListener implements DialogInterface.OnDismissListener
{
    final UpgradeDialogController owner;

    UpgradeDismissListener(UpgradeDialogController owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        TaskQueue.getInstance().removeTask(this.owner);
    }
}
