/*
 * Click handler for the follow button. It reports the click to an optional callback and swaps the
 * button for a spinner. It then sends either a follow or an unfollow request for the presenter's
 * target, chosen by the presenter's current follow status.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.fragment.MemberFollowAddListener;
import cn.brivovia.im.biz.group.fragment.MemberFollowCancelListener;

final class FollowButtonClickListener implements View.OnClickListener {
    final FollowButtonPresenter presenter;
    final FollowClickCallback callback;

    FollowButtonClickListener(final FollowButtonPresenter presenter, final FollowClickCallback callback) {
        super();
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        // True for status 1 or 3, which is sent as "y"; any other status is sent as "n". For
        // example, status 2 gives "n" with the stat name "gz".
        final boolean b = this.presenter.followStatus == 1 || this.presenter.followStatus == 3;
        final String statName = FollowButtonPresenter.getStatName(this.presenter.followStatus);
        if (this.callback != null) {
            this.callback.onFollowClick(b ? "y" : "n", statName);
        }
        // The button is hidden and disabled while the request runs. The presenter's
        // refreshIfHidden checks this spinner's visibility and holds off redrawing while it shows.
        this.presenter.progressBar.setVisibility(View.VISIBLE);
        this.presenter.followButton.setEnabled(false);
        this.presenter.followButton.setText("");
        this.presenter.followButton.setVisibility(View.INVISIBLE);
        this.presenter.followButton.setCompoundDrawables(null, null, null, null);
        final Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", this.presenter.targetUcid);
        bundle.putString("param_stat_a1", this.presenter.statId);
        // Status 0 or 2 sends a follow request. Every other value, including 9, sends a cancel and
        // records the "btn_attention" stat event.
        if (this.presenter.followStatus == 0 || this.presenter.followStatus == 2) {
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_add", bundle,
                    new MemberFollowAddListener(this.presenter));
        } else {
            StatManager.getInstance().recordEvent("btn_attention", FollowButtonPresenter.getStatId(this.presenter), "y");
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_cancel", bundle,
                    new MemberFollowCancelListener(this.presenter));
        }
    }
}
