/*
 * Cancel listener attached to the forced-upgrade dialog; cancelling runs no action and records
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class ForceUpgradeCancelListener implements DialogInterface.OnCancelListener
{
    final UpgradeDialogController owner;
    
    ForceUpgradeCancelListener(UpgradeDialogController owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        
    }
}
