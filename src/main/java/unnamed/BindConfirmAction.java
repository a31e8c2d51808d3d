/*
 * Runs when the user confirms a bind. It takes the helper and star ucid from the presenter's
 * check-result listener and sends a guild_star_bindStar message carrying that ucid, then records a
 * statistics event.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindCheckResultListener;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarResultListener;

public final class BindConfirmAction implements MessageDialog.ConfirmCallback {
    final BindCheckResultListener presenterCallback;

    public BindConfirmAction(BindCheckResultListener presenterCallback) {
        this.presenterCallback = presenterCallback;
    }

    @Override
    public final void onConfirm() {
        BindStarHelper helper = presenterCallback.helper;
        long starUcid = presenterCallback.starUcid;
        Bundle params = new Bundle();
        params.putLong("ucid", starUcid);
        // BindStarController handles this message name and calls the repository.
        // BindStarResultListener gets the result bundle along with the helper.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(
                "guild_star_bindStar",
                params,
                new BindStarResultListener(helper)
        );
        // The event is recorded as soon as the message is sent, whatever the later bind result.
        StatManager.getInstance().recordEvent("btn_cfmbindstar", "ghgl_bdmx-lb");
    }
}
