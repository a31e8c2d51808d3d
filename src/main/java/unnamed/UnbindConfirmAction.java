/*
 * Runs when the user confirms an unbind. It records a statistics event, then sends a
 * guild_star_unbindStar message carrying the star ucid taken from the presenter's check-result
 * listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.bindstar.presenter.UnbindCheckResultListener;
import cn.brivovia.guild.biz.management.bindstar.presenter.UnbindStarResultListener;

public final class UnbindConfirmAction implements MessageDialog.ConfirmCallback {
    final UnbindCheckResultListener presenterCallback;

    public UnbindConfirmAction(UnbindCheckResultListener presenterCallback) {
        this.presenterCallback = presenterCallback;
    }

    @Override
    public final void onConfirm() {
        // Unlike bind confirmation, the event is recorded before the message is sent.
        StatManager.getInstance().recordEvent("btn_cfmreleasestar", "ghgl_bdmx");
        BindStarHelper helper = presenterCallback.helper;
        long starUcid = presenterCallback.starUcid;
        Bundle params = new Bundle();
        params.putLong("ucid", starUcid);
        // BindStarController handles this name, and UnbindStarResultListener gets the result along
        // with the helper.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(
                "guild_star_unbindStar",
                params,
                new UnbindStarResultListener(helper)
        );
    }
}
