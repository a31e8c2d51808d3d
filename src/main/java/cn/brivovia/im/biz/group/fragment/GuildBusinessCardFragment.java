/*
 * Shows one member's business card inside a guild and offers role-based management actions on that
 * member. onCreateView reads the target ucid, group id, guild id and page type from the arguments,
 * then starts loading. A finished request of type 50057 fills the profile fields, dates and
 * joined-group list. Role arrays, privilege and both member infos are stored through the static
 * setters. showGroupMemberMenu or showGuildMemberMenu then turn them into a cached menu, and
 * MenuItemOnClickListener.select carries out the chosen action and clears that cache. Profile-edit
 * and remark notifications update the shown name and avatar and may send
 * "im_group_member_info_changed_by_ids".
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.member.model.BusinessCardInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.info.model.pojo.UserEditInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.AccountState;
import unnamed.ActivityRouter;
import unnamed.ApiRequestFactory;
import unnamed.DialogManager;
import unnamed.AppUtils;
import unnamed.AttentionStatsCallback;
import unnamed.BanMemberDurationClickListener;
import unnamed.BusinessCardBackCallback;
import unnamed.BusinessCardConfirmCallback;
import unnamed.ChatConstants;
import unnamed.CopyMenuHelper;
import unnamed.DateFormats;
import unnamed.ExpelMemberConfirmCallback;
import unnamed.FollowButtonPresenter;
import unnamed.GameRequestManager;
import unnamed.GuildCardClickListener;
import unnamed.GuildCardMenuCallback;
import unnamed.GuildCardRoleRequestCallback;
import unnamed.GuildCardGroupAdapter;
import unnamed.GuildInfoManager;
import unnamed.GuildMemberInfoRequestCallback;
import unnamed.GuildMenuBuilder;
import unnamed.GuildSelectRequestCallback;
import unnamed.GuildSelectedCallback;
import unnamed.ItemProvider;
import unnamed.ListScrollCallback;
import unnamed.Logger;
import unnamed.MenuType;
import unnamed.MessageDialog;
import unnamed.PageConfig;
import unnamed.PersonalLevelIconHelper;
import unnamed.ShareHelper;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.UserSession;

/**
 * Both registered events arrive in onNotify, which handles each of them and ignores any other id.
 */
@RegisterNotifications({"im_user_info_edit", "base_biz_user_remark_changed"})
public class GuildBusinessCardFragment extends BaseFragmentWrapper implements AdapterView.OnItemClickListener, RequestManager.RequestListener {

    // pageType holds one of these values, read from the "type" argument with 0 as the default.
    // select uses it only to pick a stat key, so any value other than 2 or 3 records no key.
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_GUILD = 2;
    private static final int TYPE_GROUP = 3;

    // Replaced on every 50057 result. onItemClick reads from it, and the list only gets its item
    // click listener once this adapter is set.
    private GuildCardGroupAdapter joinedGroupAdapter;
    // Stays null until a 50057 result carries "bundle_business_card_info". The ban and
    // guild-remove actions do nothing while it or its guildMemberInfo is null.
    private BusinessCardInfo businessCardInfo;
    // Taken from the latest card info. onDestroyView compares it with groupMemberInfo to decide
    // whether to announce a change.
    private GuildMemberInfo guildMemberInfo;
    // Set once in onCreateView when the target ucid equals the session ucid, and never reset to
    // false. loadData and the bottom bar rely on it being set before they run.
    private boolean isMyselfFlag;
    private TextView groupCountView;

    private NGImageView avatarView;
    private TextView userNameView;
    private ImageView levelIcon;
    private TextView remainContributeView;
    private TextView totalContributeView;
    private TextView designationView;

    private TextView joinTimeView;
    private TextView signTimeView;
    private TextView lastDonateTimeView;
    private TextView lastGameNameView;
    private TextView lastGameTimeView;
    private TextView captionView;
    private TextView submitButton;

    private SubToolBar toolBar;
    private View submitBarLayout;
    private CustomListView groupListView;
    // Parcelable passed in the arguments. It is read only when no h5Params are given, so it is
    // null on the JSON path. onNotify rewrites its userName when a remark for the same ucid
    // changes.
    private GroupMemberInfo groupMemberInfo;
    private ScrollView scrollView;

    // The follow button is bound to the card's ucid in onCreateView and unbound in onDestroy,
    // so it lives as long as the retained contentView.
    private FollowButtonPresenter followHelper = new FollowButtonPresenter();

    // With h5Params only ucid is filled, and groupId and guildId stay 0. A groupId of 0 skips
    // loadGroupInfo, and a guildId below 1 makes loadGuildData look the guild up first.
    private long ucid;
    private long groupId;
    private long guildId;
    private int pageType = TYPE_UNKNOWN;

    // Built lazily by the menu builders and reused on later opens. select sets it back to null so
    // the next open rebuilds it from the current roles.
    private PageConfig menuData;
    // targetRoles, targetMemberInfo, selfRoles, selfMemberInfo and privilege start null and are
    // filled only through the static setters. isDataReady needs all five, while isRoleDataReady
    // needs only the two arrays and privilege.
    private int[] targetRoles;
    private GroupMemberInfo targetMemberInfo;
    private int[] selfRoles;
    private GroupMemberInfo selfMemberInfo;
    private Privilege privilege;

    // Static accessors give code outside this class read and write access to private fields and to
    // the load methods. Each setter stores its argument and returns the same value.
    public static long setGuildId(GuildBusinessCardFragment fragment, long guildId) {
        fragment.guildId = guildId;
        return guildId;
    }

    public static Privilege setPrivilege(GuildBusinessCardFragment fragment, Privilege privilege) {
        fragment.privilege = privilege;
        return privilege;
    }

    public static GroupMemberInfo setSelfMemberInfo(GuildBusinessCardFragment fragment, GroupMemberInfo info) {
        fragment.selfMemberInfo = info;
        return info;
    }

    // Runs loadData again, which switches the state view back to LOADING before asking for the
    // guild id.
    public static void doLoadData(GuildBusinessCardFragment fragment) {
        fragment.loadData();
    }

    public static int[] setSelfRoles(GuildBusinessCardFragment fragment, int[] roles) {
        fragment.selfRoles = roles;
        return roles;
    }

    public static GroupMemberInfo setTargetMemberInfo(GuildBusinessCardFragment fragment, GroupMemberInfo info) {
        fragment.targetMemberInfo = info;
        return info;
    }

    public static boolean isMyself(GuildBusinessCardFragment fragment) {
        return fragment.isMyselfFlag;
    }

    public static int[] setTargetRoles(GuildBusinessCardFragment fragment, int[] roles) {
        fragment.targetRoles = roles;
        return roles;
    }

    public static long getGroupId(GuildBusinessCardFragment fragment) {
        return fragment.groupId;
    }

    public static void doLoadGuildData(GuildBusinessCardFragment fragment) {
        fragment.loadGuildData();
    }

    public static void doLoadGroupInfo(GuildBusinessCardFragment fragment) {
        fragment.loadGroupInfo();
    }

    public static int getPageType(GuildBusinessCardFragment fragment) {
        return fragment.pageType;
    }

    // 根据双方在群内的角色生成群成员操作菜单
    public static void showGroupMemberMenu(GuildBusinessCardFragment fragment) {
        // Returns without showing anything until all five role inputs are present. A tap on the
        // menu before then does nothing.
        if (fragment.isDataReady()) {
            // The list is built only when no menu is cached. Once built, later calls skip straight
            // to show until select clears menuData.
            if (fragment.menuData == null) {
                List<MenuType> list = new ArrayList<>();
                MenuType banType = MenuType.GUILD_GROUP_MEMBER_BAN;
                // A gagedState of 1 makes every branch below offer unban in place of ban. Any
                // other value keeps ban.
                if (fragment.targetMemberInfo.gagedState == 1) {
                    banType = MenuType.GUILD_GROUP_MEMBER_UNBAN;
                }
                // When the viewer owns the group, the actions depend on the target. An admin gets
                // report, ban, remove admin and remove from group. A temporary admin also gets
                // grant admin. A plain member gets report, ban, grant temporary admin, grant admin
                // and remove from group. An owner target adds nothing here.
                if (fragment.selfMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_OWNER) {
                    if (fragment.targetMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_ADMIN) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banType);
                        list.add(MenuType.GUILD_REMOVE_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                    } else if (fragment.targetMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banType);
                        list.add(MenuType.GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_GRANT_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                    } else if (fragment.targetMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_MEMBER) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banType);
                        list.add(MenuType.GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_GRANT_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                    }
                } else if (fragment.selfMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_ADMIN) {
                    if (fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_OWNER && fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_ADMIN) {
                        if (fragment.targetMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banType);
                            list.add(MenuType.GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE);
                            list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                        } else if (fragment.targetMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_MEMBER) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banType);
                            list.add(MenuType.GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE);
                            list.add(MenuType.GUILD_REMOVE_MEMBER_FROM_GROUP);
                        }
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    }
                } else if (fragment.selfMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                    if (fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_OWNER && fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_ADMIN
                            && fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                        if (fragment.targetMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_MEMBER) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banType);
                            list.add(MenuType.GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE);
                        }
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    }
                } else if (fragment.selfMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_MEMBER) {
                    list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                }
                // The guild-level removal is appended after the group items. A 9 in selfRoles
                // always adds it. An 8 adds it only when the value_member privilege is held, the
                // target is not the group owner and the target's roles hold neither 8 nor 9. For
                // example, selfRoles {8} with targetRoles {1} and that privilege appends removal.
                if (containsRole9(fragment.selfRoles)) {
                    list.add(MenuType.GUILD_REMOVE_MEMBER);
                } else if (containsRole8(fragment.selfRoles) && fragment.privilege.hasPrivilege(fragment.getString(R.string.value_member))
                        && fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_OWNER && !containsRole8(fragment.targetRoles) && !containsRole9(fragment.targetRoles)) {
                    list.add(MenuType.GUILD_REMOVE_MEMBER);
                }
                // An empty list still yields an empty array, and the menu is still built and
                // shown.
                MenuType[] menuTypes = new MenuType[list.size()];
                list.toArray(menuTypes);
                // Uses an inner-class instance, so select acts on this fragment's ids and member
                // infos.
                MenuItemOnClickListener listener = fragment.new MenuItemOnClickListener(menuTypes);
                fragment.menuData = new PageConfig();
                fragment.menuData.typeProvider = listener;
                fragment.menuData.showDownloadManager = false;
                fragment.menuData.showGameUpgrade = false;
                fragment.menuData.showSetting = false;
                fragment.menuData.showFeedback = false;
            }
            // Shows the new or cached config each time. A cached config keeps the items built from
            // the roles of the earlier call.
            ShareHelper.getInstance().show(fragment.getActivity(), fragment.toolBar, fragment.menuData, fragment.getShareItems());
        }
    }

    // 根据双方在帮会内的角色生成成员操作菜单
    public static void showGuildMemberMenu(GuildBusinessCardFragment fragment) {
        // Same readiness gate and caching as the group menu, but the choices come from the guild
        // role arrays. The first test still uses the viewer's group roleType to detect an owner.
        if (fragment.isDataReady()) {
            if (fragment.menuData == null) {
                List<MenuType> list = new ArrayList<>();
                MenuType banType = MenuType.GUILD_GROUP_MEMBER_BAN;
                if (fragment.targetMemberInfo.gagedState == 1) {
                    banType = MenuType.GUILD_GROUP_MEMBER_UNBAN;
                }
                // For an owner viewer, the order of checks matters: a target holding 8 is matched
                // before the temporary admin test. Such a target gets report, ban and remove
                // member. A temporary admin target gets report, ban, remove temporary admin and
                // remove member. A target that is neither a member nor holds 1 gets report only.
                // Everyone else gets report, ban, grant temporary admin and remove member.
                if (fragment.selfMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_OWNER) {
                    if (containsRole8(fragment.targetRoles)) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banType);
                        list.add(MenuType.GUILD_REMOVE_MEMBER);
                    } else if (fragment.targetMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banType);
                        list.add(MenuType.GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER);
                    } else if (fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_MEMBER && !containsRole1(fragment.targetRoles)) {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        list.add(banType);
                        list.add(MenuType.GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE);
                        list.add(MenuType.GUILD_REMOVE_MEMBER);
                    }
                } else if (containsRole8(fragment.selfRoles) && fragment.privilege.hasPrivilege(fragment.getString(R.string.value_member))) {
                    if (fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_OWNER && !containsRole8(fragment.targetRoles)) {
                        if (fragment.targetMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banType);
                            list.add(MenuType.GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE);
                            list.add(MenuType.GUILD_REMOVE_MEMBER);
                        } else if (fragment.targetMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_MEMBER || containsRole1(fragment.targetRoles)) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banType);
                            list.add(MenuType.GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE);
                            list.add(MenuType.GUILD_REMOVE_MEMBER);
                        }
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    }
                } else if (fragment.selfMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                    if (fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_OWNER && !containsRole8(fragment.targetRoles)
                            && fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                        if (fragment.targetMemberInfo.roleType != GroupMemberInfo.ROLE_TYPE_MEMBER && !containsRole1(fragment.targetRoles)) {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                        } else {
                            list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                            list.add(banType);
                            list.add(MenuType.GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE);
                        }
                    } else {
                        list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                    }
                } else {
                    list.add(MenuType.GUILD_GROUP_MEMBER_REPORT);
                }
                MenuType[] menuTypes = new MenuType[list.size()];
                list.toArray(menuTypes);
                MenuItemOnClickListener listener = fragment.new MenuItemOnClickListener(menuTypes);
                fragment.menuData = new PageConfig();
                fragment.menuData.typeProvider = listener;
                fragment.menuData.showDownloadManager = false;
                fragment.menuData.showGameUpgrade = false;
                fragment.menuData.showSetting = false;
                fragment.menuData.showFeedback = false;
            }
            ShareHelper.getInstance().show(fragment.getActivity(), fragment.toolBar, fragment.menuData, fragment.getShareItems());
        }
    }

    // Performs no readiness check and builds nothing. menuData is passed as it stands, including
    // null when no builder has run.
    public static void showMoreMenu(GuildBusinessCardFragment fragment) {
        ShareHelper.getInstance().show(fragment.getActivity(), fragment.toolBar, fragment.menuData, fragment.getShareItems());
    }

    public static GroupMemberInfo getSelfMemberInfo(GuildBusinessCardFragment fragment) {
        return fragment.selfMemberInfo;
    }

    public static GroupMemberInfo getTargetMemberInfo(GuildBusinessCardFragment fragment) {
        return fragment.targetMemberInfo;
    }

    public static long getUcid(GuildBusinessCardFragment fragment) {
        return fragment.ucid;
    }

    public static void doRequestCombineData(GuildBusinessCardFragment fragment) {
        fragment.requestCombineData();
    }

    // Checks a subset of isDataReady: the member infos are not required. This matches what
    // prepareRemoveMemberMenu reads.
    public static boolean isRoleDataReady(GuildBusinessCardFragment fragment) {
        return fragment.targetRoles != null && fragment.privilege != null && fragment.selfRoles != null;
    }

    // 生成只含踢出成员的菜单，返回菜单是否有内容
    public static boolean prepareRemoveMemberMenu(GuildBusinessCardFragment fragment) {
        // Builds only when nothing is cached. If a fuller menu was built earlier, the result
        // reflects that menu's size instead. privilege, selfRoles and targetRoles are used
        // directly, so isRoleDataReady is the matching precondition.
        if (fragment.menuData == null) {
            List<MenuType> list = new ArrayList<>();
            // Removal is offered only when the value_member privilege is held and
            // GuildMenuBuilder.canDeleteMember accepts both role arrays and the target ucid.
            // Otherwise the cached menu is empty and the method returns false.
            if (fragment.privilege.hasPrivilege(fragment.app.getString(R.string.value_member))
                    && GuildMenuBuilder.canDeleteMember(fragment.selfRoles, fragment.targetRoles, fragment.ucid)) {
                list.add(MenuType.GUILD_REMOVE_MEMBER);
            }
            MenuType[] menuTypes = new MenuType[list.size()];
            list.toArray(menuTypes);
            MenuItemOnClickListener listener = fragment.new MenuItemOnClickListener(menuTypes);
            fragment.menuData = new PageConfig();
            fragment.menuData.typeProvider = listener;
            fragment.menuData.showDownloadManager = false;
            fragment.menuData.showGameUpgrade = false;
            fragment.menuData.showSetting = false;
            fragment.menuData.showFeedback = false;
        }
        return fragment.menuData.typeProvider.getTypes().length > 0;
    }

    public static SubToolBar getToolBar(GuildBusinessCardFragment fragment) {
        return fragment.toolBar;
    }

    public static ScrollView getScrollView(GuildBusinessCardFragment fragment) {
        return fragment.scrollView;
    }

    public static long getGuildId(GuildBusinessCardFragment fragment) {
        return fragment.guildId;
    }

    // contentView is kept across view recreation, so this whole block runs once per fragment
    // instance. On later calls the old views, argument values and loads are reused.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_businesscard_page, null);
            //init views
            final RelativeLayout layout = (RelativeLayout) findViewSafe(R.id.business_card_personal_info);
            // The personal info block, topic text, contribute question row and submit button all
            // route to onClick below.
            layout.setOnClickListener(this);
            avatarView = (NGImageView) findViewSafe(R.id.business_card_iv_img);
            levelIcon = (ImageView) findViewSafe(R.id.business_card_iv_level);
            userNameView = (TextView) findViewSafe(R.id.business_card_tv_user_name);
            captionView = (TextView) findViewSafe(R.id.business_card_tv_is_caption);
            designationView = (TextView) findViewSafe(R.id.business_card_tv_personal_designation);
            remainContributeView = (TextView) findViewSafe(R.id.business_card_tv_personal_remain_contribute);
            totalContributeView = (TextView) findViewSafe(R.id.business_card_tv_personal_total_contribute);
            groupCountView = (TextView) findViewSafe(R.id.tv_business_card_group_count);
            groupListView = (CustomListView) findViewSafe(R.id.business_card_group_list);
            TextView topicView = (TextView) findViewSafe(R.id.tv_business_card_user_topic);
            topicView.setOnClickListener(this);
            TextView markView = (TextView) findViewSafe(R.id.tv_business_card_user_mark);
            markView.setOnClickListener(this);
            findViewSafe(R.id.rl_contribute_question).setOnClickListener(this);

            joinTimeView = (TextView) findViewSafe(R.id.tv_join_guild_time);
            signTimeView = (TextView) findViewSafe(R.id.tv_sign_time);
            lastDonateTimeView = (TextView) findViewSafe(R.id.tv_last_time_contribute);
            lastGameNameView = (TextView) findViewSafe(R.id.tv_last_time_sign_up_game_name);
            lastGameTimeView = (TextView) findViewSafe(R.id.tv_last_time_sign_up_game);
            scrollView = (ScrollView) findViewSafe(R.id.scrollview);

            submitBarLayout = findViewSafe(R.id.rl_submit_btn);
            submitButton = (TextView) findViewSafe(R.id.btn_submit);
            submitButton.setOnClickListener(this);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            // Toolbar callbacks go to GuildCardMenuCallback, and the more button starts hidden.
            toolBar.listener = new GuildCardMenuCallback(this);
            toolBar.setTitle(app.getString(R.string.guild_business_card));
            toolBar.setMoreVisible(false);

            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            // The error click listener gives the ERROR state set in onRequestError a way to retry
            // through GuildCardClickListener.
            stateView.setErrorClickListener(new GuildCardClickListener(this));

            setStateView(stateView);

            Bundle bundle = getBundleArguments();
            // A non-empty h5Params string takes priority and supplies only ucid. For example,
            // {"ucid":123} sets ucid 123 and leaves groupId, guildId and pageType at 0 and
            // groupMemberInfo null. A parse failure is logged and leaves ucid at 0.
            String h5Params = bundle.getString("h5Params");
            if (!TextUtils.isEmpty(h5Params)) {
                try {
                    ucid = new JSONObject(h5Params).optLong("ucid", 0);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            } else {
                // Missing keys read as 0 for the ids and type, and as null for the parcelable.
                ucid = bundle.getLong("ucid");
                groupId = bundle.getLong("groupId");
                guildId = bundle.getLong("guildId");
                pageType = bundle.getInt("type", 0);
                groupMemberInfo = bundle.getParcelable("groupMemberInfo");
            }

            View followView = findViewSafe(R.id.layout_follow);
            // Must run after ucid is read so the follow button targets the right user. "gh_ghmp"
            // is passed as it stands, and stats go through AttentionStatsCallback.
            followHelper.bind(getActivity(), followView, ucid, "gh_ghmp", new AttentionStatsCallback(this));

            AccountState.getInstance().getAccountInfo();
            // The card counts as the viewer's own only when the target ucid equals the session
            // ucid.
            long accountUcid = UserSession.getUcid();
            if (ucid == accountUcid) {
                isMyselfFlag = true;
            }

            // Runs after isMyselfFlag is set because loadData reads it to decide whether to show
            // the chat button and refresh the follow status.
            loadData();

            // 如果是自己的名片,则不显示底部的submit button
            if (isMyselfFlag) {
                // On the viewer's own card there is no chat button, and neither role data nor
                // group info is requested. Neither management menu can then pass its readiness
                // check from this path.
                submitBarLayout.setVisibility(View.GONE);
            } else {
                // For someone else's card, role data is requested. Group member info is added only
                // when a positive groupId came in the arguments.
                loadGuildData();
                if (groupId > 0) {
                    loadGroupInfo();
                }
            }

            // Own cards show "my" topic text and the mark list. Other users' cards show "other"
            // topic text and hide the mark entry.
            topicView.setText(isMyselfFlag ? R.string.my_topic_list : R.string.other_topic_list);
            if (isMyselfFlag) {
                markView.setText(R.string.my_mark_list);
            } else {
                markView.setVisibility(View.GONE);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadGroupInfo() {
        // Asks for the target's membership in groupId. The result is handled by
        // GuildMemberInfoRequestCallback, not by onRequestFinished here.
        GameRequestManager.getInstance().send(ApiRequestFactory.createGroupUserRequest(groupId, ucid), new GuildMemberInfoRequestCallback(this));
    }


    @Override
    public void onClick(View v) {
        // Computed before the switch, but only the chat button case uses it, as the fourth stat
        // field.
        final String followStatus = FollowButtonPresenter.getStatName(followHelper.followStatus);
        switch (v.getId()) {
            case R.id.business_card_personal_info:
                // 统计自己个人卡片信息的点击
                if (isMyselfFlag) {
                    StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_gh_ghmp");
                }
                // Opens the target's home page for every tap on the info block. Only the viewer's
                // own card also records a stat event first.
                ActivityRouter.openHomePage(ucid, 18, null, null);
                break;
            case R.id.rl_contribute_question:
                // Opens the donation description page in the "browser" tab.
                AppUtils.switchToTabWithParams("browser", -1, "/guild/home/donateDesc.html", null);
                break;
            case R.id.btn_submit:
                // Starts a single chat with the target ucid and records the follow status with the
                // stat.
                StatManager.getInstance().recordEventFull("btn_chat", "gh_ghmp", String.valueOf(ucid), followStatus);
                long targetId = ucid;
                final Bundle args = new Bundle();
                args.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
                args.putLong("extra_args_target_id", targetId);
                args.putString("extra_args_stat_refer", "imghmp_all");
                FrameworkFacade.getInstance().getEnvironment().startFragment(ChatFragment.class.getName(), args, false, 2);
                break;
            default:
                break;
        }
    }


    // Linear scan that stops at the first 9. An empty array returns false, and a null array throws
    // NullPointerException on length.
    private static boolean containsRole9(int[] roleTypes) {
        boolean isRole9 = false;
        for (int i = 0; i < roleTypes.length; i++) {
            if (roleTypes[i] == 9) {
                isRole9 = true;
                break;
            }
        }
        return isRole9;
    }

    // Same scan for the value 8, returning false for an empty array.
    private static boolean containsRole8(int[] roleTypes) {
        boolean isRole8 = false;
        for (int i = 0; i < roleTypes.length; i++) {
            if (roleTypes[i] == 8) {
                isRole8 = true;
                break;
            }
        }
        return isRole8;
    }

    // Same scan for the value 1. The card rendering code uses GuildMenuBuilder.containsAny for the
    // same test on guildMemberInfo.roleTypes.
    private static boolean containsRole1(int[] roleTypes) {
        boolean isRole1 = false;
        for (int i = 0; i < roleTypes.length; i++) {
            if (roleTypes[i] == 1) {
                isRole1 = true;
                break;
            }
        }
        return isRole1;
    }

    // All five inputs must be non-null before either menu builder dereferences them.
    private boolean isDataReady() {
        return this.selfMemberInfo != null
                && this.targetRoles != null
                && this.privilege != null
                && this.selfRoles != null
                && this.targetMemberInfo != null;
    }

    // Shows LOADING and asks GuildInfoManager for the guild id, whose answer goes to
    // GuildSelectRequestCallback. It needs the views created in onCreateView, since it touches
    // submitBarLayout and submitButton for other users' cards.
    private void loadData() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GuildInfoManager.getInstance().getGuildId(new GuildSelectRequestCallback(this));
        if (!isMyselfFlag) {
            submitBarLayout.setVisibility(View.VISIBLE);
            submitButton.setText(R.string.sent_msg);
            followHelper.refreshStatus();
        }
    }

    // A guildId of 0 or below, as happens on the h5Params path, is looked up first through
    // GuildSelectedCallback. Otherwise the combined role request goes out at once.
    private void loadGuildData() {
        if (guildId < 1L) {
            GuildInfoManager.getInstance().getGuildId(new GuildSelectedCallback(this));
        } else {
            requestCombineData();
        }
    }

    // Sends request type 50059 to "/combine" with both caches off, so roles and privilege are
    // fetched fresh each time. groupId is sent even when it is 0. The reply goes to
    // GuildCardRoleRequestCallback.
    private void requestCombineData() {
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(50059);
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("ucid", ucid);
        request.put("groupId", groupId);
        requestManager.send(request, new GuildCardRoleRequestCallback(this));
    }


    @Override
    public void onRequestFinished(final Request request, final Bundle bundle) {
        final int reqType = request.getRequestType();
        switch (reqType) {
            case 50057:
                // The result is dropped if the fragment is no longer added or has no activity. In
                // that case the views are left as they were.
                if (isAdded()) {
                    updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    // The class loader must be set before reading the parcelables, or
                    // BusinessCardInfo could not be unmarshalled from the bundle.
                    bundle.setClassLoader(BusinessCardInfo.class.getClassLoader());
                    if (getActivity() != null) {
                        boolean notInGuild = bundle.getBoolean("bundle_member_is_not_in_guild");
                        // A member no longer in the guild gets a dialog with no cancel: "back"
                        // goes to BusinessCardBackCallback and the right button to
                        // BusinessCardConfirmCallback. The card is still filled below from
                        // whatever info came back.
                        if (notInGuild) {
                            new MessageDialog.Builder(getActivity())
                                    .setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_tips))
                                    .setContent(BrivoViaClientApplication.getInstance().getString(R.string.member_is_not_in_guild_tips))
                                    .disableCancel()
                                    .setCloseVisible(false)
                                    .enableRightButton()
                                    .setLeftButtonText(BrivoViaClientApplication.getInstance().getString(R.string.back))
                                    .setLeftButtonConfirm(new BusinessCardBackCallback(this))
                                    .setRightButtonText(app.getString(R.string.go_user_center_txt))
                                    .setRightButtonAction(new BusinessCardConfirmCallback(this))
                                    .setCloseListener(new BusinessCardBackCallback(this))
                                    .create()
                                    .show();
                        }

                        businessCardInfo = bundle.getParcelable("bundle_business_card_info");
                        if (businessCardInfo != null) {
                            guildMemberInfo = businessCardInfo.guildMemberInfo;
                            if (guildMemberInfo != null) {
                                avatarView.setImageUrlWithStyle(guildMemberInfo.logoUrl, R.drawable.default_icon_9u);
                                userNameView.setText(guildMemberInfo.userName);
                                PersonalLevelIconHelper.setPersonalLevelIcon(levelIcon, guildMemberInfo.level);

                                /**
                                 * 设置个人成员信息
                                 */
                                if (guildMemberInfo.titles != null
                                        && guildMemberInfo.titles.length > 0
                                        && !GuildMenuBuilder.containsAny(guildMemberInfo.roleTypes, new int[]{1})) {
                                    captionView.setText(guildMemberInfo.titles[0]);
                                    captionView.setVisibility(View.VISIBLE);
                                } else {
                                    captionView.setVisibility(View.GONE);
                                }
                                // An empty designation hides its row. A non-empty one is inserted
                                // into the designation_with_colon format string.
                                if (StringUtil.isEmpty(guildMemberInfo.designation)) {
                                    designationView.setVisibility(View.GONE);
                                } else {
                                    designationView.setVisibility(View.VISIBLE);
                                    designationView.setText(String.format(app.getString(R.string.designation_with_colon), guildMemberInfo.designation));
                                }
                                // Contribution numbers are shown as plain decimal strings, for
                                // example 1500 becomes "1500".
                                remainContributeView.setText(guildMemberInfo.remainContribution + "");
                                totalContributeView.setText(guildMemberInfo.contribution + "");

                                // Join time is always formatted, even when 0. The other three
                                // times show the no_recode text when they are 0 and a "yyyy.MM.dd"
                                // date otherwise.
                                joinTimeView.setText(DateFormats.formatWithPattern(guildMemberInfo.joinTime, "yyyy.MM.dd"));
                                if (guildMemberInfo.lastSignTime != 0) {
                                    signTimeView.setText(DateFormats.formatWithPattern(guildMemberInfo.lastSignTime, "yyyy.MM.dd"));
                                } else {
                                    signTimeView.setText(app.getString(R.string.no_recode));
                                }

                                if (guildMemberInfo.lastDonateTime != 0) {
                                    lastDonateTimeView.setText(DateFormats.formatWithPattern(guildMemberInfo.lastDonateTime, "yyyy.MM.dd"));
                                } else {
                                    lastDonateTimeView.setText(app.getString(R.string.no_recode));
                                }

                                lastGameNameView.setText(guildMemberInfo.lastOpenGameName);
                                if (guildMemberInfo.lastOpenGameTime != 0) {
                                    lastGameTimeView.setText(DateFormats.formatWithPattern(guildMemberInfo.lastOpenGameTime, "yyyy.MM.dd"));
                                } else {
                                    lastGameTimeView.setText(app.getString(R.string.no_recode));
                                }

                                // Enables the copy menu on the name, caption and designation after
                                // their text is set.
                                CopyMenuHelper.setupTextMenu(userNameView);
                                CopyMenuHelper.setupTextMenu(captionView);
                                CopyMenuHelper.setupTextMenu(designationView);
                            }
                        }

                        // The header shows the group count, for example three groups give
                        // "我的军团(3)" on the viewer's own card and "TA的军团(3)" on others. A null list
                        // leaves the header, adapter and click listener untouched.
                        if (businessCardInfo != null) {
                            List<GuildGroupInfo> groupList = businessCardInfo.joinedList;
                            if (groupList != null) {
                                if (isMyselfFlag) {
                                    groupCountView.setText("我的军团(" + groupList.size() + ")");
                                } else {
                                    groupCountView.setText("TA的军团(" + groupList.size() + ")");
                                }

                                joinedGroupAdapter = new GuildCardGroupAdapter(getActivity(), groupList);
                                groupListView.setAdapter(joinedGroupAdapter);
                                CustomListView.noOp();
                                groupListView.setOnItemClickListener(this);
                                // Posting defers ListScrollCallback to a later main-loop pass,
                                // after the new adapter has been attached.
                                scrollView.post(new ListScrollCallback(this));
                            }
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onRequestError(final Request request, final Bundle bundle, final int errorCode, final int subCode, final String msg) {
        final int reqType = request.getRequestType();
        switch (reqType) {
            case 50057:
                updateStateView(NGStateView.ViewState.ERROR, null, 0);

                break;

            default:
                break;
        }
    }

    @Override
    public void onNotify(Notification notification) {
        final String event = notification.mId;
        if ("im_user_info_edit".equals(event)) {
            final Bundle bundle = notification.mBundleData;
            UserEditInfo userInfo = bundle.getParcelable("bundle_user_edit_info");
            if (userInfo != null) {
                avatarView.setImageUrlWithStyle(userInfo.thumbnailsUrl, R.drawable.default_icon_9u);
                userNameView.setText(userInfo.userName);
            }
            notifyMemberInfoChanged();
        } else if ("base_biz_user_remark_changed".equals(event)) {
            // 好友备注变更，同步
            final Bundle bundle = notification.mBundleData;
            // A remark change applies only when groupMemberInfo exists and its ucid matches. A
            // non-empty remark wins over the nick name: remark "" with nick "Ann" shows "Ann".
            long targetUcid = bundle.getLong("targetUcid", 0);
            if (this.groupMemberInfo != null && targetUcid == this.groupMemberInfo.ucid) {
                final String remark = bundle.getString("remark");
                final String nickName = bundle.getString("nick_name");
                this.groupMemberInfo.userName = !TextUtils.isEmpty(remark) ? remark : nickName;
                this.userNameView.setText(this.groupMemberInfo.userName);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and releases the follow button together with the fragment,
        // not with its view.
        followHelper.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 两边数据不一致时通知成员信息变更
        if (groupMemberInfo != null && guildMemberInfo != null) {
            String levelTitle = null;
            if (guildMemberInfo.titles != null && guildMemberInfo.titles.length > 0) {
                levelTitle = guildMemberInfo.titles[0];
            }
            if (!TextUtils.equals(groupMemberInfo.userName, guildMemberInfo.userName)
                    || !TextUtils.equals(groupMemberInfo.logoUrl, guildMemberInfo.logoUrl)
                    || !TextUtils.equals(groupMemberInfo.guildLevelName, guildMemberInfo.levelTitle)
                    || !TextUtils.equals(groupMemberInfo.levelName, levelTitle)
                    || !TextUtils.equals(groupMemberInfo.levelName, guildMemberInfo.designation)
                    || !TextUtils.equals(groupMemberInfo.levelName, guildMemberInfo.levelTitle)) {
                notifyMemberInfoChanged();
            }
        }
    }

    // Sends the target ucid and groupId, which may be 0, under
    // "im_group_member_info_changed_by_ids". Profile edits, successful role changes and
    // onDestroyView all call it.
    protected final void notifyMemberInfoChanged() {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        bundle.putLong("groupId", groupId);
        sendNotification("im_group_member_info_changed_by_ids", bundle);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GuildGroupInfo groupInfo = joinedGroupAdapter.getGroup(position);
        long mGuildId = guildId;
        long groupId = groupInfo.groupId;
        int type = groupInfo.type;
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        bundle.putInt("type", type);
        bundle.putLong("guildId", mGuildId);
        startFragment(GroupInfoSimpleFragment.class, bundle);
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }


    // Holds the fixed action list shown in the menu and carries out the chosen action against the
    // enclosing fragment's fields.
    final class MenuItemOnClickListener implements ItemProvider {
        private MenuType[] menuItems;

        public MenuItemOnClickListener(final MenuType[] menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public final MenuType[] getTypes() {
            return menuItems;
        }

        @Override
        public final void select(final MenuType type) {
            Bundle args;
            switch (type) {
                case GUILD_GROUP_MEMBER_REPORT:
                    Bundle bundle = new Bundle();
                    bundle.putInt("complain_type", 1);
                    bundle.putInt("reportType", 1);
                    bundle.putString("targetId", String.valueOf(ucid));
                    // The report scene is chosen in order. commentId and extParam both non-empty
                    // gives scene 8 with the comment id. Otherwise a non-empty topicId gives scene
                    // 7, for example topicId "55". Otherwise the group scene 3 uses groupId, which
                    // may be 0.
                    if (null != getBundleArguments()
                            && !TextUtils.isEmpty(getBundleArguments().getString("commentId"))
                            && !TextUtils.isEmpty(getBundleArguments().getString("extParam"))) {
                        bundle.putInt("sceneType", 8);
                        bundle.putString("extParam", getBundleArguments().getString("extParam"));
                        bundle.putString("sceneObjectId", getBundleArguments().getString("commentId"));
                    } else if (null != getBundleArguments()
                            && !TextUtils.isEmpty(getBundleArguments().getString("topicId"))) {
                        bundle.putInt("sceneType", 7);
                        bundle.putString("sceneObjectId", getBundleArguments().getString("topicId"));
                    } else {
                        bundle.putString("sceneObjectId", String.valueOf(groupId));
                        bundle.putInt("sceneType", 3);
                    }
                    FrameworkFacade.getInstance().getEnvironment().startFragment(ComplainFragment.class.getName(), bundle);
                    break;
                case GUILD_GROUP_MEMBER_BAN:
                    if (pageType == TYPE_GROUP)
                        StatManager.getInstance().recordStatKey("btn_imtalkable`imghmp_gd`jtq`y");
                    else if (pageType == TYPE_GUILD)
                        StatManager.getInstance().recordStatKey("btn_imtalkable`imghmp_gd`ghq`y");
                    // The duration dialog opens only after card info has loaded, because its title
                    // is the member's user name. The stat key above is recorded either way.
                    if (businessCardInfo != null && businessCardInfo.guildMemberInfo != null) {
                        String userNameBanned = businessCardInfo.guildMemberInfo.userName;
                        showBanDurationDialog(userNameBanned);
                    }
                    break;
                case GUILD_GROUP_MEMBER_UNBAN:
                    if (pageType == TYPE_GROUP)
                        StatManager.getInstance().recordStatKey("btn_imtalkable`imghmp_gd`jtq`n");
                    else if (pageType == TYPE_GUILD)
                        StatManager.getInstance().recordStatKey("btn_imtalkable`imghmp_gd`ghq`n");
                    args = new Bundle();
                    args.putString("generic_url", "/api/guild.group.member.cancelGaged");
                    args.putLong("group_id", groupId);
                    args.putLong("ucid", ucid);
                    args.putLong("guildId", guildId);
                    args.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", args, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            // Only the cached gagedState changes. It matters when a menu is
                            // rebuilt, where 0 brings back the ban entry.
                            boolean success = resultData.getBoolean("result");
                            if (success) {
                                targetMemberInfo.gagedState = 0;
                            }
                        }
                    });
                    break;
                case GUILD_GRANT_ADMIN_PRIVILEGE:
                    args = new Bundle();
                    args.putString("generic_url", "/api/guild.group.member.setAdmin");
                    args.putLong("group_id", groupId);
                    args.putLong("ucid", ucid);
                    args.putLong("guildId", guildId);
                    args.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", args, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            boolean success = resultData.getBoolean("result");
                            if (success) {
                                // Granting or removing full admin also sends
                                // "group_member_list_changed". The temporary admin cases below
                                // only send the member-info change.
                                targetMemberInfo.roleType = GroupMemberInfo.ROLE_TYPE_ADMIN;
                                sendNotification("group_member_list_changed", Bundle.EMPTY);
                                notifyMemberInfoChanged();
                            }
                        }
                    });
                    break;
                case GUILD_REMOVE_ADMIN_PRIVILEGE:
                    args = new Bundle();
                    args.putString("generic_url", "/api/guild.group.member.cancelAdmin");
                    args.putLong("group_id", groupId);
                    args.putLong("ucid", ucid);
                    args.putLong("guildId", guildId);
                    args.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", args, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            boolean success = resultData.getBoolean("result");
                            if (success) {
                                targetMemberInfo.roleType = GroupMemberInfo.ROLE_TYPE_MEMBER;
                                sendNotification("group_member_list_changed", Bundle.EMPTY);
                                notifyMemberInfoChanged();
                            }
                        }
                    });
                    break;
                case GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE:
                    if (pageType == TYPE_GROUP)
                        StatManager.getInstance().recordStatKey("btn_imtmpmngr`imghmp_gd`jtq`y");
                    else if (pageType == TYPE_GUILD)
                        StatManager.getInstance().recordStatKey("btn_imtmpmngr`imghmp_gd`ghq`y");
                    args = new Bundle();
                    args.putString("generic_url", "/api/guild.group.member.setTempAdmin");
                    args.putLong("group_id", groupId);
                    args.putLong("ucid", ucid);
                    args.putLong("guildId", guildId);
                    args.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", args, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            boolean success = resultData.getBoolean("result");
                            if (success) {
                                targetMemberInfo.roleType = GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN;
                                notifyMemberInfoChanged();
                            }
                        }
                    });
                    break;
                case GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE:
                    if (pageType == TYPE_GROUP)
                        StatManager.getInstance().recordStatKey("btn_imtmpmngr`imghmp_gd`jtq`n");
                    else if (pageType == TYPE_GUILD)
                        StatManager.getInstance().recordStatKey("btn_imtmpmngr`imghmp_gd`ghq`n");
                    args = new Bundle();
                    args.putString("generic_url", "/api/guild.group.member.cancelTempAdmin");
                    args.putLong("group_id", groupId);
                    args.putLong("ucid", ucid);
                    args.putLong("guildId", guildId);
                    args.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", args, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            boolean success = resultData.getBoolean("result");
                            if (success) {
                                targetMemberInfo.roleType = GroupMemberInfo.ROLE_TYPE_MEMBER;
                                notifyMemberInfoChanged();
                            }
                        }
                    });
                    break;
                case GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
                    if (pageType == TYPE_GROUP)
                        StatManager.getInstance().recordStatKey("btn_imtmpmngr`imghmp_gd`jtq`c");
                    else if (pageType == TYPE_GUILD)
                        StatManager.getInstance().recordStatKey("btn_imtmpmngr`imghmp_gd`ghq`c");
                    args = new Bundle();
                    args.putString("generic_url", "/api/guild.group.member.transferTempAdmin");
                    args.putLong("group_id", groupId);
                    args.putLong("ucid", ucid);
                    args.putLong("guildId", guildId);
                    args.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", args, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            boolean success = resultData.getBoolean("result");
                            if (success) {
                                // A handover swaps roles locally: the target becomes temporary
                                // admin and the viewer falls back to member. The next rebuilt menu
                                // then uses the viewer's new role.
                                targetMemberInfo.roleType = GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN;
                                selfMemberInfo.roleType = GroupMemberInfo.ROLE_TYPE_MEMBER;
                                notifyMemberInfoChanged();
                            }
                        }
                    });
                    break;
                case GUILD_REMOVE_MEMBER_FROM_GROUP:
                    args = new Bundle();
                    args.putString("generic_url", "/api/guild.group.member.delete");
                    args.putLong("group_id", groupId);
                    args.putLong("ucid", ucid);
                    args.putLong("guildId", guildId);
                    args.putBoolean("show_toast_success", true);
                    sendMessageForResult("im_group_guild_group_member_manage", args, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            boolean success = resultData.getBoolean("result");
                            if (success) {
                                // After a successful removal from the group, the member list is
                                // told to refresh and the card closes if it is in the foreground.
                                targetMemberInfo.roleType = GroupMemberInfo.ROLE_NOT_JOINED;
                                sendNotification("group_member_list_changed", Bundle.EMPTY);
                                popIfForeground();
                            }
                        }
                    });
                    break;
                case GUILD_REMOVE_MEMBER:
                    // Opens a checkbox confirmation whose result goes to
                    // ExpelMemberConfirmCallback with the target ucid. The stat event is recorded
                    // only when the dialog is actually shown.
                    if (businessCardInfo != null && businessCardInfo.guildMemberInfo != null) {
                        String title = app.getString(R.string.delete_guild_member_title);
                        String message = app.getString(R.string.delete_guild_member_message, businessCardInfo.guildMemberInfo.userName);
                        String checkboxMsg = app.getString(R.string.delete_guild_member_checkbox);
                        String btnMsg = app.getString(R.string.del_member_confirm);
                        new DialogManager().showConfirmWithCheckBox(getActivity(), new ExpelMemberConfirmCallback(GuildBusinessCardFragment.this, ucid), title, message, checkboxMsg, btnMsg);
                        StatManager.getInstance().recordEvent(
                                "btn_expelguildmber", "ghmp_td", String.valueOf(guildId));
                    }
                    break;
                default:
                    break;
            }
            // Runs for every choice, before any asynchronous result arrives. A menu opened before
            // the result comes back is rebuilt from the old roles.
            menuData = null;
        }
    }


    // Lists the durations from the ban_group_member_time_limit array under the member's name, with
    // no right button and no left button. Taps go to BanMemberDurationClickListener, which is
    // handed the dialog and is attached only after show.
    private void showBanDurationDialog(final String targetUserName) {
        MessageDialog.Builder builder = new MessageDialog.Builder(GuildBusinessCardFragment.this.getActivity());
        View customView = LayoutInflater.from(GuildBusinessCardFragment.this.getActivity()).inflate(R.layout.im_dialog_listv_view, null);
        ListView listView = (ListView) customView.findViewById(R.id.list_view);
        final String[] timeArray = getResources().getStringArray(R.array.ban_group_member_time_limit);
        listView.setAdapter(new ArrayAdapter(GuildBusinessCardFragment.this.getActivity(), R.layout.im_dialog_text_view, timeArray));
        Dialog dialog = builder.setContentView(customView).setTitle(targetUserName).setRightButtonVisible(false).clearLeftButton().create();
        dialog.show();
        listView.setOnItemClickListener(new BanMemberDurationClickListener(this, dialog));
    }


}
