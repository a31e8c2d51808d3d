/*
 * Drives a follow button for one target user. bind finds the button and spinner in a container,
 * wires the click listener and registers for three relationship notifications; unbind removes
 * them. The follow status is an int that updateButton turns into the button's text, icon, color
 * and container visibility. The status comes from a request started by refreshStatus, from
 * applyResult, or from notifications, which are ignored unless bound. bind must run before
 * applyResult, since the views and context are set only there.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.fragment.MemberFollowStatusListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import jiuyou.gx.R;

public final class FollowButtonPresenter implements INotify {
    /**
     * Follow status code: 0 or 2 shows the follow style, 1 the followed style, 3 the mutual style,
     * and 9 hides the container. Other values change only the spinner and the enabled state.
     */
    public int followStatus;
    private Context context;
    private View container;
    /**
     * Package-visible so FollowButtonClickListener can switch the button and spinner while a
     * request runs.
     */
    TextView followButton;
    ProgressBar progressBar;
    long targetUcid;
    String statId;
    /**
     * Set by bind and cleared by unbind; it gates refreshStatus and onNotify.
     */
    private boolean bound;

    public FollowButtonPresenter() {
        super();
        this.bound = false;
    }

    /**
     * Takes the new status only when the result is non-null and its state is not -1, but calls
     * updateButton either way. So a failed lookup still removes the spinner and re-enables the
     * button with the old status.
     */
    public static void applyResult(final FollowButtonPresenter followButtonPresenter, final FollowUserResult followUserResult) {
        if (followUserResult != null && followUserResult.state != -1) {
            followButtonPresenter.followStatus = followUserResult.getFollowStatus();
        }
        followButtonPresenter.updateButton();
    }

    public static View getContainer(final FollowButtonPresenter followButtonPresenter) {
        return followButtonPresenter.container;
    }

    public static String getStatId(final FollowButtonPresenter followButtonPresenter) {
        return followButtonPresenter.statId;
    }

    public final void bind(final Context context, final View container, final long targetUcid, final String statId, final FollowClickCallback followClickCallback) {
        this.context = context;
        this.container = container;
        final TextView followButton = (TextView)container.findViewById(R.id.btn_follow);
        final ProgressBar progressBar = (ProgressBar)container.findViewById(R.id.pb_follow);
        (this.followButton = followButton).setOnClickListener(new FollowButtonClickListener(this, followClickCallback));
        this.progressBar = progressBar;
        this.targetUcid = targetUcid;
        this.statId = statId;
        this.bound = true;
        FrameworkFacade.getInstance().getEnvironment().registerNotification("sns_relationship_friend_added", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("sns_relationship_friend_removed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("sns_relationship_follow_user_state_change", this);
    }

    public final void unbind() {
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("sns_relationship_friend_added", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("sns_relationship_friend_removed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("sns_relationship_follow_user_state_change", this);
        this.bound = false;
    }

    /**
     * Maps a status to its stat name: 0 gives "msr", 1 and 2 give "gz", 3 gives "hxgz", and any
     * other value gives null.
     */
    public static String getStatName(final int n) {
        String s = null;
        switch (n) {
            default: {
                s = null;
                break;
            }
            case 0: {
                s = "msr";
                break;
            }
            case 1:
            case 2:
                s = "gz";
                break;
            case 3:
                s = "hxgz";
                break;
        }
        return s;
    }

    /**
     * Does nothing until bind has run. It hides the whole container while the status request is
     * out, so the container stays hidden until updateButton runs with a status from 0 to 3.
     */
    public final void refreshStatus() {
        if (this.bound) {
            this.container.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.followButton.setEnabled(false);
            this.followButton.setText("");
            final Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", this.targetUcid);
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_status", bundle,
                    new MemberFollowStatusListener(this));
        }
    }

    /**
     * Redraws only when the spinner is not visible, meaning no follow, unfollow or status request
     * has shown it. Otherwise the new status is just stored and drawn by the next updateButton
     * call.
     */
    private void refreshIfHidden() {
        if (this.progressBar.getVisibility() != View.VISIBLE) {
            this.updateButton();
        }
    }

    /**
     * Always hides the spinner and re-enables the button first. For status 9 the container is set
     * GONE. For an unknown value the container keeps whatever visibility it had, which after
     * refreshStatus is GONE.
     */
    private void updateButton() {
        this.progressBar.setVisibility(View.INVISIBLE);
        this.followButton.setEnabled(true);
        this.followButton.setVisibility(View.VISIBLE);
        switch (this.followStatus) {
            case 0:
            case 2:
                this.container.setVisibility(View.VISIBLE);
                this.followButton.setText("\u5173\u6ce8");
                // The drawable is read from the bound context, while the text color comes from the
                // application's resources.
                this.followButton.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.im_icon_add_friend), null, null, null);
                this.followButton.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_fb7217));
                break;
            case 1:
                this.container.setVisibility(View.VISIBLE);
                this.followButton.setText("\u5df2\u5173\u6ce8");
                this.followButton.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.more_btn_attention_normal), null, null, null);
                this.followButton.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColorStateList(R.color.cpb_error_state_text_color_selector));
                break;
            case 3:
                this.container.setVisibility(View.VISIBLE);
                this.followButton.setText("\u4e92\u76f8\u5173\u6ce8");
                this.followButton.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.im_remark_follow_each_other), null, null, null);
                this.followButton.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColorStateList(R.color.cpb_error_state_text_color_selector));
                break;
            case 9:
                this.container.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNotify(final Notification notification) {
        if (this.bound) {
            // A friend-added event for this target sets status 3 directly, without a request.
            if ("sns_relationship_friend_added".equals(notification.mId)) {
                // A missing targetUcid reads as 0, so it matches only a presenter bound to target
                // 0.
                if (notification.mBundleData.getLong("targetUcid", 0L) == this.targetUcid) {
                    this.followStatus = 3;
                    this.refreshIfHidden();
                }
            }
            else if ("sns_relationship_friend_removed".equals(notification.mId)) {
                if (notification.mBundleData.getLong("targetUcid", 0L) == this.targetUcid) {
                    // A removal triggers a full status request rather than setting a code locally.
                    this.refreshStatus();
                }
            }
            else if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
                final FollowUserResult followUserResult = (FollowUserResult)notification.mBundleData.getParcelable("key_bundle_relationship_result");
                final long long1 = notification.mBundleData.getLong("targetUcid", 0L);
                if (followUserResult != null && long1 == this.targetUcid && followUserResult.state != -1) {
                    // Unlike applyResult, which calls getFollowStatus, this stores the raw state
                    // field.
                    this.followStatus = followUserResult.state;
                    this.refreshIfHidden();
                }
            }
        }
    }
}
