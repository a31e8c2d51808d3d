/*
 * Guild management page that shows a grid of menu entries filtered by the current user's
 * privileges and opens the matching screen when one is tapped. onActivityCreated starts
 * loadPrivilegeData, which shows the loading state and hands a PrivilegeCallback to
 * GuildInfoManager. restorePrivileges fills the grid from a Bundle holding the privilege and role
 * types. loadRedPointData reads or refreshes cached red point counts, and onCacheUpdated marks the
 * to-do entry when its count is positive. The static helpers expose the private guild id, toolbar,
 * reload and error handling to code outside the class.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;
import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;
import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;
import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;
import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountState;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.GuildInfoManager;
import unnamed.GuildMenuAdapter;
import unnamed.GuildMenuBuilder;
import unnamed.HasPasswordCallback;
import unnamed.Logger;
import unnamed.PrivilegeCallback;
import unnamed.RedPointCache;
import unnamed.RedPointTask;
import unnamed.RedPointTodoTask;
import unnamed.SettingsManager;
import unnamed.SimpleDataManager;
import unnamed.StateViewListener;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.GuildManagerToolBarListener;
import unnamed.AppUtils;
import unnamed.UserSession;

public class GuildManagerFragment extends GuildBaseFragment implements AdapterView.OnItemClickListener, RedPointCache.CacheCallback {
    private Activity activity;
    private long guildId;
    private GuildMenuAdapter privilegeAdapter;
    /**
     * The default menu arrays are read from resources alongside the max ones, and index i of each
     * names array labels index i of its codes array.
     */
    private String[] defaultMenuCodes;
    private String[] defaultMenuNames;
    /**
     * The max arrays define the full menu order that restorePrivileges walks, and maxMenuNames[i]
     * is the label for maxMenuCodes[i].
     */
    private String[] maxMenuCodes;
    private String[] maxMenuNames;
    private GridView privilegeGrid;
    /**
     * Privilege and role types come from the Bundle in restorePrivileges and are forwarded to
     * child screens in onItemClick.
     */
    private Privilege myPrivilege;
    private int[] myRoleTypes;

    private SubToolBar toolBar;
    /**
     * Created once in onCreateView; loadRedPointData registers this fragment as its listener.
     */
    private RedPointCache redPointManager;
    private RedPointTodoTask redPointTask;

    /**
     * Builds a to-do red point task for this guild and user, then either executes it or reuses
     * cached data, depending on whether the cached JSON under the task's key is missing or older
     * than the cache's expiry. Example: with expireMillis 60000 and last_local_time 30000 ms ago,
     * the cache is reused and onCacheUpdated is called at once.
     */
    public static void loadRedPointData(GuildManagerFragment fragment) {
        fragment.redPointTask = new RedPointTodoTask(fragment.guildId, getCurrentUserId());
        RedPointCache cache = fragment.redPointManager;
        RedPointTask task = fragment.redPointTask;
        // The listener is set before either branch so the fresh-cache path below has a listener to
        // notify.
        cache.listener = fragment;
        String cacheKey = task.getCacheKey();
        String cachedJson = SettingsManager.getInstance().getPreferences().getString(cacheKey, null);
        // A missing or empty cache entry forces a fetch.
        if (TextUtils.isEmpty(cachedJson)) {
            cache.execute(task);
        } else {
            try {
                // A missing last_local_time reads as 0, so the age becomes the whole current epoch
                // time and any realistic expiry triggers a fetch.
                long lastLocalTime = new JSONObject(cachedJson).optLong("last_local_time");
                // refetch only when the cached red point data has expired
                if (System.currentTimeMillis() - lastLocalTime > cache.expireMillis) {
                    cache.execute(task);
                } else if (cache.listener != null) {
                    cache.listener.onCacheUpdated();
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        // The password status request runs only when containsAny finds role type 9, independently
        // of the red point outcome above.
        if (GuildMenuBuilder.containsAny(fragment.myRoleTypes, new int[]{9})) {
            GameRequestManager manager = GameRequestManager.getInstance();
            long guildId = fragment.guildId;
            Request req = new Request(50041);
            req.setRequestPath("/api/guild.password.hasSetPassword");
            // Memory and data caching are both turned off so the result is not served from a
            // request cache; the reply goes to HasPasswordCallback bound to this fragment.
            req.setMemoryCacheEnabled(false);
            req.setDataCacheEnabled(false);
            req.put("guildId", guildId);
            manager.send(req, new HasPasswordCallback(fragment));
        }
    }

    /**
     * Prefers the message ErrorMessages derives from the code and server text, falls back to a
     * generic privilege-load failure string when that is empty, then switches the page to its
     * error state.
     */
    public static void showError(GuildManagerFragment fragment, int errCode, String errMsg) {
        String errorMessage = ErrorMessages.getErrorMessage(errCode, errMsg);
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(errorMessage);
        } else {
            ToastUtil.showToastRes(R.string.get_user_privilege_failed);
        }
        fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
    }

    /**
     * reloadData and the accessors below let code outside the class reach private members;
     * reloadData reruns the loading-state-and-fetch sequence.
     */
    public static void reloadData(GuildManagerFragment fragment) {
        fragment.loadPrivilegeData();
    }

    public static SubToolBar getToolBar(GuildManagerFragment fragment) {
        return fragment.toolBar;
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression.
     */
    public static long setGuildId(GuildManagerFragment fragment, long l) {
        fragment.guildId = l;
        return l;
    }

    public static long getGuildId(GuildManagerFragment fragment) {
        return fragment.guildId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, adapter, menu arrays and red point cache are created only on the first call;
        // later calls keep the existing contentView and objects.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.guild_manager_page, null);
            this.privilegeGrid = (GridView) this.findViewSafe(R.id.privilege_grid);
            // The adapter takes the container's context, so container must be non-null on the
            // first call.
            this.privilegeAdapter = new GuildMenuAdapter(container.getContext());
            this.privilegeGrid.setAdapter(this.privilegeAdapter);
            this.privilegeGrid.setOnItemClickListener(this);

            this.toolBar = (SubToolBar) this.findViewSafe(R.id.header_bar);
            this.toolBar.listener = new GuildManagerToolBarListener(this);
            this.toolBar.setTitle(this.app.getString(R.string.guild_manager));
            this.toolBar.setMoreVisible(true);

            NGStateView ngStateView = (NGStateView) findViewSafe(R.id.special_container);
            ngStateView.setErrorClickListener(new StateViewListener(this));
            setStateView(ngStateView);

            Resources resources = this.getResources();
            this.maxMenuNames = resources.getStringArray(R.array.max_guild_manager_menu_names);
            this.maxMenuCodes = resources.getStringArray(R.array.max_guild_manager_menu);
            this.defaultMenuNames = resources.getStringArray(R.array.default_guild_manager_menu_names);
            this.defaultMenuCodes = resources.getStringArray(R.array.default_guild_manager_menu);
            this.redPointManager = new RedPointCache((byte) 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        // Starts the privilege fetch each time the activity is created, with the loading state
        // shown first.
        this.loadPrivilegeData();
    }

    public static void restorePrivileges(GuildManagerFragment fragment, Bundle data) {
        // The class loader must be set before getParcelable, otherwise the Bundle cannot
        // instantiate Privilege.
        data.setClassLoader(Privilege.class.getClassLoader());
        fragment.myPrivilege = data.getParcelable("myPrivilege");
        fragment.myRoleTypes = data.getIntArray("myRoleTypes");
        // For role type 1 with no privilege entries, the page shows the empty state and returns,
        // leaving the adapter's items untouched.
        if (GuildMenuBuilder.containsAny(fragment.myRoleTypes, new int[]{1})) {
            boolean hasPrivilege = fragment.myPrivilege != null
                    && fragment.myPrivilege.privilegeInfoList != null
                    && fragment.myPrivilege.privilegeInfoList.size() > 0;
            if (!hasPrivilege) {
                fragment.updateStateView(NGStateView.ViewState.EMPTY, fragment.app.getString(R.string.guild_no_manage_privilege), R.drawable.guild_image_nothing);
                return;
            }
        }
        List<PrivilegeInfo> privilegeList = new ArrayList<>();
        for (int i = 0, j = fragment.maxMenuCodes.length; i < j; ++i) {
            String code = fragment.maxMenuCodes[i];
            // The to-do entry is not looked up in the privileges; it gets a fresh PrivilegeInfo
            // labelled from the parallel names array.
            if (fragment.app.getString(R.string.value_todo).equals(code)) {
                if (fragment.hasManageableEntry()) {
                    PrivilegeInfo todo = new PrivilegeInfo();
                    todo.name = fragment.maxMenuNames[i];
                    todo.code = code;
                    privilegeList.add(todo);
                }
            } else {
                // Codes the user lacks return null and are skipped, so the grid shows only
                // permitted entries.
                PrivilegeInfo info = fragment.findPrivilege(code);
                if (info != null) {
                    privilegeList.add(info);
                }
            }
        }
        GuildMenuAdapter adapter = fragment.privilegeAdapter;
        adapter.items = privilegeList;
        // The checked flags are reallocated at the new item count and start as all zeros, so red
        // point marks are unset until onCacheUpdated sets them; a null list gives zero flags.
        adapter.checkedFlags = new byte[adapter.items == null ? 0 : adapter.items.size()];
        fragment.privilegeAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by onActivityCreated and reloadData, so both paths show the loading state before the
     * request.
     */
    private void loadPrivilegeData() {
        this.updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GuildInfoManager.getInstance().getGuildId(new PrivilegeCallback(this));
    }

    /**
     * Linear scan returning the first entry whose code equals the given one, or null when nothing
     * matches or there is no privilege or list; code must be non-null.
     */
    private PrivilegeInfo findPrivilege(String code) {
        if (this.myPrivilege != null && this.myPrivilege.privilegeInfoList != null) {
            Iterator<PrivilegeInfo> iterator = this.myPrivilege.privilegeInfoList.iterator();

            PrivilegeInfo info;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                info = iterator.next();
            } while (!code.equals(info.code));

            return info;
        } else {
            return null;
        }
    }

    /**
     * True as soon as any privilege entry's code matches the member or storage value string; false
     * for a missing privilege, missing list or no match. This decides whether restorePrivileges
     * adds the to-do entry.
     */
    private boolean hasManageableEntry() {
        if (this.myPrivilege != null && this.myPrivilege.privilegeInfoList != null) {
            Iterator<PrivilegeInfo> iterator = this.myPrivilege.privilegeInfoList.iterator();

            while (true) {
                PrivilegeInfo info;
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    info = iterator.next();
                } while (!this.app.getString(R.string.value_member).equals(info.code) && !this.app.getString(R.string.value_storage).equals(info.code));

                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the tapped entry's code to a destination, forwarding guild id, privilege or role
        // types as each screen needs, and records the chosen category with StatManager after
        // navigating.
        PrivilegeInfo privilegeInfo = this.privilegeAdapter.getPrivilegeInfo(position);
        //统计
        String categoryName = null;
        if (this.app.getString(R.string.value_member).equals(privilegeInfo.code)) {
            categoryName = "cygl";
            Bundle args = new Bundle();
            args.putBoolean("ismanager", true);
            args.putLong("guildId", this.guildId);
            this.startFragment(MemberManagementFragment.class, args);
        } else if (this.app.getString(R.string.value_group).equals(privilegeInfo.code)) {
            Bundle args = new Bundle();
            args.putParcelable("myPrivilege", this.myPrivilege);
            this.startFragment(ArmyGroupListFragment.class, args);
            categoryName = "jtgl";
        } else if (this.app.getString(R.string.value_storage).equals(privilegeInfo.code)) {
            Bundle args = new Bundle();
            args.putParcelable("myPrivilege", this.myPrivilege);
            args.putIntArray("myRoleTypes", this.myRoleTypes);
            this.startFragment(GiftStorageManagementFragment.class, args);
            categoryName = "ck";
        } else if (this.app.getString(R.string.value_announcement).equals(privilegeInfo.code)) {
            Bundle args = new Bundle();
            args.putParcelable("myPrivilege", this.myPrivilege);
            this.startFragment(GuildNoticeFragment.class, args);
            categoryName = "gg";
        } else if (this.app.getString(R.string.value_trumpet).equals(privilegeInfo.code)) {
            this.startFragment(GuildTrumpetFragment.class);
            categoryName = "xlb";
        } else if (this.app.getString(R.string.value_settle).equals(privilegeInfo.code)) {
            categoryName = "rzyx";
            this.startFragment(SettleGameFragment.class);
        } else if (this.app.getString(R.string.value_bind_star).equals(privilegeInfo.code)) {
            categoryName = "bdmx";
            this.startFragment(BindStarFragment.class);
            StatManager.getInstance().recordEvent("pg_bindstar", "ghgl_all");
        } else if (this.app.getString(R.string.value_todo).equals(privilegeInfo.code)) {
            Bundle args = new Bundle();
            args.putParcelable("privilege", this.myPrivilege);
            this.startFragment(ToDoListFragment.class, args);
            categoryName = "dbsx";
            // Opening the to-do list clears its red point in the grid and rewrites the cached red
            // point JSON so the cleared state persists.
            this.privilegeAdapter.setItemChecked(privilegeInfo.code, false);
            this.privilegeAdapter.notifyDataSetChanged();

            long currentUserId = getCurrentUserId();
            String key = "red_point_guild_manager_count";
            String menuKey = "todo_count";

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(menuKey)) {
                // The key is built from the count key and the current user id, the same pair
                // onCacheUpdated passes to getCount.
                String cacheKey = RedPointCache.buildKey(key, String.valueOf(currentUserId));
                SimpleDataManager dm = SettingsManager.getInstance().getPreferences();
                String pointJson = dm.getString(cacheKey, null);
                if (!TextUtils.isEmpty(pointJson)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(pointJson);
                        JSONObject todoCount = json.optJSONObject(menuKey);
                        // Zeroes the to-do count and stamps the click time, then sets parent to 0
                        // when hasNoCounts holds for the whole object and to 1 otherwise.
                        ToastUtil.put(todoCount, "count", 0);
                        ToastUtil.put(todoCount, "last_click_time", Long.valueOf(System.currentTimeMillis()));
                        int parentValue = RedPointCache.hasNoCounts(json) ? 0 : 1;
                        ToastUtil.put(json, "parent", parentValue);
                    } catch (JSONException e) {
                        Logger.error(e);
                    }
                    // If the stored text cannot be parsed, json stays null and the cache entry is
                    // removed; otherwise the edited object is written back.
                    if (json != null) {
                        dm.putString(cacheKey, json.toString());
                    } else {
                        dm.remove(cacheKey);
                    }
                }
            }
        } else if (this.app.getString(R.string.value_decoration).equals(privilegeInfo.code)) {
            categoryName = "pbmh";
            // Decoration opens a web page in another tab, with the guild id, custom mode and
            // full-screen page type in the query.
            AppUtils.switchToTabWithParams((String) null, -1, "/guild/home.html?guildId=" + this.guildId + "&mode=custom&pageType=fullscreen", (JSONObject) null);
        } else if (this.app.getString(R.string.value_setting).equals(privilegeInfo.code)) {
            Bundle args = new Bundle();
            args.putLong("guildId", this.guildId);
            args.putParcelable("myPrivilege", this.myPrivilege);
            args.putIntArray("myRoleTypes", this.myRoleTypes);
            this.startFragment(GuildSettingFragment.class, args);
            categoryName = "sz";
        } else {
            // Codes matching no branch open the settings screen without arguments, and
            // categoryName stays null for the stat call.
            this.startFragment(GuildSettingFragment.class, null);
        }
        StatManager.getInstance().recordEventFull("guildmng", categoryName, "", "");
    }

    @Override
    public final void onCacheUpdated() {
        String menuKey = "todo_count";
        int count = RedPointCache.getCount("red_point_guild_manager_count", String.valueOf(getCurrentUserId()), menuKey);
        this.privilegeAdapter.setItemChecked(this.app.getString(R.string.value_todo), count > 0);
        this.privilegeAdapter.notifyDataSetChanged();
        Logger.debug("GuildManagerPage#onGetRedPointData:" + count, new Object[0]);
    }

    private static long getCurrentUserId() {
        // The account info result is discarded; the returned id comes from UserSession.getUcid().
        AccountState.getInstance().getAccountInfo();
        return UserSession.getUcid();
    }
}
