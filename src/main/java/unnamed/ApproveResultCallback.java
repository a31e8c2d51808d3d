/*
 * Implements LoadCallback for one approve-or-refuse decision. Both outcomes build a Bundle and
 * hand it to notifyResult, which adds the fixed page and approval types and the opinion.
 * notifyResult then posts a single notification through the fragment's environment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;

/**
 * Outcome of approving or refusing a join application from the quit history page. It is announced
 * like a single approval from the join list ("guild_approve_join_guild_success", page type 0), so
 * the list reloads and shows the feedback; on success the history page closes.
 */
public final class ApproveResultCallback implements LoadCallback {
    final QuitGuildHistoryFragment fragment;
    final int apprOpinion;

    public ApproveResultCallback(QuitGuildHistoryFragment fragment, int apprOpinion) {
        this.fragment = fragment;
        this.apprOpinion = apprOpinion;
    }

    @Override
    public final void onSuccess(Object result) {
        Bundle bundle = new Bundle();
        // The result is cast to Bundle; any other type throws ClassCastException before a
        // notification is sent.
        bundle.putBundle("bundle_data", (Bundle) result);
        bundle.putBoolean("result", true);
        notifyResult(bundle);
        // Skipped when the fragment is no longer attached, so a reply that comes late does not act
        // on a detached page.
        if (fragment.isAdded()) {
            fragment.onBackPressed();
        }
    }

    @Override
    public final void onError(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        // A failure carries the code and message and has no bundle_data.
        bundle.putInt("result_failed_error_code", code);
        bundle.putString("result_failed_error_msg", msg);
        notifyResult(bundle);
    }

    private void notifyResult(Bundle bundle) {
        // Page type 0 is the join-list value the class comment names; approve_join_guild_type is 1
        // on every call.
        bundle.putInt("approve_page_type", 0);
        bundle.putInt("approve_join_guild_type", 1);
        bundle.putInt("approve_opinion", apprOpinion);
        fragment.getEnvironment().sendNotification(Notification.obtain("guild_approve_join_guild_success", bundle));
    }
}
