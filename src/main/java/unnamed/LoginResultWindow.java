/*
 * Floating-menu fragment that builds a side list of menu entries from the passed transition
 * object, keeps only chat and settings entries, and shows the selected entry's page in the shared
 * fragment stack. Clicking an entry marks it selected and switches to it. An entry that needs
 * login opens a login window instead when no valid session exists and no sync is running, or when
 * the IM force-logout flag is set. A successful login result (event 37) reopens the entry by its
 * index. pendingRefresh, set on leave and cleared on enter, lets onEnter switch again to a
 * login-required entry.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.model.FloatLoginOptions;
import cn.brivovia.floating.model.FloatLoginResult;
import cn.brivovia.floating.model.TransitionObject;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * @description 悬浮窗菜单Fragment，处理菜单切换与登录结果
 */
public class LoginResultWindow extends BaseFloatingFragment implements View.OnClickListener, INotify {

    /**
     * Set in onLeave and cleared at the end of onEnter; while set, onEnter switches again to a
     * selected login-required entry.
     */
    private boolean pendingRefresh = false;
    /**
     * Becomes true the first time a non-null entry of another page type is filtered out, and is
     * never reset.
     */
    private boolean hasVisibleMenu = false;
    /**
     * Page types kept in the menu; entries of any other type are removed in refreshMenuList.
     */
    private final HashSet allowedPageTypes = new HashSet(
            Arrays.asList(new String[]{"floatchat", "float_setting"}));
    private Context context;
    private FragmentStack fragmentManager;
    private LinearLayout menuListContent;
    private FrameLayout contentFrame;
    private TransitionObject transitionObject;
    /**
     * Entry whose page is shown: reset to the first entry on each rebuild and set to the entry
     * passed to showMenuWindow.
     */
    private FloatWindowMenu selectedMenu;
    /**
     * List the current menu views were built from, compared with the new config list to skip
     * rebuilding.
     */
    private ArrayList<FloatWindowMenu> menuItems;


    @Override
    public final View createContentView() {
        context = getContext();
        fragmentManager = fragmentStack;
        contentFrame = new FrameLayout(context);

        LayoutInflater.from(context).inflate(R.layout.floating_menu, contentFrame, true);
        menuListContent = (LinearLayout) contentFrame.findViewById(R.id.menu_list_content);
        // Must run after context and menuListContent are assigned, since it inflates rows into
        // that container.
        refreshMenuList();
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_account_status_change", this);
        // After a rebuild this is the first entry, so its page is shown at once.
        if (selectedMenu != null) {
            selectMenu(selectedMenu);
            switchMenu(selectedMenu, false);
        }
        return contentFrame;
    }

    @Override
    public final void onEnter(FragmentWindow window) {
        super.onEnter(window);
        refreshMenuList();
        if (pendingRefresh && selectedMenu != null
                && selectedMenu.needLogin == 1) {
            Logger.d("mWindowFragmentManager.getBackStackSize(MainWindow.CONTAINER_ID_CONTENT)="
                    + fragmentManager.getStackSize() + " name=" + selectedMenu.name, new Object[0]);
            // With an empty stack the page is always reopened; otherwise resume mode reopens it
            // only if the stack is empty once the login window is removed.
            if (fragmentManager.getStackSize() <= 0) {
                switchMenu(selectedMenu, false);
            } else {
                switchMenu(selectedMenu, true);
            }
        }
        FrameworkFacade.getInstance().getEnvironment().sendMessage("float_update_im_red_point_count");
        refreshRedPoints();
        pendingRefresh = false;
    }

    @Override
    public final void onLeave(FragmentWindow window) {
        pendingRefresh = true;
        super.onLeave(window);
    }

    @Override
    public final void onHide(FragmentWindow window) {
        // Undoes the registration made in createContentView.
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_account_status_change", this);
        super.onHide(window);
    }

    private void refreshMenuList() {
        Bundle bundle = requestBundle;
        if (bundle != null) {
            // The class loader must be set before reading the parcelable so its class can be
            // resolved.
            bundle.setClassLoader(TransitionObject.class.getClassLoader());
            transitionObject = (TransitionObject) bundle.getParcelable("transition_obj");
            ArrayList menuConfigList = transitionObject.configList;
            FloatWindowMenu addedItem = new FloatWindowMenu();
            addedItem.name = context.getString(R.string.settings);
            addedItem.contentUrl = "native://float_setting?pageType=float_setting";
            addedItem.statistic = "sz";
            // A settings entry is appended on every call, before the filter runs.
            menuConfigList.add(addedItem);
            Iterator iterator = transitionObject.configList.iterator();
            // keep only chat and settings entries; null and other entries are removed
            while (iterator.hasNext()) {
                FloatWindowMenu menuItem = (FloatWindowMenu) iterator.next();
                if (menuItem != null) {
                    String pageType = menuItem.getPageType();
                    if (allowedPageTypes.contains(pageType)) {
                        continue;
                    }
                    if (!hasVisibleMenu) {
                        hasVisibleMenu = true;
                    }
                }
                // Reached for null entries and for entries of page types not in allowedPageTypes.
                iterator.remove();
            }
            if (hasVisibleMenu) {
                // Records that such an entry was seen; the preference is written only while it is
                // still false.
                SharedPreferences sharedPreferences = context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
                if (!sharedPreferences.getBoolean("shared_prefs_tools_has_before", false)) {
                    sharedPreferences.edit().putBoolean("shared_prefs_tools_has_before", true).apply();
                }
            }
            // sameMenus stays false unless both lists exist, match in size and are equal element by
            // element, so an empty pair also counts as unchanged and skips the rebuild.
            boolean sameMenus = false;
            ArrayList configList = transitionObject.configList;

            if (menuItems != null && configList != null)
            { if (menuItems.size() == configList.size())
            { int i = 0;
                for (; ; )
                { sameMenus = true;
                    if (i >= configList.size())
                        break;
                    // For old entries [A, B] and new [A, C], the loop stops at index 1 with
                    // sameMenus false, so the rows are rebuilt.
                    sameMenus = !menuItems.get(i).equals(configList.get(i)) ? false: true;
                    if (!sameMenus)
                        break;
                    ++i; }
            } }

            if (!sameMenus) {
                // Kept so the next call can compare against it.
                menuItems = transitionObject.configList;
                ArrayList<FloatWindowMenu> tempList = menuItems;
                // A null or empty list leaves the existing rows and selection in place.
                if (tempList != null && tempList.size() != 0) {
                    menuListContent.removeAllViews();
                    int j = 0;
                    while (j < tempList.size()) {
                        FloatWindowMenu menuItem = tempList.get(j);
                        RelativeLayout menuItemLayout = (RelativeLayout) LayoutInflater
                                .from(context).inflate(R.layout.float_menu_item_layout, null);
                        // The index is used later as the login request code and to find the entry
                        // again in onEvent.
                        menuItem.index = j;
                        // The tag carries the entry so onClick and selectMenu can recover it from
                        // the row view.
                        menuItemLayout.setTag(menuItem);
                        menuItemLayout.setOnClickListener(this);
                        NGImageView ngImageView = (NGImageView) menuItemLayout.findViewById(R.id.menu_item_img);
                        ngImageView.setTag(menuItem);
                        TextView textMenuItem = (TextView) menuItemLayout.findViewById(R.id.menu_item_text);
                        // Names longer than four characters show their first three plus the
                        // three_points string, e.g. a six-character name shows three characters
                        // and that suffix.
                        if (menuItem.name.length() <= 4) {
                            textMenuItem.setText(menuItem.name);
                        } else {
                            textMenuItem.setText(menuItem.name.substring(0, 3) + context.getString(R.string.three_points));
                        }
                        // Only the first icon starts enabled, matching the first entry becoming
                        // selected below.
                        ngImageView.setEnabled(j == 0);
                        if (menuItem.isSettingWindow()) {
                            //is 设置选项
                            ngImageView.setImageResource(R.drawable.floating_menu_setting);
                        } else if (menuItem.isImWindow()) {
                            //is 聊天选项
                            ngImageView.setImageResource(R.drawable.floating_menu_chat);
                        } else {
                            ngImageView.setImageUrlWithOptions(menuItem.iconUrl, null);
                        }

                        menuListContent.addView(menuItemLayout);
                        ++j;
                    }
                    // Every rebuild resets the selection to the first entry.
                    selectedMenu = tempList.get(0);
                }
            }
        }
    }

    /**
     * Marks the child whose tag equals the given menu as selected and every other child as
     * unselected, then refreshes the red points.
     */
    private void selectMenu(FloatWindowMenu menu) {
        int i = 0;
        while (i < menuListContent.getChildCount()) {
            View v = menuListContent.getChildAt(i);
            View selectMark = v.findViewById(R.id.select_mark);
            ImageView mImgMenuItem = (ImageView) v.findViewById(R.id.menu_item_img);
            TextView mMenuItemText = (TextView) v.findViewById(R.id.menu_item_text);
            FloatWindowMenu tempInfo = (FloatWindowMenu) v.getTag();
            if (tempInfo != null && tempInfo.equals(menu)) {
                ((RelativeLayout.LayoutParams) selectMark.getLayoutParams()).addRule(11, 0);
                ((RelativeLayout.LayoutParams) selectMark.getLayoutParams()).addRule(9);
                mMenuItemText.setTextColor(context.getResources().getColor(R.color.float_menu_text_selected));
                mImgMenuItem.setEnabled(true);
                selectMark.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_index", i);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("float_on_click_red_point", bundle);
            } else {
                selectMark.setVisibility(View.GONE);
                mMenuItemText.setTextColor(context.getResources().getColor(R.color.float_menu_text));
                mImgMenuItem.setEnabled(false);
            }
            i++;
        }
        refreshRedPoints();
    }

    /**
     * A child's red point shows only when both the stored chat-state flag, which defaults to true,
     * and the synchronous per-index query are true.
     */
    private void refreshRedPoints() {
        if (menuListContent != null) {
            for (int i = 0; i < menuListContent.getChildCount(); i++) {

                boolean isChatRedShown = context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).getBoolean("shared_prefs_chat_state", true);
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_index", i);
                boolean temp = FrameworkFacade.getInstance().getEnvironment()
                        .sendMessageSync("flaot_need_show_red_point", bundle).getBoolean("bundle_flaot_need_show_red_point");
                if (temp && isChatRedShown) {
                    menuListContent.getChildAt(i).findViewById(R.id.img_im_red_point).setVisibility(View.VISIBLE);
                } else {
                    menuListContent.getChildAt(i).findViewById(R.id.img_im_red_point).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        FloatWindowMenu menu;
        switch (view.getId()) {
        }
        // Only rows built in refreshMenuList carry a menu tag; the selection is marked before the
        // page is switched.
        if (view.getTag() != null && (view.getTag() instanceof FloatWindowMenu)) {
            menu = (FloatWindowMenu) view.getTag();
            selectMenu(menu);
            switchMenu(menu, false);
        }
    }

    /**
     * Login is forced when the entry needs login, the session is invalid and no account sync runs,
     * or when it is the chat page and the stored force-logout flag is set; both paths clear the
     * stack first. Otherwise any login window is removed, and with resume true the page is
     * reopened only if the stack is then empty.
     */
    private void switchMenu(FloatWindowMenu menu, boolean resume) {
        if (menu != null) {
            if (menu.needLogin == 1) {
                AccountState.getInstance().getAccountInfo();
                if (!UserSession.isSessionValid()) {
                    AccountManager.getInstance();
                    if (!AccountGlobals.isSyncing) {
                        fragmentManager.clearStack();
                        startLogin(menu);
                        return;
                    }
                }
            }
            if (menu.isImWindow() && context.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).getBoolean("is_force_logout", false)) {
                fragmentManager.clearStack();
                Logger.w("Current is force logout state! Require relogin now.");
                startLogin(menu);
            } else {
                fragmentManager.removeWindow(LoginWindow.class);
                if (!resume || fragmentManager.getStackSize() <= 0) {
                    showMenuWindow(menu);
                }
            }
        }
    }

    /**
     * Clears the stack, derives a page type and url from contentUrl, opens the chat or settings
     * window or hands other urls on, then marks the entry selected.
     */
    private void showMenuWindow(FloatWindowMenu menu) {
        selectedMenu = menu;
        int index = menu.index;
        String url = menu.contentUrl;
        String statCode = menu.statistic;
        fragmentManager.clearStack();
        Logger.d("%s switchToWindowIndex  [%d]url:%s", "ScriptDetail#", Integer.valueOf(index), url);
        Map arg = new HashMap();
        // args has one element when the url has no '?' and two when it has exactly one; other
        // counts match neither branch below.
        String[] args = url.split("\\?");
        JSONObject params = AppUtils.parseQueryParams(url, false);
        Object pageUrl = null;
        // true when the url is neither a native nor a file url
        boolean mark = true;
        if (url.contains("native")) {
            mark = false;
            pageUrl = url.subSequence(9, url.length()).toString();
        } else if (url.contains("file")) {
            mark = false;
            pageUrl = url.subSequence(7, url.length()).toString();
        } else {
            pageUrl = url;
        }
        if (args.length == 2 && params.has("pageType")) {
            arg.put("url", pageUrl);
            arg.put("PageType", ToastUtil.getString(params, "pageType", "common"));
        } else {
            if (args.length == 1) {
                arg.put("url", pageUrl);
            }
        }
        String pageType = (String) arg.get("PageType");
        // For stripped urls pageUrl becomes the mapped url, which can be null when the split gave two
        // parts without a pageType.
        if (!mark)
            pageUrl = (String) arg.get("url");
        Logger.d("%s switchToWindowIndex  url:%s, windowType:%s, urlParams:%s", "ScriptDetail#", url, pageType, params);
        // Without a mapped page type, one is resolved from the url.
        if (TextUtils.isEmpty(pageType)) {
            pageType = AppUtils.resolvePageTypeDefault((String) pageUrl, null, null);
        }
        if (!TextUtils.isEmpty(pageType)) {
            fragmentManager.removeWindow(ChatWindowFragment.class);
            String refer = AppUtils.getQueryString(((String) pageUrl));
            if ("touchscript".equals(pageType)) {
                // touchscript pages open nothing
            } else if ("floatchat".equals(pageType)) {
                fragmentManager.removeWindow(RecommendGroupWindow.class);
                WindowLauncher.openWindow(fragmentManager, index, WindowTypes.TypeArrayHolder.CHAT_TYPE, ((String) pageUrl), refer, statCode);
            } else if ("float_setting".equals(pageType)) { WindowLauncher.openWindow(fragmentManager, index, WindowTypes.TypeArrayHolder.SETTING_TYPE, ((String) pageUrl), refer, statCode);
            } else {
                if (!TextUtils.isEmpty(((String) pageUrl))) {
                    // Paths starting with / are prefixed with the file url base; other urls are
                    // used as they are.
                    String fullUrl = ((String) pageUrl).startsWith("/") ? AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) + ((String) pageUrl) : ((String) pageUrl);
                    AppUtils.appendParams(params, fullUrl, false, false);
                }
            }
        }
        selectMenu(menu);
    }

    /**
     * Logs a sign-in stat, then replaces any login window with a new one whose options carry the
     * entry index as request code, so onEvent can route the result back.
     */
    private void startLogin(FloatWindowMenu menuItem) {
        StatManager manager = StatManager.getInstance();
        String actionName = "xgj_" + menuItem.statistic;
        manager.recordEvent("pg_signin",actionName);
        fragmentManager.removeWindow(LoginWindow.class);
        FloatLoginOptions options = new FloatLoginOptions();
        options.requestCode = menuItem.index;
        options.loginTitle = menuItem.name;
        options.statCode = menuItem.statistic;
        Bundle bundle = new Bundle();
        bundle.putParcelable("float_login_option", options);
        fragmentManager.openWindow(R.id.fl_content_container, LoginWindow.class, bundle);
    }

    @Override
    public final void onEvent(int eventCode, Bundle data) {
        // Event 37 carries a login result, events 48 and 52 only refresh red points, and event 50
        // reopens login for a login-required selection.
        switch (eventCode) {
            case 37:
                if (data != null) {
                    FloatLoginResult loginResult = (FloatLoginResult) data.getParcelable("float_login_result");
                    // Only a logged-in result that came from this menu reopens an entry.
                    if (loginResult.fromMenu &&
                            loginResult.loginStatus == Constants.LoginState.LOGINED) {
                        int requestCode = loginResult.requestCode;
                        fragmentManager.clearStack();
                        // requestCode is the index set in refreshMenuList; an out-of-range code,
                        // e.g. 3 with three entries, leaves just the cleared stack.
                        if (menuItems.size() > requestCode) {
                            FloatWindowMenu menuItem = menuItems.get(requestCode);
                            StatManager manager = StatManager.getInstance();
                            String action = "xgj_" + menuItem.statistic;
                            manager.recordEvent("signinsuccess", action);
                            showMenuWindow(menuItem);
                        }
                    }
                }
                break;
            case 48:
            case 52:
                refreshRedPoints();
                break;
            case 50:
                if (menuItems != null
                        && selectedMenu.needLogin == 1) {
                    startLogin(selectedMenu);
                }
                break;
        }
        // Every event also reaches the base class.
        super.onEvent(eventCode, data);
    }


    @Override
    public void onNotify(Notification notification) {
        // Acts only while the fragment is not hidden and the global paused flag is set; it then
        // clears the stack and switches to the float menu window with code 39.
        if ("base_biz_account_status_change".equals(notification.mId)
                && AccountGlobals.isPaused && !hidden) {
            fragmentManager.clearStack();
            Bundle bundle = new Bundle();
            bundle.putBoolean("changed_icon_is_default", false);
            fragmentManager.currentWindow.getWindowManager()
                    .switchWindow(FloatMenuWindow.class, 39, bundle);
        }
    }
}
