package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarPresenter$4;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarPresenter$5;

/**
 * Runs once the user confirms unbinding a star.
 */
public final class UnbindConfirmAction implements MessageDialog.ConfirmCallback {
    final BindStarPresenter$4 presenterCallback;

    public UnbindConfirmAction(BindStarPresenter$4 presenterCallback) {
        this.presenterCallback = presenterCallback;
    }

    @Override
    public final void onConfirm() {
        // The event is recorded before the request is sent, whatever its outcome.
        StatManager.getInstance().recordEvent("btn_cfmreleasestar", "ghgl_bdmx");
        BindStarHelper helper = presenterCallback.helper;
        long starUcid = presenterCallback.starUcid;
        Bundle params = new Bundle();
        params.putLong("ucid", starUcid);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(
                "guild_star_unbindStar",
                params,
                new BindStarPresenter$5(helper)
        );
    }
}
