/*
 * Records a cancel statistic for the normal upgrade dialog. The key puts tag, which
 * UpgradeDialogController passes as the installed version name, between backtick-separated fields.
 */
package unnamed;

import android.content.DialogInterface;

final class NormalUpgradeCancelListener implements DialogInterface.OnCancelListener
{
    final String                 tag;
    final UpgradeDialogController owner;

    NormalUpgradeCancelListener(UpgradeDialogController owner, String tag)
    {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        StatManager.getInstance().recordStatKey("btn_cancel`zcgxdhk`" + this.tag + "`");
    }
}
