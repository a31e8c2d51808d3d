/*
 * Confirm callback of the bind dialog. It sends the bind request for the owner's bindStarInfo ucid
 * through the owner's StarSearchBindFragment, then records a "btn_cfmbindstar" stat event.
 */
package unnamed;

import cn.brivovia.guild.biz.management.bindstar.StarSearchBindFragment;
import cn.brivovia.guild.biz.management.bindstar.StarSearchCheckBindListener;

public final class StarBindConfirmCallback implements MessageDialog.ConfirmCallback {

    final StarSearchCheckBindListener owner;

    public StarBindConfirmCallback(StarSearchCheckBindListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        StarSearchBindFragment.sendBindStarRequest(this.owner.fragment, this.owner.bindStarInfo.ucid);
        StatManager.getInstance().recordEvent("btn_cfmbindstar", "ghgl_bdmx-ss");
    }
}
