/*
 * Lazily created singleton, bound to the application context, that implements the menu handler
 * interfaces. Its static helpers index menu items by type, map each MenuType to a drawable, and
 * fill red-point state from synchronous framework messages. Item clicks and reloads act on the
 * WebView attached to the item, and forum messages open the default message list. The remaining
 * handler methods do nothing and report false.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * 自定义菜单项控制
 */
public final class MenuController
        implements DeleteFriendHandler, DeletePostsHandler, EditPostsHandler, FavoriteHandler,
        FollowHandler, JumpPageHandler, ForumMessagesHandler, OpenInBrowserHandler, ItemClickHandler,
        PinHandler, PageReloader, ReverseOrderHandler, ShareItemHandler, ReportHandler {

    /**
     * Created by the first getInstance() call and not reset anywhere in this class.
     */
    private static MenuController instance;
    
    private Environment environment;
    private Context context;

    private MenuController(Context context) {
        this.context = context;
        this.environment = FrameworkFacade.getInstance().getEnvironment();
    }

    public static MenuController getInstance() {
        if (instance == null) {
            instance = new MenuController(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    /**
     * 把自定义菜单项映射成一个键值对
     */
    public static Map<MenuType, MenuItem> mapByType(ArrayList<MenuItem> menuItems) {
        // A later item overwrites an earlier one of the same type, so with two SHARE items the
        // last one wins. A null list gives an empty map.
        Map<MenuType, MenuItem> mapByType = new HashMap<>();
        if (menuItems != null) {
            for (MenuItem menuItem : menuItems) {
                mapByType.put(menuItem.type, menuItem);
            }
        }
        return mapByType;
    }

    /**
     * @param type 菜单图标类型
     * @param isPressed 选中状态
     */
    public static int iconFor(MenuType type, boolean isPressed) {
        // The pressed state matters only for JUMP_SORT. DELETE_FRIEND and DELETE_POSTS share an
        // icon, as do the FAVORITE and FOLLOW pairs. Types without a case, such as CUSTOM, fall
        // through to 0.
        switch (type) {
            case MY_THREAD:
                return R.drawable.more_icon_post;
            case MESSAGE:
                return R.drawable.more_icon_message;
            case JUMP_PAGE:
                return R.drawable.more_icon_jump;
            case JUMP_SORT:
                return isPressed
                        ? R.drawable.more_icon_contrary_press
                        : R.drawable.more_icon_contrary;
            case DELETE_FRIEND:
            case DELETE_POSTS:
                return R.drawable.more_icon_delete;
            case EDIT_POSTS:
                return R.drawable.more_icon_edit;
            case FEEDBACK:
                return R.drawable.more_icon_feedback;
            case DOWNLOAD_MANAGER:
                return R.drawable.more_icon_download;
            case FAVORITE:
            case FAVORITE_FEED:
                return R.drawable.more_icon_mark;
            case FOLLOW:
            case FOLLOW_FEED:
                return R.drawable.more_icon_follow;
            case GAME_UPGRATE:
                return R.drawable.more_icon_update;
            case OPEN_BY_BROWSER:
                return R.drawable.more_icon_browser;
            case REFRESH:
                return R.drawable.more_icon_refresh;
            case REPORT:
                return R.drawable.more_icon_report;
            case SETTING:
                return R.drawable.more_icon_setting;
            case SHARE:
                return R.drawable.more_icon_share;
            case PIN:
                return R.drawable.more_icon_top;
            case FLOAT_GROUP_RECOMMEND:
                return R.drawable.robot_more_icon_proposal;
            case FLOAT_CREATE_GROUP:
                return R.drawable.robot_more_icon_addgroups;
        }
        return 0;
    }

    /**
     * 检查是否有新版本
     *
     * @param menuItem 菜单条目
     */
    public static void checkNewVersion(MenuItem menuItem) {
        // Type 3 marks a plain new-version dot; checkUpgradeCount uses type 2 with a number.
        menuItem.redPointType = 3;
        Bundle bundle = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("base_biz_is_has_new_version");
        // An empty reply leaves the item's previous showRedPoint value in place.
        if (!bundle.isEmpty()) {
            menuItem.showRedPoint = bundle.getBoolean("bool");
        }
    }

    /**
     * 更新条目标记
     *
     * @param menuItem 菜单条目
     */
    public static void checkUpgradeCount(MenuItem menuItem) {
        menuItem.redPointType = 2;
        // A missing count key reads as 0, which hides the dot. A count of 3 shows a dot numbered
        // 3.
        int count = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("base_biz_get_upgrade_app_count").getInt("count");
        menuItem.showRedPoint = count > 0;
        menuItem.redPointNumber = count;
    }

    @Override
    public void onItemClick(MenuItem menuItem) {
        // Items without a WebView are ignored. Params open a new window, and the callback flag
        // sends a menu_item_click event carrying the item id to the page; both can happen on one
        // click.
        if (menuItem != null && menuItem.webView != null) {
            if (menuItem.params != null) {
                BrivoViaClientJSBridge.openWindow(menuItem.webView, menuItem.params);
            }
            if (menuItem.callback) {
                JSONObject jSONObject = new JSONObject();
                ToastUtil.put(jSONObject, "id", menuItem.id);
                JSBridgeDispatcher.sendEvent(menuItem.webView, "menu_item_click", jSONObject.toString());
            }
        }
    }

    @Override
    public void reloadPage(MenuItem menuItem) {
        // Reloads the page in the item's own WebView; items without one are ignored.
        if (menuItem != null && menuItem.webView != null) {
            menuItem.webView.reload();
        }
    }

    @Override
    public void openForumMessages(PageConfig pageConfig) {
        PageConfigMenuPopup.openMsgListDefault(pageConfig);
    }

    /**
     * The menu hooks below are deliberate no-ops that report false.
     */
    @Override
    public boolean isFollowing() {
        return false;
    }
    @Override
    public void follow() {

    }
    @Override
    public void unfollow() {

    }
    @Override
    public void jumpPage() {

    }

    @Override
    public void openInBrowser() {

    }

    @Override
    public boolean isReversed() {
        return false;
    }

    @Override
    public void showNormalOrder() {

    }

    @Override
    public void showReversed() {

    }

    @Override
    public void addFavorite() {

    }

    @Override
    public void removeFavorite() {

    }

    @Override
    public boolean isFavorited() {
        return false;
    }

    @Override
    public void editPosts() {

    }

    @Override
    public void deletePosts() {

    }
    @Override
    public void share() {

    }
    @Override
    public void report() {

    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public void pin() {

    }

    @Override
    public void unpin() {

    }

}
