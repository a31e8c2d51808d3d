/*
 * A drop-down PopupWindow that lists the actions a page offers. The constructor inflates the
 * layout and calls buildItems, which turns the flags and non-null handlers of a PageConfig into
 * MenuItem rows, sorts them, and hands them to MenuAdapter; the adapter draws each row's icon,
 * HTML title, text color and badge. A tap reaches onItemClick, which finds the row by position in
 * the same sorted list, calls the matching handler on the PageConfig or opens a page, reports a
 * stat event and dismisses the popup. Static helpers build standalone rows and open the forum
 * message list, starting a login first when no session is valid.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.stat.StatInfo;

import java.util.ArrayList;
import java.util.Collections;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * The popup is its own item-click listener, so list taps come straight back to onItemClick with a
 * position into items.
 */
public final class PageConfigMenuPopup extends PopupWindow implements AdapterView.OnItemClickListener{
    private Context context;
    /**
     * Row list shared by buildItems (which appends and sorts), MenuAdapter (which reads it for
     * drawing) and onItemClick (which indexes it by position). All three must see the same order,
     * or a tap would run the action of a different row.
     */
    public ArrayList<MenuItem> items;
    /**
     * Page configuration that decides which rows exist and receives their clicks. It may be null;
     * buildItems then adds only the download, upgrade, feedback and setting rows, which
     * onItemClick handles without touching it.
     */
    public PageConfig info;
    /**
     * Created on the first buildItems call and reused afterwards, so the list view is given an
     * adapter only once.
     */
    public MenuAdapter adapter;
    /**
     * Default title color, read once here; getView uses it for any row whose sortIndex is -1.
     */
    private int textColor;
    private ListView listView;

    public PageConfigMenuPopup(Context context, PageConfig info) {
        super(context);
        items = new ArrayList<>();
        this.context = context;
        this.info = info;
        // The color is resolved before buildItems runs, because rows drawn later fall back to it.
        this.textColor = this.context.getResources().getColor(R.color.color_31);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // An empty BitmapDrawable gives the popup a non-null background, which PopupWindow needs
        // for outside touches (enabled just above) to dismiss it.
        setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.title_more_menu_layout, null);
        View by = view.findViewById(R.id.popWindow_mask_layout);
        by.setOnClickListener(new ViewClickListener(this));

        this.listView = ((ListView)view.findViewById(R.id.menu_listview));
        this.listView.setOnItemClickListener(this);
        // -2 and -1 are the platform's WRAP_CONTENT and MATCH_PARENT. The menu is as tall as its
        // rows and as wide as the screen.
        setHeight(-2);
        setWidth(-1);
        setContentView(view);

        // This has to come after listView is assigned, because buildItems ends by attaching the
        // adapter to listView.
        buildItems();
    }

    /**
     * Builds the rows in two groups. The first four (download manager, game upgrade, feedback,
     * setting) are added when info is null or its boolean flag is set. Every later row needs a
     * non-null info and appears only when its handler field is non-null. Rows are appended to the
     * existing list, which is not cleared here, and the whole list is sorted at the end.
     */
    public final void buildItems() {
        MenuController.getInstance();
        MenuItem item;
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        // A null info counts as "show", so a popup built without a config still offers these four
        // general rows.
        if ((this.info == null) || (this.info.showDownloadManager)) {
            item = new MenuItem();
            item.type = MenuType.DOWNLOAD_MANAGER;
            item.title = app.getString(R.string.title_more_popup_menu_download_upgrade);
            item.iconRes = MenuController.iconFor(item.type, false);
            item.order = MenuType.DOWNLOAD_MANAGER.ordinal();
            this.items.add(item);
        }
        if ((this.info == null) || (this.info.showGameUpgrade)) {
            item = new MenuItem();
            item.type = MenuType.GAME_UPGRATE;
            item.title = "游戏更新";
            // MenuController fills in this row's update-count badge fields before the row is
            // added.
            MenuController.checkUpgradeCount(item);
            item.iconRes = MenuController.iconFor(item.type, false);
            item.order = MenuType.GAME_UPGRATE.ordinal();
            this.items.add(item);
        }
        if ((this.info == null) || (this.info.showFeedback)) {
            item = new MenuItem();
            item.type = MenuType.FEEDBACK;
            item.title = "意见反馈";
            item.iconRes = MenuController.iconFor(item.type, false);
            item.order = MenuType.FEEDBACK.ordinal();
            this.items.add(item);
        }
        if ((this.info == null) || (this.info.showSetting)) {
            item = new MenuItem();
            item.type = MenuType.SETTING;
            item.title = "设置";
            // Same pattern as the upgrade row: MenuController sets the badge fields when a newer
            // app version is known.
            MenuController.checkNewVersion(item);
            item.iconRes = MenuController.iconFor(item.type, false);
            item.order = MenuType.SETTING.ordinal();
            this.items.add(item);
        }
        MenuController.getInstance();
        // Everything below reads handler fields of info, so it is guarded by this single null
        // check.
        if (this.info != null) {
            if (this.info.myThreadsHandler != null) {
                this.items.add(createMyThreadItem());
            }

            if (this.info.forumMessagesHandler != null) {
                MenuItem item1 = new MenuItem();
                item1.type = MenuType.MESSAGE;
                item1.title = "帖子动态";
                MenuController.getInstance();
                item1.iconRes = MenuController.iconFor(item1.type, false);
                item1.redPointType = 2;
                // Asks for the unread forum message count synchronously and reads "count" from the
                // returned bundle. This blocks until the reply is built, and the number then feeds
                // the count badge, redPointType 2.
                int count = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("forum_get_message_count").getInt("count");
                // For example, a count of 0 gives no badge and a count of 7 shows "7". In getView,
                // counts above 99 show as "99+".
                item1.showRedPoint = (count > 0);
                item1.redPointNumber = count;
                item1.order = MenuType.MESSAGE.ordinal();
                this.items.add(item1);
            }

            if (this.info.starMessagesHandler != null) {
                this.items.add(createStarMessageItem());
            }

            if (this.info.shareItemHandler != null) {
                item = new MenuItem();
                item.type = MenuType.SHARE;
                item.title = "分享";
                item.iconRes = MenuController.iconFor(item.type, false);
                item.order = MenuType.SHARE.ordinal();
                this.items.add(item);
            }
            if (this.info.followHandler != null) {
                item = new MenuItem();
                item.type = MenuType.FOLLOW;
                // The title reflects the follow state when the menu is built. The click handler
                // reads isFollowing again, so it acts on the current state rather than this label.
                int resId = this.info.followHandler.isFollowing() ? R.string.cancel_follow : R.string.text_follow;
                item.title = this.context.getString(resId);
                item.iconRes = MenuController.iconFor(item.type, false);
                item.order = MenuType.FOLLOW.ordinal();
                this.items.add(item);
            }
            if (this.info.feedFollowHandler != null) {
                item = new MenuItem();
                item.type = MenuType.FOLLOW_FEED;
                int resId = this.info.feedFollowHandler.isFollowing() ? R.string.cancel_follow : R.string.follow_feed;
                item.title = this.context.getString(resId);
                item.iconRes = MenuController.iconFor(item.type, false);
                item.order = MenuType.FOLLOW_FEED.ordinal();
                this.items.add(item);
            }
            if (this.info.favoriteHandler != null) {
                item = new MenuItem();
                item.type = MenuType.FAVORITE;
                // Both the title and the icon variant depend on the favorite state, read once for
                // the title and once for iconFor.
                if (this.info.favoriteHandler.isFavorited())
                    item.title = this.context.getString(R.string.user_info_cancel_collect);
                else {
                    item.title = this.context.getString(R.string.user_info_uncollect);
                }
                item.iconRes = MenuController.iconFor(item.type, this.info.favoriteHandler.isFavorited());
                item.order = MenuType.FAVORITE.ordinal();
                this.items.add(item);
            }
            if (this.info.secondaryFavoriteHandler != null) {
                item = new MenuItem();
                item.type = MenuType.FAVORITE_FEED;

                if (this.info.secondaryFavoriteHandler.isFavorited())
                    item.title = this.context.getString(R.string.user_info_cancel_collect);
                else {
                    item.title = this.context.getString(R.string.sns_feed_collect);
                }
                item.iconRes = MenuController.iconFor(item.type, this.info.secondaryFavoriteHandler.isFavorited());
                item.order = MenuType.FAVORITE_FEED.ordinal();
                this.items.add(item);
            }
            if (this.info.reloadHandler != null) {
                item = new MenuItem();
                item.type = MenuType.REFRESH;
                item.title = "刷新";
                item.iconRes = MenuController.iconFor(item.type, false);
                item.order = MenuType.REFRESH.ordinal();
                this.items.add(item);
            }
            if (this.info.openInBrowserHandler != null) {
                item = new MenuItem();
                item.type = MenuType.OPEN_BY_BROWSER;
                item.title = "用浏览器打开";
                item.iconRes = MenuController.iconFor(item.type, false);
                item.order = MenuType.OPEN_BY_BROWSER.ordinal();
                this.items.add(item);
            }
            if (this.info.deletePostsHandler != null) {
                item = new MenuItem();
                item.type = MenuType.DELETE_POSTS;
                item.title = "删除";
                item.iconRes = MenuController.iconFor(item.type, false);
                item.order = MenuType.DELETE_POSTS.ordinal();
                this.items.add(item);
            }
            if (this.info.reportHandler != null) {
                item = new MenuItem();
                item.type = MenuType.REPORT;
                item.title = this.context.getString(R.string.txt_menu_report);
                item.iconRes = MenuController.iconFor(item.type, false);
                item.order = MenuType.REPORT.ordinal();
                this.items.add(item);
            }

            if (this.info.deleteFriendHandler != null) {
                item = new MenuItem();
                item.type = MenuType.DELETE_FRIEND;
                item.title = "删除好友";
                item.iconRes = MenuController.iconFor(item.type, false);
                item.order = MenuType.DELETE_FRIEND.ordinal();
                this.items.add(item);
            }

            if (this.info.createGroupHandler != null) {
                item = new MenuItem();
                item.type = MenuType.CREATE_GROUP;
                item.title = "创建群";
                // This entry uses a fixed drawable instead of MenuController.iconFor.
                item.iconRes = R.drawable.more_icon_im_create_group;
                item.order = MenuType.CREATE_GROUP.ordinal();
                this.items.add(item);
            }

            if (this.info.searchGroupHandler != null) {
                item = new MenuItem();
                item.type = MenuType.SEARCH_GROUP;
                item.title = "搜索群";
                item.iconRes = R.drawable.more_icon_im_search_group;
                item.order = MenuType.SEARCH_GROUP.ordinal();
                this.items.add(item);
            }
            if (this.info.defaultSortHandler != null) {
                item = new MenuItem();
                item.type = MenuType.GROUP_MEMBER_LIST_SORT_BY_DEFAULT;
                item.title = "默认排序";
                // The two sort rows get no iconRes here, so whether an icon shows depends on
                // MenuItem's default value, since getView hides the icon only for -1.
                item.order = MenuType.GROUP_MEMBER_LIST_SORT_BY_DEFAULT.ordinal();
                this.items.add(item);
            }
            if (this.info.levelSortHandler != null) {
                item = new MenuItem();
                item.type = MenuType.GROUP_MEMBER_LIST_SORT_BY_ACTIVITY;
                // The activity-sort title comes from the handler itself, not from a fixed string.
                item.title = this.info.levelSortHandler.getTitle();
                item.order = MenuType.GROUP_MEMBER_LIST_SORT_BY_ACTIVITY.ordinal();
                this.items.add(item);
            }

            if (this.info.guildBusinessCardHandler != null) {
                item = new MenuItem();
                item.type = MenuType.MY_GUILD_BUSINESS_CARD;
                item.title = "我的公会名片";
                item.iconRes = R.drawable.more_icon_admin;
                this.items.add(item);
            }

            if (this.info.myMessagesHandler != null) {
                item = new MenuItem();
                item.type = MenuType.MY_MESSAGES;
                item.title = BrivoViaClientApplication.getInstance().getString(R.string.feed_notify_list);
                item.iconRes = R.drawable.icon_news;
                this.items.add(item);
            }

            MenuType[] types;
            // getTypes is called once and its result kept in types, so a provider that returns
            // null adds no rows. Each returned type becomes one row, and clicks on these rows go
            // back to typeProvider.select.
            if (this.info.typeProvider != null && (types = this.info.typeProvider.getTypes())!= null) {
                for(MenuType temp:types){
                    item = new MenuItem();
                    item.type = temp;
                    item.order = temp.ordinal();
                    // The row is added before the switch fills in its title. This works because
                    // the list holds a reference to the same object. Types not matched by the
                    // switch keep MenuItem's default title and icon.
                    this.items.add(item);

                    switch (temp){
                        case GROUP_MEMBER_REPORT:
                            item.title = "投诉";
                            break;
                        case GROUP_MEMBER_BAN:
                            item.title = "禁言";
                            break;
                        case GROUP_MEMBER_UNBAN:
                            item.title = "解除禁言";
                            break;
                        case GRANT_ADMIN_PRIVILEGE:
                            item.title = "设为管理员";
                            break;
                        case REVOKE_ADMIN_PRIVILEGE:
                            item.title = "取消管理员";
                            break;
                        case GRANT_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "设为临时管理员";
                            break;
                        case REVOKE_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "取消临时管理员";
                            break;
                        case TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "转让临时管理员";
                            break;
                        case REMOVE_MEMBER_FROM_GROUP:
                            item.title = "移出本群";
                            // For removal, quit and expel rows, sortIndex holds a resolved color
                            // int, which getView uses as the row's text color in place of
                            // textColor.
                            item.sortIndex = context.getResources().getColor(R.color.color_f0);
                            break;
                        case QUIT_GROUP:
                            item.title = "退出本群";
                            item.sortIndex = context.getResources().getColor(R.color.color_f0);
                            break;
                        case GUILD_GROUP_MEMBER_REPORT:
                            item.title = "投诉";
                            break;
                        case GUILD_GROUP_MEMBER_BAN:
                            item.title = "禁言";
                            break;
                        case GUILD_GROUP_MEMBER_UNBAN:
                            item.title = "解除禁言";
                            break;
                        case GUILD_GRANT_ADMIN_PRIVILEGE:
                            item.title = "设为管理员";
                            break;
                        case GUILD_REMOVE_ADMIN_PRIVILEGE:
                            item.title = "取消管理员";
                            break;
                        case GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "设为临时管理员";
                            break;
                        case GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "取消临时管理员";
                            break;
                        case GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "转让临时管理员";
                            break;
                        case GUILD_REMOVE_MEMBER_FROM_GROUP:
                            item.title = "移出军团";
                            item.sortIndex = context.getResources().getColor(R.color.color_f0);
                            break;
                        case GUILD_QUIT_GROUP:
                            item.title = "退出本群";
                            item.sortIndex = context.getResources().getColor(R.color.color_f0);
                            break;
                        case GUILD_REMOVE_MEMBER:
                            item.title = "驱逐出会";
                            item.sortIndex = context.getResources().getColor(R.color.color_f0);
                            break;
                        case UNSUBSCRIBE_PUBLIC_ACCOUNT:
                            item.title = context.getString(R.string.unsubscribe);
                            item.iconRes = R.drawable.unsubscribe_public_account;
                            break;
                    }
                }

            }
            if (this.info.guildMemberManageHandler != null) {
                // The four guild-management rows always appear together whenever
                // guildMemberManageHandler is set.
                MenuType[] types2 = {
                        MenuType.GUILD_MESS_EXPULSION,
                        MenuType.GUILD_ENTER_OR_RETREAT_RECORD,
                        MenuType.GUILD_UNACTIVATED_MEMBER,
                        MenuType.GUILD_BLACKLIST};
                for(MenuType temp:types2){
                    item = new MenuItem();
                    item.type = temp;
                    item.order = temp.ordinal();
                    this.items.add(item);

                    switch (temp){
                        case GUILD_MESS_EXPULSION:
                            item.title = context.getString(R.string.guild_mass_expulsion);
                            break;
                        case GUILD_ENTER_OR_RETREAT_RECORD:
                            item.title = context.getString(R.string.guild_enter_or_retreat_record);
                            break;
                        case GUILD_UNACTIVATED_MEMBER:
                            item.title = context.getString(R.string.guild_unactivated_member);
                            break;
                        case GUILD_BLACKLIST:
                            item.title = context.getString(R.string.black_list);
                            break;
                    }
                }

            }
            if (this.info.editPostsHandler != null) {
                item = new MenuItem();
                item.type = MenuType.EDIT_POSTS;
                item.title = context.getString(R.string.edit);
                item.iconRes = MenuController.iconFor(item.type, false);
                item.order = MenuType.EDIT_POSTS.ordinal();
                this.items.add(item);
            }
            if (info.jumpPageHandler != null) {
                MenuItem item1 = new MenuItem();
                item1.type = MenuType.JUMP_PAGE;
                item1.title = "跳页";
                item1.iconRes = MenuController.iconFor(item1.type, false);
                item1.order = MenuType.JUMP_PAGE.ordinal();
                this.items.add(item1);
            }

            if (info.reverseOrderHandler != null) {
                MenuItem item_ = new MenuItem();
                item_.type = MenuType.JUMP_SORT;
                item_.title = "倒序查看";
                item_.iconRes = MenuController.iconFor(item_.type, this.info.reverseOrderHandler.isReversed());
                item_.order = MenuType.JUMP_SORT.ordinal();
                this.items.add(item_);
            }

            if (info.pinHandler != null) {
                MenuItem item1 = new MenuItem();
                item1.type = MenuType.PIN;
                if (info.pinHandler.isPinned()) {
                    item1.title = "取消置顶";
                } else {
                    item1.title = "置顶";
                }
                item1.iconRes = MenuController.iconFor(item1.type, info.pinHandler.isPinned());
                item1.order = MenuType.PIN.ordinal();
                this.items.add(item1);
            }

        }
        // The rows are reordered by MenuItem's natural ordering, so the order of the add calls
        // above does not by itself decide where a row appears. Sorting happens before the adapter
        // reads the list, so positions in onItemClick match what is drawn.
        Collections.sort(this.items);
        // On a later call the existing adapter is only notified, since it already reads from this
        // same list.
        if (this.adapter == null) {
            this.adapter = new MenuAdapter();
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the "my threads" row on its own. buildItems uses it when myThreadsHandler is set; its
     * click goes to myThreadsHandler.openMyThreads.
     */
    public static MenuItem createMyThreadItem() {
        MenuItem item = new MenuItem();
        item.type = MenuType.MY_THREAD;
        item.title = "我的帖子";
        MenuController.getInstance();
        item.iconRes = MenuController.iconFor(item.type, false);
        item.order = MenuType.MY_THREAD.ordinal();
        return item;
    }

    /**
     * Star-message row. It has its own type and order, which send clicks to starMessagesHandler,
     * but it reuses the MESSAGE icon and the same title as the forum message row.
     */
    public static MenuItem createStarMessageItem() {
        MenuItem item = new MenuItem();
        item.type = MenuType.STAR_MESSAGE;
        item.title = "帖子动态";
        MenuController.getInstance();
        item.iconRes = MenuController.iconFor(MenuType.MESSAGE, false);
        item.order = MenuType.STAR_MESSAGE.ordinal();
        return item;
    }

    /**
     * Builds the same share row that buildItems adds inline when shareItemHandler is set. Its
     * type, title, icon and order are all identical.
     */
    public static MenuItem createShareItem() {
        MenuItem item = new MenuItem();
        item.type = MenuType.SHARE;
        item.title = "分享";
        MenuController.getInstance();
        item.iconRes = MenuController.iconFor(item.type, false);
        item.order = MenuType.SHARE.ordinal();
        return item;
    }

    /**
     * Any exception from dismiss is logged rather than thrown, so the end of onItemClick does not
     * propagate a failure to the list's click dispatch.
     */
    final void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Passes the anchor straight to PopupWindow's own drop-down placement.
     */
    public final void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * Dispatches on the tapped row's type. Each case uses the handler field whose non-null value
     * made buildItems add that row. It then picks a stat event: the row's own statInfo if it has
     * one, otherwise the statsInfo name set by the case. Finally it dismisses the popup, whichever
     * branch ran.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String statsInfo = null;
        // position indexes the sorted items list, the same one MenuAdapter draws from.
        MenuItem item = this.items.get(position);
        switch (item.type) {
            case GUILD_MESS_EXPULSION:
                this.info.guildMemberManageHandler.openMassExpulsion();
                break;
            case GUILD_ENTER_OR_RETREAT_RECORD:
                this.info.guildMemberManageHandler.openInOutRecord();
                break;
            case GUILD_UNACTIVATED_MEMBER:
                this.info.guildMemberManageHandler.openUnactivatedMembers();
                break;
            case GUILD_BLACKLIST:
                this.info.guildMemberManageHandler.openBlacklist();
                break;
            case GROUP_MEMBER_REPORT:
            case GROUP_MEMBER_BAN:
            case GROUP_MEMBER_UNBAN:
            case GRANT_ADMIN_PRIVILEGE:
            case REVOKE_ADMIN_PRIVILEGE:
            case GRANT_TEMPORARY_ADMIN_PRIVILEGE:
            case REVOKE_TEMPORARY_ADMIN_PRIVILEGE:
            case TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
            case REMOVE_MEMBER_FROM_GROUP:
            case QUIT_GROUP:
                // The provider that supplied these types in buildItems also receives the
                // selection, so it decides what the action does.
                this.info.typeProvider.select(item.type);
                break;
            case GUILD_GROUP_MEMBER_REPORT:
            case GUILD_GROUP_MEMBER_BAN:
            case GUILD_GROUP_MEMBER_UNBAN:
            case GUILD_GRANT_ADMIN_PRIVILEGE:
            case GUILD_REMOVE_ADMIN_PRIVILEGE:
            case GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE:
            case GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE:
            case GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
            case GUILD_REMOVE_MEMBER_FROM_GROUP:
            case GUILD_QUIT_GROUP:
            case GUILD_REMOVE_MEMBER:
                this.info.typeProvider.select(item.type);
                break;
            case UNSUBSCRIBE_PUBLIC_ACCOUNT:
                this.info.typeProvider.select(item.type);
                break;
            case MY_THREAD:
                this.info.myThreadsHandler.openMyThreads();
                break;
            case SHARE:
                this.info.shareItemHandler.share();
                break;
            case DOWNLOAD_MANAGER: {
                JSONObject params = new JSONObject();
                // The download and upgrade rows open the same "download_upgrade" page and differ
                // only in the tabIndex passed: 1 here, 2 for game upgrade.
                ToastUtil.put(params, "tabIndex", Integer.valueOf(1));
                AppUtils.switchToPage("download_upgrade", params, (String) null);
                statsInfo = "btn_downmanager";
                break;
            }
            case FOLLOW:
                // Reads the follow state now rather than relying on the title chosen at build
                // time, so the toggle matches the current state.
                if (this.info.followHandler.isFollowing())
                    this.info.followHandler.unfollow();
                else
                    this.info.followHandler.follow();
                break;
            case FOLLOW_FEED:
                if (this.info.feedFollowHandler.isFollowing())
                    this.info.feedFollowHandler.unfollow();
                else
                    this.info.feedFollowHandler.follow();
                break;
            case FAVORITE_FEED:
                statsInfo = toggleFeedFavorite();
                break;
            case FAVORITE:
                statsInfo = toggleFavorite();
                break;
            case GAME_UPGRATE: {
                JSONObject params = new JSONObject();
                ToastUtil.put(params, "tabIndex", Integer.valueOf(2));
                AppUtils.switchToPage("download_upgrade", params, (String) null);
                break;
            }
            case FEEDBACK:
                FrameworkFacade.getInstance().getEnvironment().startFragment(FeedbackWebFragment.class.getName(), new Bundle());
                statsInfo = "btn_feedback";
                break;
            case OPEN_BY_BROWSER:
                this.info.openInBrowserHandler.openInBrowser();
                break;
            case REFRESH:
                statsInfo = "btn_refresh";
                this.info.reloadHandler.reloadPage(item);
                break;
            case SETTING:
                AppUtils.switchToPage("setting", (JSONObject) null, (String) null);
                statsInfo = "btn_setting";
                break;
            case DELETE_POSTS:
                this.info.deletePostsHandler.deletePosts();
                break;
            case JUMP_PAGE:
                this.info.jumpPageHandler.jumpPage();
                statsInfo = "btn_pager";
                break;
            case JUMP_SORT:
                statsInfo = "btn_order";
                // The state is read before toggling, so the a2 values below name the order the
                // page has just switched to.
                if (this.info.reverseOrderHandler.isReversed()) {
                    this.info.reverseOrderHandler.showNormalOrder();
                    // a2 records the order just switched to: "po" after returning to normal order,
                    // "re" after reversing. It is written into the shared info.statInfo, when the
                    // page has one, and then reported below.
                    if (this.info.statInfo != null) this.info.statInfo.a2 = "po";
                } else {
                    this.info.reverseOrderHandler.showReversed();
                    if (this.info.statInfo != null) this.info.statInfo.a2 = "re";
                }
                break;
            case MESSAGE:
                this.info.forumMessagesHandler.openForumMessages(this.info);
                break;
            case STAR_MESSAGE:
                this.info.starMessagesHandler.openStarMessages(this.info);
                break;
            case CUSTOM:
                this.info.itemClickHandler.onItemClick(item);
                break;
            case REPORT:
                this.info.reportHandler.report();
                break;
            case GROUP_MEMBER_LIST_SORT_BY_DEFAULT:
                this.info.defaultSortHandler.sortByDefault();
                break;
            case GROUP_MEMBER_LIST_SORT_BY_ACTIVITY:
                this.info.levelSortHandler.sortByLevel();
                break;
            case MY_MESSAGES:
                this.info.myMessagesHandler.openNotifyHistory();
                break;
            case MY_GUILD_BUSINESS_CARD:
                this.info.guildBusinessCardHandler.openGuildBusinessCard();
                break;
            case MY_MARKS:
                FrameworkFacade.getInstance().getEnvironment().sendMessage("favorite_enter_favorite_fragment", new Bundle());
                break;
            case EDIT_POSTS:
                this.info.editPostsHandler.editPosts();
                break;
            case PIN:
                if (this.info.pinHandler.isPinned())
                    this.info.pinHandler.unpin();
                else
                    this.info.pinHandler.pin();
                break;
            default:
                break;
        }
        // A row-level statInfo takes priority and is reported as a JSON event. The per-case
        // statsInfo name is used only when the row has none, and nothing is reported when both are
        // empty.
        if ((item.statInfo != null) && (item.statInfo.length() > 0))
            StatReporter.reportJsonEvent(item.statInfo, null, null, null, null);
        else if (!TextUtils.isEmpty(statsInfo)) {
            StatInfo s = null;
            // When the page supplies a StatInfo, that same object is reused and its action field
            // is overwritten, so the page's own stat object keeps the last menu action. Without
            // one, a fresh StatInfo with a1 "qt_all" is used.
            if ((this.info != null) && (this.info.statInfo != null))
                s = this.info.statInfo;
            else {
                s = new StatInfo();
                s.a1 = "qt_all";
            }
            // For example, tapping refresh on a page without statInfo reports a new StatInfo with
            // a1 "qt_all" and action "btn_refresh".
            s.action = statsInfo;
            StatReporter.reportStatInfo(s);
        }
        // Reached after every case, including the default, so every tap closes the menu.
        dismissSafely();
    }

    /**
     * Toggles the secondary (feed) favorite when a session is valid and returns the stat name for
     * onItemClick to report. Without a session it starts a login with FirstLoginCallback and
     * nothing is toggled yet, but "btn_addfavorite" is still returned and reported.
     */
    final String toggleFeedFavorite() {
        String statsInfo = "btn_addfavorite";
        AccountState.getInstance().getAccountInfo();
        // The stat name flips to "btn_delfavorite" only when an existing favorite is removed.
        if (UserSession.isSessionValid()) {
            if (this.info.secondaryFavoriteHandler.isFavorited()) {
                this.info.secondaryFavoriteHandler.removeFavorite();
                statsInfo = "btn_delfavorite";
            } else {
                this.info.secondaryFavoriteHandler.addFavorite();
            }
        } else {
            // The callback gets this popup and a LoginInfo from createLoginInfo, so it can act on
            // the popup once the login completes.
            AccountManager.getInstance().login(new FirstLoginCallback(this, createLoginInfo()));
        }
        return statsInfo;
    }

    /**
     * Same flow as toggleFeedFavorite, applied to favoriteHandler and continued through
     * SecondLoginCallback when a login is needed. The default return value is again
     * "btn_addfavorite".
     */
    final String toggleFavorite() {
        String statsInfo = "btn_addfavorite";
        AccountState.getInstance().getAccountInfo();
        if (UserSession.isSessionValid()) {
            if (this.info.favoriteHandler.isFavorited()) {
                this.info.favoriteHandler.removeFavorite();
                statsInfo = "btn_delfavorite";
            } else {
                this.info.favoriteHandler.addFavorite();
            }
        } else {
            AccountManager.getInstance().login(new SecondLoginCallback(this, createLoginInfo()));
        }
        return statsInfo;
    }

    /**
     * Opens the forum message list directly when a session is valid. Otherwise the caller's
     * arguments are packed into an ActionCallback and a login is started, so the list can be
     * opened with the same values afterwards.
     */
    public static void openMsgList(PageConfig config, int fid, String title, int page) {
        AccountState.getInstance().getAccountInfo();
        if (UserSession.isSessionValid()) {
            startMsgListFragment(config, fid, title, page);
            return;
        }
        // The early return above means a login is started only when no valid session exists.
        AccountManager.getInstance().login(new ActionCallback(createLoginInfo(), config, fid, title, page));
    }

    /**
     * Needs a non-null config, because its statInfo field is read.
     */
    static void startMsgListFragment(PageConfig config, int fid, String title, int page) {
        // The unread message count is cleared before the list opens, so badges built afterwards
        // start from zero.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_clear_message_count");
        Bundle bundle = new Bundle();
        // A config without a statInfo (a web page's menu) sends an empty a1. ucid is always sent
        // as 0.
        bundle.putString("a1", config.statInfo != null ? config.statInfo.a1 : "");
        bundle.putLong("ucid", 0L);
        bundle.putInt("fid", fid);
        bundle.putString("title", title);
        bundle.putInt("page", page);
        FrameworkFacade.getInstance().getEnvironment().startFragment(ForumMsgListFragment.class.getName(), bundle);
    }

    /**
     * Defaults to fid 0, no title and page 1.
     */
    public static void openMsgListDefault(PageConfig config) {
        openMsgList(config, 0, null, 1);
    }

    /**
     * Builds the login request used by the favorite toggles and by openMsgList. It sets the login
     * title from the string resource, an empty avatarUrl, summary "floatview" and a StatInfo with
     * a1 "wdyx_dltc".
     */
    private static LoginInfo createLoginInfo() {
        LoginInfo loginInfo = new LoginInfo(1);
        loginInfo.title = BrivoViaClientApplication.getInstance().getString(R.string.login);
        loginInfo.avatarUrl = "";
        loginInfo.summary = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "wdyx_dltc";
        loginInfo.statInfo = statInfo;
        return loginInfo;
    }

    /**
     * Caches one row's child views in the row's tag, so a recycled row skips findViewById. The
     * BadgeView is created once and attached to badgeTextView.
     */
    static final class ViewHolder {
        ImageView iconView;
        TextView textView;
        TextView badgeTextView;
        BadgeView badgeView;
        View newPointView;
    }

    /**
     * Inner class that reads the enclosing popup's items directly. Any change to that list must be
     * followed by notifyDataSetChanged, as buildItems does, for the list view to redraw.
     */
    public final class MenuAdapter extends BaseAdapter {
        MenuAdapter() {
        }

        public final int getCount() {
            return PageConfigMenuPopup.this.items.size();
        }

        public final Object getItem(int position) {
            return PageConfigMenuPopup.this.items.get(position);
        }

        /**
         * The id is just the position, so ids are not stable across a rebuild that re-sorts the
         * rows.
         */
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through ViewHolder. Because a reused row keeps whatever the previous row
         * set, each property is set in both branches: icon visibility, text color and badge. Badge
         * cases 2 and 3 return early once their badge is shown. All other paths reach a hide call.
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            PageConfigMenuPopup.ViewHolder h;
            // A new row is inflated and its ViewHolder is stored as its tag, which the else branch
            // relies on when the row is reused.
            if (convertView == null) {
                h = new PageConfigMenuPopup.ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(PageConfigMenuPopup.this.context);
                convertView = inflater.inflate(R.layout.item_icon_text, null);
                h.iconView = ((ImageView) convertView.findViewById(R.id.icon));
                h.textView = ((TextView) convertView.findViewById(R.id.text));
                h.badgeTextView = ((TextView) convertView.findViewById(R.id.text_badge));
                h.badgeView = new BadgeView(PageConfigMenuPopup.this.context, h.badgeTextView);
                h.newPointView = convertView.findViewById(R.id.newPointIcon);
                convertView.setBackgroundResource(R.drawable.listview_item_bg_selector);
                convertView.setTag(h);
            } else {
                h = (PageConfigMenuPopup.ViewHolder) convertView.getTag();
            }
            MenuItem item = PageConfigMenuPopup.this.items.get(position);
            if (item != null) {
                // An iconRes of -1 means the row has no icon. Visibility is set both ways because
                // a recycled view may come from a row that showed one.
                if (item.iconRes != -1) {
                    h.iconView.setImageResource(item.iconRes);
                    // With GONE, a row without an icon takes
                    // no icon space.
                    h.iconView.setVisibility(View.VISIBLE);
                } else {
                    h.iconView.setVisibility(View.GONE);
                }
                // Titles are parsed as HTML, so markup characters in a title are interpreted
                // rather than shown literally.
                h.textView.setText(Html.fromHtml(item.title));
                // sortIndex of -1 means the default color. Any other value is used directly as a
                // color int, as set for the removal rows in buildItems.
                if (item.sortIndex != -1)
                    h.textView.setTextColor(item.sortIndex);
                else
                    h.textView.setTextColor(PageConfigMenuPopup.this.textColor);
                // Without showRedPoint, or with an unmatched redPointType, the badge is hidden so
                // a recycled row does not keep an old count.
                if (item.showRedPoint) {
                    // 1: new-point dot, 2: count badge, 3: "new" icon badge
                    switch (item.redPointType) {
                        case 1:
                            h.newPointView.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            h.badgeView.setBackgroundResource(R.drawable.icon_notification);
                            h.badgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            // For example, 42 shows "42", 100 shows "99+" and 150 shows "99+".
                            String text = item.redPointNumber > 99 ? "99+" : String.valueOf(item.redPointNumber);
                            h.badgeView.setText(text);
                            h.badgeView.setGravity(Gravity.CENTER);
                            h.badgeView.position = 5;
                            h.newPointView.setVisibility(View.GONE);
                            h.badgeView.show();
                            // Returning here skips the hide at the end of the switch, which would
                            // otherwise remove the badge just shown.
                            return convertView;
                        case 3:
                            h.badgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new, 0, 0, 0);
                            h.badgeView.setGravity(Gravity.CENTER);
                            h.badgeView.position = 5;
                            h.badgeView.show();
                            // Clears the notification background that case 2 may have left on a
                            // recycled badge, so only the "new" icon shows.
                            h.badgeView.setBackgroundResource(0);
                            return convertView;
                        default:
                            break;
                    }
                    // Case 1 and any other type fall through to here, so they show no count badge.
                    h.badgeView.hide();
                } else
                    h.badgeView.hide();
            }
            return convertView;
        }
    }
}
