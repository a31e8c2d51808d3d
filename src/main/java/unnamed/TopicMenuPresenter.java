/*
 * Builds the topic detail page's "more" menu state, a PageConfig, and handles the actions offered
 * there: favorite, delete, report, pin and follow. On creation it observes the detail model and
 * calls refreshMenu. That call either binds the menu items at once or, while the user's privilege
 * or follow status is unknown, shows a spinning icon and sends message requests whose results a
 * PendingRequests collects before bindMenuItems runs. The static helpers give the request
 * callbacks access to private state. Actions go out as async requests or framework messages, and
 * their results come back through small callback classes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.feed.detail.TopicPrivilegeListener;
import cn.brivovia.sns.feed.detail.TopicFollowStatusListener;
import cn.brivovia.sns.feed.detail.TopicFollowActionListener;
import cn.brivovia.sns.feed.detail.TopicFavoriteActionListener;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Observable;
import java.util.Observer;

import jiuyou.gx.R;

public final class TopicMenuPresenter implements DeletePostsHandler, FavoriteHandler, FollowHandler, PinHandler, ReportHandler, Observer {
    /**
     * Receives PIN, UNPIN or DELETE after the matching request succeeds; may be null, which the
     * callbacks check.
     */
    public LinkSpan.Callback<MenuAction> listener;
    /*package*/ BaseFragmentWrapper hostFragment;
    /**
     * The toolbar's visible right view, cast to ImageView whenever its image changes, so it must
     * be one.
     */
    private View menuIcon;
    private TopicDetailModel topicHolder;
    /*package*/ boolean selfTopic;
    /*package*/ Animation loadingAnimation;
    /**
     * Created lazily by getMenuState; use that method rather than this field.
     */
    private PageConfig menuState;
    /**
     * Follow state code: isFollowingState treats 1 and 3 as following, and 9 removes the follow
     * entry; set from callbacks through setMenuMode.
     */
    private int menuMode = 0;
    /**
     * Set once through markFollowChecked; together with loaded role info it lets refreshMenu skip
     * requests.
     */
    private boolean followChecked = false;
    /**
     * Created by refreshMenu expecting 1 or 2 request types; null until then.
     */
    private PendingRequests pendingRequests;
    /**
     * Cleared only through clearFirstLoad; isOwnerHidden can be true only while this is set.
     */
    private boolean firstLoad = true;

    // Accessors used by the request callbacks.
    public static void refreshMenuItems(TopicMenuPresenter presenter) {
        presenter.bindMenuItems();
    }

    public static void applyFollowMode(TopicMenuPresenter presenter, int mode) {
        presenter.attachPinListener(mode);
    }

    public static boolean isFollowingMode(int mode) {
        return isFollowingState(mode);
    }

    /**
     * Returns the stored mode so a caller can assign and use it in one expression.
     */
    public static int setMenuMode(TopicMenuPresenter presenter, int mode) {
        presenter.menuMode = mode;
        return mode;
    }

    public static TopicDetailModel getTopicHolder(TopicMenuPresenter presenter) {
        return presenter.topicHolder;
    }

    public static PendingRequests getPendingRequests(TopicMenuPresenter presenter) {
        return presenter.pendingRequests;
    }

    public static boolean markFollowChecked(TopicMenuPresenter presenter) {
        presenter.followChecked = true;
        return true;
    }

    public static int getMenuMode(TopicMenuPresenter presenter) {
        return presenter.menuMode;
    }

    public static TopicInfo getTopicOf(TopicMenuPresenter presenter) {
        return presenter.getTopic();
    }

    public static boolean isOwnerHiddenOf(TopicMenuPresenter presenter) {
        return presenter.isOwnerHidden();
    }

    public static boolean clearFirstLoad(TopicMenuPresenter presenter) {
        presenter.firstLoad = false;
        return false;
    }

    public TopicMenuPresenter(BaseFragmentWrapper hostFragment, TopicDetailModel topicHolder, SubToolBar parent) {
        this.hostFragment = hostFragment;
        this.topicHolder = topicHolder;
        selfTopic = FeedCommentHelper.isTopicAuthor(this.topicHolder.data.getTopic());
        // Observing the model keeps selfTopic current when a new TopicInfo arrives.
        this.topicHolder.addObserver(this);
        menuIcon = parent.getVisibleRightView();
        loadingAnimation = AnimationUtils.loadAnimation(this.hostFragment.getActivity(), R.anim.animation_loading);
        // Runs last because it uses menuIcon and loadingAnimation, which must already be set.
        refreshMenu();
    }

    private TopicInfo getTopic() {
        return topicHolder.data.getTopic();
    }

    @Override
    public final void update(Observable observable, Object data) {
        // Other notification data are ignored, and the menu is not rebound here.
        if (data instanceof TopicInfo) {
            TopicInfo topic = (TopicInfo) data;
            selfTopic = FeedCommentHelper.isTopicAuthor(topic);
        }
    }

    private boolean isOwnerHidden() {
        // For example, source type 5, an authorless topic and the first load give true; any one of
        // them missing gives false.
        return TopicArguments.sourceType == 5 && getTopic().getAuthor() == null && firstLoad;
    }

    public final void refreshMenu() {
        // With role info loaded and the topic either the user's own or its follow status known,
        // nothing needs fetching.
        if (topicHolder.data.roleInfo != null && (selfTopic || followChecked)) {
            bindMenuItems();
            return;
        }
        AccountManager.getInstance();
        // Without a valid session no requests are sent: the icon is reset and the items are bound
        // with what is known.
        if (UserSession.isSessionValid()) {
            // An authorless topic has no one to follow, so the items are bound at once.
            if (getTopic().getAuthor() == null) {
                bindMenuItems();
                return;
            }
            // One branch always applies here, since the cases that need no request returned above,
            // so pendingRequests is set before its listener is assigned. For example, role info
            // present and follow status unknown on someone else's topic sends only the
            // follow-status request.
            if (topicHolder.data.roleInfo == null && !selfTopic && !followChecked) {
                pendingRequests = new PendingRequests(2);
                requestFollowStatus();
                requestPrivilege();
            } else if (topicHolder.data.roleInfo == null) {
                pendingRequests = new PendingRequests(1);
                requestPrivilege();
            } else if (!selfTopic) {
                pendingRequests = new PendingRequests(1);
                requestFollowStatus();
            }
            // The icon stays unclickable and spinning until bindMenuItems calls resetIcon.
            menuIcon.setClickable(false);
            ((ImageView) menuIcon).setImageResource(R.drawable.toolbar_icon_loading);
            menuIcon.setAnimation(loadingAnimation);
            loadingAnimation.startNow();
            // RefreshOnFinish rebinds the items once every expected request type has reported.
            pendingRequests.completeListener = new RefreshOnFinish(this);
            return;
        }
        resetIcon();
        bindMenuItems();
    }

    private void resetIcon() {
        loadingAnimation.cancel();
        menuIcon.clearAnimation();
        ((ImageView) menuIcon).setImageResource(R.drawable.ng_toolbar_more_icon);
        menuIcon.setClickable(true);
    }

    private void bindMenuItems() {
        // The pin entry is offered only to users who can manage the topic.
        if (topicHolder.data.canManage()) {
            getMenuState().pinHandler = this;
            TopicStatistics.reportTopicAction("topshow", null, null);
        }
        // Delete is offered to the topic's author and to managers.
        if (selfTopic || topicHolder.data.canManage()) {
            getMenuState().deletePostsHandler = this;
            TopicStatistics.reportTopicAction("deletemovingshow", selfTopic ? "zj" : "tr", null);
        }
        if (isOwnerHidden() && !firstLoad) {
            getMenuState().secondaryFavoriteHandler = null;
        } else {
            getMenuState().secondaryFavoriteHandler = this;
        }
        // Report is offered only for other users' topics with a known author, and not to managers.
        if (!(selfTopic || topicHolder.data.canManage() || getTopic().getAuthor() == null)) {
            getMenuState().reportHandler = this;
            TopicStatistics.reportTopicAction("reportshow", TopicArguments.sourceType == 2 ? "y" : "n", null);
        }
        // The follow entry is re-evaluated for the current menuMode on every bind; pin, delete and
        // report handlers set earlier are not cleared.
        attachPinListener(menuMode);
        // The share panel is updated with the new state before the icon is restored.
        ShareHelper.getInstance().update(getMenuState());
        resetIcon();
        if (isOwnerHidden() && getMenuState().secondaryFavoriteHandler == null) {
            menuIcon.setVisibility(View.GONE);
        }
    }

    private void requestPrivilege() {
        FrameworkFacade facade = FrameworkFacade.getInstance();
        // The result is handled by a TopicPrivilegeListener holding this presenter.
        facade.getEnvironment().sendMessageForResult("guild_get_my_privilege", null, new TopicPrivilegeListener(this));
    }

    private void requestFollowStatus() {
        // The guard repeats refreshMenu's conditions, so a call with follow status known, on one's
        // own topic, or with no author sends nothing.
        if (!followChecked && !selfTopic && getTopic().getAuthor() != null) {
            Bundle args = new Bundle();
            args.putLong("targetUcid", getTopic().getAuthor().getUcid());
            FrameworkFacade facade = FrameworkFacade.getInstance();
            facade.getEnvironment().sendMessageForResult("sns_relationship_follow_user_status", args, new TopicFollowStatusListener(this));
        }
    }

    @Override
    public final boolean isFavorited() {
        // The topic also counts as favorited while the owner is hidden.
        return getTopic().isMarked() || isOwnerHidden();
    }

    @Override
    public final void addFavorite() {
        sendFavoriteAction("favorite_add");
        // The statistic is reported right after the message is sent, without waiting for its
        // result.
        TopicStatistics.reportCollectClick(selfTopic, true);
    }

    @Override
    public final void removeFavorite() {
        sendFavoriteAction("favorite_delete");
        TopicStatistics.reportCollectClick(selfTopic, false);
    }

    @Override
    public final void deletePosts() {
        if (!isDetached()) {
            Context context = hostFragment.getActivity();
            getTopic().getGuildId();
            final String topicId = getTopic().getId();
            final DeleteCallback callback = new DeleteCallback(this);
            // Managers see the checkbox, and DeleteConfirmClick later passes its state as the
            // second DeleteTopicRequest argument.
            final boolean canManage = topicHolder.data.canManage();
            String alertTitle = context.getString(R.string.delete_topic);
            String alertMessage = context.getString(R.string.delete_topic_content);
            String checkBoxText = context.getString(R.string.delete_all_topic);
            String leftButtonText = context.getString(R.string.cancel);
            String rightButtonText = context.getString(R.string.delete);
            final CommonAlertView.Builder builder = new CommonAlertView.Builder(context);
            builder.setTitle(alertTitle).setContent(alertMessage).setCheckBoxVisible(canManage).setCheckBoxText(checkBoxText).setCheckBoxUnchecked().setLeftButtonVisible(true).setLeftButtonText(leftButtonText).setRightButtonVisible(true).setRightButtonText(rightButtonText);
            ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(hostFragment.getActivity());
            dialogBuilder.contentView = builder.create();
            dialogBuilder.cancelable = true;
            // The listener keeps the builder so the checkbox can still be read after the dialog
            // closes.
            dialogBuilder.clickListener = new DeleteDialogListener(this, topicId, builder, callback);
            dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
            dialogBuilder.build().show();
        }
    }

    @Override
    public final void report() {
        LoginInfo accountInfo = new LoginInfo(1);
        accountInfo.displayName = BrivoViaClientApplication.getInstance().getApplicationContext().getString(R.string.login);
        accountInfo.avatarUrl = BrivoViaClientApplication.getInstance().getString(R.string.not_login_warning);
        accountInfo.summary = "floatview";
        accountInfo.statInfo = new StatInfo();
        ForegroundLoginHandler loginHandler = ForegroundLoginHandler.getInstance();
        BrivoViaClientApplication.getInstance().getApplicationContext();
        // ReportCompleteHandler continues the report only if the login check succeeds.
        loginHandler.checkLogin(new ReportCompleteHandler(this, accountInfo), "message");
    }

    @Override
    public final boolean isPinned() {
        return getTopic().isPinned();
    }

    @Override
    public final void pin() {
        sendPinRequest(true);
    }

    @Override
    public final void unpin() {
        sendPinRequest(false);
    }

    @Override
    public final boolean isFollowing() {
        // Reads menuMode, so it reflects the last mode a callback stored.
        return isFollowingState(menuMode);
    }

    @Override
    public final void follow() {
        sendFollowAction("sns_relationship_follow_user_add");
    }

    @Override
    public final void unfollow() {
        sendFollowAction("sns_relationship_follow_user_cancel");
    }

    private static boolean isFollowingState(int state) {
        boolean following = true;
        // For example, 1 and 3 give true, while 0, 2 and 9 give false.
        if (!(state == 1 || state == 3)) {
            following = false;
        }
        return following;
    }

    private void sendFollowAction(String action) {
        Bundle args = new Bundle();
        // Needs a non-null author; the follow entry is only attached for topics that have one.
        args.putLong("targetUcid", getTopic().getAuthor().getUcid());
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(action, args, new TopicFollowActionListener(this));
        // Statistics use the mode held when the tap was made: mode 3 gives "y" and "hxgz", mode 2
        // gives "n" and "gz", and modes outside 0 to 3 leave the module null.
        boolean isFollowing = isFollowingState(menuMode);
        int modeWhenShow = menuMode;
        String contentId = isFollowing ? "y" : "n";
        String logicModule = null;
        switch (modeWhenShow) {
            case 0:
                logicModule = "msr";
                break;
            case 1:
            case 2:
                logicModule = "gz";
                break;
            case 3:
                logicModule = "hxgz";
                break;
        }
        String detailSource = "dt_dtxq";
        // Source types 4 and 5 replace the default detail source; every other type keeps it.
        switch (TopicArguments.sourceType) {
            case 4:
                detailSource = "tddt_dtxq";
                break;
            case 5:
                detailSource = "wdsc_dtxq";
                break;
        }
        StatManager.getInstance().recordEventFull("btn_attention", detailSource, contentId, logicModule);
    }

    private void attachPinListener(int modes) {
        // For the user's own topic or an authorless one the follow entry is left as it is;
        // otherwise mode 9 removes it and any other mode sets it.
        if (!(selfTopic || getTopic().getAuthor() == null)) {
            if (modes == 9) {
                getMenuState().feedFollowHandler = null;
            } else {
                getMenuState().feedFollowHandler = this;
            }
        }
    }

    public final PageConfig getMenuState() {
        // New states hide the download manager, feedback, game upgrade and setting entries.
        if (menuState == null) {
            menuState = new PageConfig();
            menuState.showDownloadManager = false;
            menuState.showFeedback = false;
            menuState.showGameUpgrade = false;
            menuState.showSetting = false;
        }
        return menuState;
    }

    /**
     * 置顶、取消置顶
     *
     * @param pin 置顶还是取消置顶
     */
    private void sendPinRequest(final boolean pin) {
        final int promptId = pin ? R.string.pin : R.string.unpin;
        TopicManager topicManager = TopicModel.getInstance();
        final String topicId = getTopic().getId();
        // The callback receives the toast text to show on success.
        PinCallback callback = new PinCallback(this, pin, promptId);
        Check.notNull(callback, "pinTopic callBack == null");
        Check.notNull(topicId, "pinTopic argument error");
        EditTopicTracker.trackEditTopic(4);
        // The callback is wrapped in a TopicCallback together with the topic manager before the
        // async request gets it.
        new PinTopicRequest(topicId, pin).executeAsync(new TopicCallback(topicManager, callback));
        // Reported right away with "y" for pin and "n" for unpin, whatever the request's result.
        TopicStatistics.reportTopicAction("btn_top", pin ? "y" : "n", null);
    }

    private void sendFavoriteAction(String action) {
        Bundle args = new Bundle();
        args.putParcelable("bundle_data", getTopic());
        args.putInt("resourceType", 1);
        // The whole topic is sent as a parcelable; the result goes to a
        // TopicFavoriteActionListener.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(action, args, new TopicFavoriteActionListener(this));
    }

    /*package*/
    final boolean isDetached() {
        // Callbacks check this before showing toasts or touching menu state, so results arriving
        // after the fragment leaves are dropped.
        return hostFragment == null || !hostFragment.isAdded() || hostFragment.getActivity() == null;
    }

    public enum MenuAction {
        /**
         * Passed to the listener after a pin, unpin or delete request succeeds.
         */
        PIN, UNPIN, DELETE
    }
}
