/*
 * Shows one group member's profile and the moderation actions the current user may take on them.
 * onCreateView builds the page once and reads the group id, member ucid, group type and a
 * caller-supplied record from the arguments. It then sends a group-user request whose callback is
 * handed this fragment. The static getters and setters expose the private views and member records
 * to helpers that are constructed with this fragment, such as the request callback and the click
 * and dialog listeners. showMoreIcon needs both selfInfo and memberInfo before it builds a
 * role-dependent overflow menu. Selecting an item in MemberMenuAction runs the action, updates the
 * cached records on success, broadcasts change notifications and clears the cached menu.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.info.model.pojo.UserEditInfo;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ActivityRouter;
import unnamed.BanDurationClickListener;
import unnamed.ChatConstants;
import unnamed.DeleteMemberAction;
import unnamed.FollowButtonPresenter;
import unnamed.GameRequestManager;
import unnamed.GroupMemberInfoRequestCallback;
import unnamed.ApiRequestFactory;
import unnamed.ItemProvider;
import unnamed.MemberAttentionListener;
import unnamed.MemberInfoClickListener;
import unnamed.MenuType;
import unnamed.MessageDialog;
import unnamed.PageConfig;
import unnamed.QuitGroupAction;
import unnamed.ShareHelper;
import unnamed.StatManager;
import unnamed.UserSession;

/**
 * Subscribes the fragment to these three notification ids, and onNotify matches each one by the
 * same string.
 */
@RegisterNotifications({
    "im_group_quit_group_success",
    "im_user_info_edit",
    "base_biz_user_remark_changed"
    })
public class GroupMemberInfoFragment extends IMFragmentWrapper implements View.OnClickListener {

    // Built lazily by showMoreIcon and reset to null after every menu selection, so the item list
    // is recomputed from the current roles and ban state.
    private PageConfig menuParams;
    // These row containers are only looked up here; the static getters let outside helpers show,
    // hide or fill them.
    private View memberLayout;
    private View levelLayout;
    private View joinTimeLayout;

    private NGImageView logoView;
    private TextView nameView;
    private TextView basicInfoView;
    private TextView nicknameView;
    private TextView levelView;
    private TextView joinTimeView;
    private TextView actionButton;
    // groupId and ucid are read from the arguments in loadMemberInfo. ucid is the member whose
    // profile is shown, and every menu action targets it.
    private long groupId;
    private long ucid;
    // Passed to BaseGroupInfo.isSupportedGroupType to decide whether moderation items are offered
    // at all. It defaults to 0 when the argument is missing.
    private int groupType;
    // The shown member as currently known. It starts null, and within this class it is set only
    // through setTargetInfo. The click handlers check it for null, and the menu relies on it being
    // set.
    private GroupMemberInfo memberInfo;
    // The record supplied by the caller in the arguments. notifyInfoChanged compares it with
    // memberInfo through equals to decide whether to broadcast.
    private GroupMemberInfo initialInfo;
    // The current user's own membership record. Its roleType selects the menu items, and a
    // temporary-admin transfer changes it.
    private GroupMemberInfo selfInfo;

    // Created with the fragment, so it outlives view rebuilds; it is bound in onCreateView and
    // unbound in onDestroy.
    private FollowButtonPresenter statsHelper = new FollowButtonPresenter();
    
    // Does the real work only on the first call. When contentView is retained, the view lookups,
    // click wiring, load request and follow binding are all skipped, and the superclass simply
    // returns the existing tree.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_member_info, container, false);
            
            initHeaderBar(R.id.layout_header_bar, getString(R.string.group_member_info));
            
            // Registering the state view with the base class lets updateStateView calls, such as
            // the LOADING one in loadMemberInfo, switch this view between states.
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new MemberInfoClickListener(this));
            setStateView(stateView);
            
            memberLayout = findViewSafe(R.id.layout_member_nickname);
            levelLayout = findViewSafe(R.id.layout_member_level);
            joinTimeLayout = findViewSafe(R.id.layout_member_join_time);
            logoView = (NGImageView) findViewSafe(R.id.iv_member_logo);
            nameView = (TextView) findViewSafe(R.id.tv_member_name);
            basicInfoView = (TextView) findViewSafe(R.id.tv_member_basic_info);
            nicknameView = (TextView) findViewSafe(R.id.tv_member_nickname);
            levelView = (TextView) findViewSafe(R.id.tv_member_level);
            joinTimeView = (TextView) findViewSafe(R.id.tv_member_join_time);
            
            // Clicking the whole header row opens the member's home page, and the action button
            // opens a chat. Both go through onClick.
            findViewSafe(R.id.layout_group_member).setOnClickListener(this);
            actionButton = (TextView) findViewSafe(R.id.btn_add_as_friend_or_send_message);
            actionButton.setOnClickListener(this);
            
            // Must run before the bind below, because this call is what reads ucid from the
            // arguments. Binding first would pass the default ucid of 0.
            loadMemberInfo();
            
            View statsView = findViewSafe(R.id.layout_follow);
            // "imqmp_all" is the stat refer string used across this page. The listener gets this
            // fragment so it can react to follow changes.
            statsHelper.bind(getActivity(), statsView, ucid, "imqmp_all", new MemberAttentionListener(this));
            statsHelper.refreshStatus();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreateView, which runs once with the retained contentView.
        statsHelper.unbind();
    }

    /**
     * 加载群成员信息 
     */
    private void loadMemberInfo() {
        // Arguments are re-read on every call, including calls made through reloadMemberInfo.
        // Bundle.getLong returns 0 for a missing groupId or ucid, and the type defaults to 0.
        Bundle args = getBundleArguments();
        groupId = args.getLong("groupId");
        ucid = args.getLong("ucid");
        groupType = args.getInt("type", 0);
        initialInfo = args.getParcelable("groupMemberInfo");

        // The loading state is shown before the request goes out. The response is handled by
        // GroupMemberInfoRequestCallback, which receives this fragment.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupUserRequest(groupId, ucid), new GroupMemberInfoRequestCallback(this));
    }

    // If either member record is still null when the header becomes ready, this call shows no
    // menu.
    @Override
    public final void onHeaderReady() {
        showMoreIcon();
    }

    // Picks the menu items from the pair (selfInfo.roleType, memberInfo.roleType) and caches them
    // in menuParams. It then asks ShareHelper to show them anchored on the header. For example, an
    // owner viewing an unbanned plain member gets report, ban, grant temporary admin, grant admin
    // and remove.
    private void showMoreIcon() {
        if (selfInfo != null && memberInfo != null) {
            // The stat is recorded whenever both records are present, even if the header view
            // turns out to be null below.
            StatManager.getInstance().recordStatKey("btn_more`imqmp_all``");
            // 创建菜单数据
            if (menuParams == null) {
            	MenuType[] menuTypes = null;
            	// An unsupported group type offers only reporting, whatever either role is.
            	if (!BaseGroupInfo.isSupportedGroupType(groupType)) {
            		menuTypes = new MenuType[] {
                            MenuType.GROUP_MEMBER_REPORT
                    };
                } else {
                	// 自己是自己
                	if (selfInfo.ucid == memberInfo.ucid) {
                		menuTypes = new MenuType[] {
                      	      MenuType.QUIT_GROUP
                      	    };
                	}
                	else {
                		// gagedState 1 swaps the item to unban, and a successful unban resets it
                		// to 0. Any other value offers ban.
                		MenuType banOrUnban = MenuType.GROUP_MEMBER_BAN;
                		if (memberInfo.gagedState == 1) {
                			banOrUnban = MenuType.GROUP_MEMBER_UNBAN;
                		}
                		// 自己是群主
                		if (selfInfo.roleType == GroupMemberInfo.ROLE_TYPE_OWNER) {
                			// 干掉管理员
                        	if (memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_ADMIN) {
                        		menuTypes = new MenuType[] {
                        				MenuType.GROUP_MEMBER_REPORT,
                        				banOrUnban,
                        				MenuType.REVOKE_ADMIN_PRIVILEGE,
                        				MenuType.REMOVE_MEMBER_FROM_GROUP
                        		};
                        	}
                        	// 干掉临时管理员
                        	else if (memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                        		menuTypes = new MenuType[] {
                        				MenuType.GROUP_MEMBER_REPORT,
                        				banOrUnban,
                        				MenuType.REVOKE_TEMPORARY_ADMIN_PRIVILEGE,
                        				MenuType.GRANT_ADMIN_PRIVILEGE,
                        				MenuType.REMOVE_MEMBER_FROM_GROUP
                        		};
                        	}
                        	else if (memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_MEMBER) {
                        		menuTypes = new MenuType[] {
                        				MenuType.GROUP_MEMBER_REPORT,
                        				banOrUnban,
                        				MenuType.GRANT_TEMPORARY_ADMIN_PRIVILEGE,
                        				MenuType.GRANT_ADMIN_PRIVILEGE,
                        				MenuType.REMOVE_MEMBER_FROM_GROUP
                        		};
                        	}
                		}
                		// 自己是管理员
                		else if (selfInfo.roleType == GroupMemberInfo.ROLE_TYPE_ADMIN) {
                			// 干掉群主或者管理员，屁都没有
                        	if (memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_OWNER 
                        			|| memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_ADMIN) {
                        		menuTypes = new MenuType[] {
                        				MenuType.GROUP_MEMBER_REPORT
                        		};
                        	}
                        	// 干掉临时管理员
                        	else if (memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                        		menuTypes = new MenuType[] {
                        				MenuType.GROUP_MEMBER_REPORT,
                        				banOrUnban,
                        				MenuType.REVOKE_TEMPORARY_ADMIN_PRIVILEGE,
                        				MenuType.REMOVE_MEMBER_FROM_GROUP
                        		};
                        	}
                        	else if (memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_MEMBER) {
                        		menuTypes = new MenuType[] {
                        				MenuType.GROUP_MEMBER_REPORT,
                        				banOrUnban,
                        				MenuType.GRANT_TEMPORARY_ADMIN_PRIVILEGE,
                        				MenuType.REMOVE_MEMBER_FROM_GROUP
                        		};
                        	}
                		}
                		// 自己是临时管理员
                		else if (selfInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                			// 干掉群主或者管理员，或者临时管理员，屁都没有
                        	if (memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_OWNER 
                        			|| memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_ADMIN
                        			|| memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                        		menuTypes = new MenuType[] {
                        				MenuType.GROUP_MEMBER_REPORT
                        		};
                        	}
                        	// 干掉普通成员
                        	else if (memberInfo.roleType == GroupMemberInfo.ROLE_TYPE_MEMBER) {
                        		menuTypes = new MenuType[] {
                        				MenuType.GROUP_MEMBER_REPORT,
                        				banOrUnban,
                        				MenuType.TRANSFER_TEMPORARY_ADMIN_PRIVILEGE
                        		};
                        	}
                		}
                		// 自己是普通成员，目前不能干掉别人
                		else if (selfInfo.roleType == GroupMemberInfo.ROLE_TYPE_MEMBER) {
                			menuTypes = new MenuType[] {
                    				MenuType.GROUP_MEMBER_REPORT
                    		};
                		}
                	}
                }
            	
                // menuTypes is passed as is. It stays null when no role branch above matched, for
                // example an owner viewing another owner.
                ItemProvider provider = new MemberMenuAction(menuTypes);

                // Turns off the download manager, game upgrade, setting and feedback entries of
                // the shared menu.
                menuParams = new PageConfig();
                menuParams.typeProvider = provider;
                menuParams.showDownloadManager = false;
                menuParams.showGameUpgrade = false;
                menuParams.showSetting = false;
                menuParams.showFeedback = false;
            }

            // When the header view is null nothing is shown, but menuParams stays cached for the
            // next call.
            View headerView = getHeaderView();

            if (headerView != null) {
                ShareHelper.getInstance().show(getActivity(), headerView, menuParams, getShareItems());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_as_friend_or_send_message:
                // Ignores the click until the member record has been loaded.
                if (memberInfo != null) {
                    StatManager.getInstance().recordStatKey("btn_chat`imqmp_all``");
                    // The current follow status from the presenter is recorded together with the
                    // chat click.
                    StatManager.getInstance().recordEventFull("btn_chat", "im_ptqmp", String.valueOf(ucid), FollowButtonPresenter.getStatName(statsHelper.followStatus));
                    long chatTargetId;
                    // The chat target is taken from the loaded record, not from the ucid argument.
                    chatTargetId = memberInfo.ucid;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
                    bundle.putLong("extra_args_target_id", chatTargetId);
                    bundle.putString("extra_args_stat_refer", "imqmp_all");

                    startFragment(ChatFragment.class, bundle, false, 2);
                }
                break;
            case R.id.layout_group_member:
                if (memberInfo != null) {
                    AccountState.getInstance().getAccountInfo();
                    // Compares the argument ucid with the logged-in user only to pick which stats
                    // to record. The navigation below is the same in both cases.
                    if (ucid == UserSession.getUcid()) {
                        // 前往我的首页
                        StatManager.getInstance().recordEvent("detail_myhome", "imqmp_all");
                        StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_im_ptqmp");
                    } else {
                        // 前往他的首页
                        StatManager.getInstance().recordEvent("detail_homepage", "imqmp_all", String.valueOf(ucid));
                        StatManager.getInstance().recordEventFull("detail_homepage", "tdzy_all_im_ptqmp", String.valueOf(ucid), FollowButtonPresenter.getStatName(statsHelper.followStatus));
                    }
                    // The home page is opened for the loaded record's ucid.
                    ActivityRouter.openHomePage(memberInfo.ucid, 4, null, null);
                }
                break;
            case R.id.btnHeaderBarBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    
    @Override
    public void onNotify(Notification notification) {
        String event = notification.mId;
        if ("im_group_quit_group_success".equals(event)) {
            // 退出群后到聊天页
            popBackStackTo(ChatFragment.class);
        } else if ("im_user_info_edit".equals(event)) {
            // Only the avatar and name views are updated. memberInfo itself is left unchanged by
            // this event.
            UserEditInfo userInfo = notification.mBundleData.getParcelable("bundle_user_edit_info");
            if (userInfo != null) {
                logoView.setImageUrlWithOptions(userInfo.thumbnailsUrl, null);
                nameView.setText(userInfo.userName);
            }
        } else if ("base_biz_user_remark_changed".equals(event)) {
            // A missing targetUcid reads as 0, which matches only a loaded member whose ucid is 0.
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);
            if (memberInfo != null && targetUcid == memberInfo.ucid) {
                String remark = notification.mBundleData.getString("remark");
                String nickname = notification.mBundleData.getString("nick_name");
                // A remark takes priority over the nickname. With remark "Al" and nick "Alice" the
                // name shows "Al", and an empty or missing remark falls back to the nickname.
                // Writing to memberInfo means the ban and remove dialogs also use this name when
                // groupNickname is empty.
                memberInfo.userName = !TextUtils.isEmpty(remark) ? remark : nickname;
                nameView.setText(memberInfo.userName);
            }
        }
    }
    
    // Broadcasts the shown member's ucid and group id. The role-change result handlers in
    // MemberMenuAction call it after a successful change.
    protected final void notifyMemberIdsChanged() {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        bundle.putLong("groupId", groupId);
        sendNotification("im_group_member_info_changed_by_ids", bundle);
    }
    
    // The static accessors let helpers that hold a fragment reference read the private views and
    // state.
    public static NGImageView getLogoView(GroupMemberInfoFragment fragment) {
		return fragment.logoView;
	}
    
    public static TextView getNameView(GroupMemberInfoFragment fragment) {
		return fragment.nameView;
	}
    
    public static TextView getNicknameView(GroupMemberInfoFragment fragment) {
		return fragment.nicknameView;
	}
    
    public static TextView getLevelView(GroupMemberInfoFragment fragment) {
		return fragment.levelView;
	}
    
    public static TextView getJoinTimeView(GroupMemberInfoFragment fragment) {
		return fragment.joinTimeView;
	}
    
    public static View getMemberLayout(GroupMemberInfoFragment fragment) {
		return fragment.memberLayout;
	}
    
    public static View getLevelLayout(GroupMemberInfoFragment fragment) {
		return fragment.levelLayout;
	}
    
    public static View getJoinTimeLayout(GroupMemberInfoFragment fragment) {
		return fragment.joinTimeLayout;
	}
    
    public static TextView getBasicInfoView(GroupMemberInfoFragment fragment) {
		return fragment.basicInfoView;
	}
    
    public static GroupMemberInfo getTargetInfo(GroupMemberInfoFragment fragment) {
		return fragment.memberInfo;
	}
    
    // Within this class this is the only place memberInfo is assigned. It returns the assigned
    // value.
    public static GroupMemberInfo setTargetInfo(GroupMemberInfoFragment fragment, GroupMemberInfo memberInfo) {
		return fragment.memberInfo = memberInfo;
	}
    
    public static GroupMemberInfo getSelfInfo(GroupMemberInfoFragment fragment) {
		return fragment.selfInfo;
	}
    
    // Within this class this is the only place selfInfo is assigned. It returns the assigned
    // value.
    public static GroupMemberInfo setSelfInfo(GroupMemberInfoFragment fragment, GroupMemberInfo memberInfo) {
		return fragment.selfInfo = memberInfo;
	}
    
    public static FollowButtonPresenter getStatsHelper(GroupMemberInfoFragment fragment) {
		return fragment.statsHelper;
	}
    
    public static TextView getActionButton(GroupMemberInfoFragment fragment) {
		return fragment.actionButton;
	}
    
    public static int getGroupType(GroupMemberInfoFragment fragment) {
		return fragment.groupType;
	}
    
    public static long getGroupId(GroupMemberInfoFragment fragment) {
		return fragment.groupId;
	}
    
    public static long getUcid(GroupMemberInfoFragment fragment) {
		return fragment.ucid;
	}
    
    // Puts the more-icon drawable into the header through setSubTitleResId.
    public static void showMoreButton(GroupMemberInfoFragment fragment) {
    	fragment.setSubTitleResId(R.drawable.ng_toolbar_more_icon);
    }
    
    // Sends the current record only when both records exist and differ by equals. If either is
    // null, or the two are equal, nothing is broadcast.
    public static void notifyInfoChanged(GroupMemberInfoFragment fragment) {
        if (fragment.initialInfo == null || fragment.memberInfo == null) {
            return;
        }
        if (!fragment.initialInfo.equals(fragment.memberInfo)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("groupMemberInfo", fragment.memberInfo);
            fragment.sendNotification("im_group_member_info_changed_by_info", bundle);
        }
	}
    
    // Re-reads the arguments, shows the loading state and sends the group-user request again.
    public static void reloadMemberInfo(GroupMemberInfoFragment fragment) {
    	fragment.loadMemberInfo();
	}
    
    // Passes the given state and message to updateStateView with 0 as its third argument.
    public static void setViewState(GroupMemberInfoFragment fragment, NGStateView.ViewState empty, String string) {
    	fragment.updateStateView(empty, string, 0);
    }
    
    // Does the same as setViewState.
    public static void setViewStateAlt(GroupMemberInfoFragment fragment, NGStateView.ViewState empty, String string) {
    	fragment.updateStateView(empty, string, 0);
    }
    
    // Supplies the item list chosen by showMoreIcon and performs the selected action against the
    // outer fragment's member. Each handler may update cached state and broadcast changes.
    public final class MemberMenuAction implements ItemProvider {
    	
    	private MenuType[] menuItems;
    	
    	/**
    	 * Gives helper actions, such as the ban-duration listener, a plain reference to the outer
    	 * fragment.
    	 */
    	public final GroupMemberInfoFragment fragment;
    	
    	public MemberMenuAction(MenuType[] menuItems) {
    		this.menuItems = menuItems;
    		this.fragment = GroupMemberInfoFragment.this;
    	}
    	
        @Override
        public MenuType[] getTypes() {
        	return menuItems;
        }

        @Override
        public void select(MenuType type) {
            // A fresh bundle is created for each selection, and only the chosen case fills it.
            Bundle bundle = new Bundle();
            switch (type) {
                case GROUP_MEMBER_REPORT:
                    // The complaint arguments name the shown ucid as the target and the current
                    // group id as the scene object.
                    bundle.putInt("complain_type", 1);
                    // 举报群成员
                    bundle.putInt("reportType", 1);
                    // 被举报人id
                    bundle.putString("targetId", String.valueOf(GroupMemberInfoFragment.getUcid(GroupMemberInfoFragment.this)));
                    bundle.putInt("sceneType", 2);
                    // 某个群id
                    bundle.putString("sceneObjectId", String.valueOf(GroupMemberInfoFragment.getGroupId(GroupMemberInfoFragment.this)));
                    FrameworkFacade.getInstance().getEnvironment().startFragment(ComplainFragment.class.getName(), bundle);
                    break;
                case GROUP_MEMBER_BAN: {
                	StatManager.getInstance().recordStatKey("btn_imtalkable`imqmp_gd`y`");
                	MessageDialog.Builder builder = new MessageDialog.Builder(GroupMemberInfoFragment.this.getActivity());
                	// Builds a dialog listing ban durations from the ban_group_member_time_limit
                	// array. A picked row is handled by BanDurationClickListener, which receives
                	// both the fragment and the dialog.
                	View contentView = LayoutInflater.from(GroupMemberInfoFragment.this.getActivity()).inflate(R.layout.im_dialog_listv_view, null);
                	ListView listView = (ListView) contentView.findViewById(R.id.list_view);
                	String[] items = GroupMemberInfoFragment.this.getResources().getStringArray(R.array.ban_group_member_time_limit);
                	ArrayAdapter<String> aa = new ArrayAdapter(GroupMemberInfoFragment.this.getActivity(), R.layout.im_dialog_text_view, items);
                	listView.setAdapter(aa);
                	// The title prefers the group nickname and falls back to the user name.
                	// getTargetInfo is non-null here because the menu is built only when
                	// memberInfo is set.
                	String memberName = !TextUtils.isEmpty(GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).groupNickname) ? GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).groupNickname : GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).userName;
                	Dialog dialog = builder
						.setContentView(contentView)
						.setTitle(memberName)
						.setRightButtonVisible(false)
						.clearLeftButton()
						.create();
                	dialog.show();
                	listView.setOnItemClickListener(new BanDurationClickListener(this.fragment, dialog));
                	break;
                }
                case GROUP_MEMBER_UNBAN:
                	StatManager.getInstance().recordStatKey("btn_imtalkable`imqmp_gd`n`");
                	// Unban goes through the generic group-member-manage message with this API
                	// path, group id and ucid. The same pattern is used by each role change below.
                	bundle.putString("generic_url", "/api/group.member.cancelGaged");
                	bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(GroupMemberInfoFragment.this));
                	bundle.putLong("ucid", GroupMemberInfoFragment.this.ucid);
                	bundle.putBoolean("show_toast_success", true);
                	GroupMemberInfoFragment.this.sendMessageForResult("im_group_group_member_manage", bundle, new IResultListener() {

						@Override
						public void onResult(Bundle resultData) {
							// Only a true "result" changes anything. On failure the cached record
							// and the other listeners are left as they were.
							if (resultData.getBoolean("result")) {
								// Clearing gagedState makes the rebuilt menu offer ban again. Only
								// the list-changed notification is sent, not the member-ids one.
								GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).gagedState = 0;
		                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
							}
						}
                		
                	});
                	break;
                case GRANT_ADMIN_PRIVILEGE:
                   	bundle.putString("generic_url", "/api/group.member.setAdmin");
                	bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(GroupMemberInfoFragment.this));
                	bundle.putLong("ucid", GroupMemberInfoFragment.this.ucid);
                	bundle.putBoolean("show_toast_success", true);
                	GroupMemberInfoFragment.this.sendMessageForResult("im_group_group_member_manage", bundle, new IResultListener() {

						@Override
						public void onResult(Bundle resultData) {
							if (resultData.getBoolean("result")) {
								// On success the cached role becomes admin. Both the list-changed
								// and member-ids notifications are then sent.
								GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).roleType = GroupMemberInfo.ROLE_TYPE_ADMIN;
		                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
								notifyMemberIdsChanged();
							}
						}
                		
                	});
                	break;
                case REVOKE_ADMIN_PRIVILEGE:
            	   	bundle.putString("generic_url", "/api/group.member.cancelAdmin");
                	bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(GroupMemberInfoFragment.this));
                	bundle.putLong("ucid", GroupMemberInfoFragment.this.ucid);
                	bundle.putBoolean("show_toast_success", true);
                	GroupMemberInfoFragment.this.sendMessageForResult("im_group_group_member_manage", bundle, new IResultListener() {

						@Override
						public void onResult(Bundle resultData) {
							if (resultData.getBoolean("result")) {
								// Revoking admin puts the cached role back to plain member before
								// notifying.
								GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).roleType = GroupMemberInfo.ROLE_TYPE_MEMBER;
		                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
								notifyMemberIdsChanged();
							}
						}
                		
                	});
                	break;
                case GRANT_TEMPORARY_ADMIN_PRIVILEGE:
                   	StatManager.getInstance().recordStatKey("btn_imtmpmngr`imqmp_gd`y`");
                	bundle.putString("generic_url", "/api/group.member.setTempAdmin");
                	bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(GroupMemberInfoFragment.this));
                	bundle.putLong("ucid", GroupMemberInfoFragment.this.ucid);
                	bundle.putBoolean("show_toast_success", true);
                	GroupMemberInfoFragment.this.sendMessageForResult("im_group_group_member_manage", bundle, new IResultListener() {

						@Override
						public void onResult(Bundle resultData) {
							if (resultData.getBoolean("result")) {
								// On success the cached target becomes a temporary admin, which
								// changes what the rebuilt menu offers.
								GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).roleType = GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN;
		                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
								notifyMemberIdsChanged();
							}
						}
                		
                	});
                	break;
                case REVOKE_TEMPORARY_ADMIN_PRIVILEGE:
                	StatManager.getInstance().recordStatKey("btn_imtmpmngr`imqmp_gd`n`");
            	   	bundle.putString("generic_url", "/api/group.member.cancelTempAdmin");
                	bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(GroupMemberInfoFragment.this));
                	bundle.putLong("ucid", GroupMemberInfoFragment.this.ucid);
                	bundle.putBoolean("show_toast_success", true);
                	GroupMemberInfoFragment.this.sendMessageForResult("im_group_group_member_manage", bundle, new IResultListener() {

						@Override
						public void onResult(Bundle resultData) {
							if (resultData.getBoolean("result")) {
								// Revoking temporary admin returns the cached role to plain
								// member.
								GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).roleType = GroupMemberInfo.ROLE_TYPE_MEMBER;
		                        getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
								notifyMemberIdsChanged();
							}
						}
                		
                	});
                	break;
                case TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
                	StatManager.getInstance().recordStatKey("btn_imtmpmngr`imqmp_gd`c`");
            	   	bundle.putString("generic_url", "/api/group.member.transferTempAdmin");
                	bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(GroupMemberInfoFragment.this));
                	bundle.putLong("ucid", GroupMemberInfoFragment.this.ucid);
                	bundle.putBoolean("show_toast_success", true);
                	GroupMemberInfoFragment.this.sendMessageForResult("im_group_group_member_manage", bundle, new IResultListener() {

						@Override
						public void onResult(Bundle resultData) {
							if (resultData.getBoolean("result")) {
								// Both records change here: the target becomes a temporary admin
								// and the current user drops to member. Only the member-ids
								// notification is sent, not group_member_list_changed.
								GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).roleType = GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN;
								GroupMemberInfoFragment.getSelfInfo(GroupMemberInfoFragment.this).roleType = GroupMemberInfo.ROLE_TYPE_MEMBER;
								notifyMemberIdsChanged();
							}
						}
                		
                	});
                	break;
                case REMOVE_MEMBER_FROM_GROUP: {
                	// Uses the same name choice as the ban dialog, group nickname first and then
                	// user name, with the condition written the other way round.
                	String memberName = TextUtils.isEmpty(GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).groupNickname) ? 
                			GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).userName : 
                				GroupMemberInfoFragment.getTargetInfo(GroupMemberInfoFragment.this).groupNickname;
                	// Confirming runs DeleteMemberAction, which receives this MemberMenuAction
                	// rather than the fragment. Cancel only dismisses the dialog.
                	Dialog dialog = new MessageDialog.Builder(GroupMemberInfoFragment.this.getActivity())
                	.hideTitleBar()
                	.setContent(GroupMemberInfoFragment.this.getActivity().getString(R.string.group_remove_member, memberName))
                	.setRightButtonVisible(true)
                	.clearLeftButton()
                	.setLeftButtonText(GroupMemberInfoFragment.this.getActivity().getString(R.string.cancel))
                	.setRightButtonText(GroupMemberInfoFragment.this.getActivity().getString(R.string.confirm))
                	.setLeftButtonDismiss()
                	.setRightButtonAction(new DeleteMemberAction(this))
                	.create();
                	dialog.show();
                	break;
                }
                case QUIT_GROUP:
                	// An owner quits at once through startQuitGroup with no prompt. Anyone else
                	// must confirm first, and QuitGroupAction then runs.
                	if (GroupMemberInfoFragment.getSelfInfo(GroupMemberInfoFragment.this).roleType == GroupMemberInfo.ROLE_TYPE_OWNER) {
						GroupMemberInfoFragment.this.startQuitGroup(GroupMemberInfoFragment.getGroupId(GroupMemberInfoFragment.this), 0, 1);
					}
					else {
						Dialog quitPrompt = new MessageDialog.Builder(GroupMemberInfoFragment.this.getActivity())
						.hideTitleBar()
						.setContent(GroupMemberInfoFragment.this.getActivity().getString(R.string.group_quit_prompt))
						.setRightButtonVisible(true)
						.clearLeftButton()
						.setLeftButtonText(GroupMemberInfoFragment.this.getActivity().getString(R.string.cancel))
						.setRightButtonText(GroupMemberInfoFragment.this.getActivity().getString(R.string.confirm))
						.setLeftButtonDismiss()
						.setRightButtonAction(new QuitGroupAction(this))
						.create();
						quitPrompt.show();
                	}
                	break;
				default:
					break;
            }
            // Runs after every selection, including ones that have only opened a dialog. The next
            // showMoreIcon therefore rebuilds the items from the updated roles and gagedState;
            // after an unban, for example, the ban item returns.
            GroupMemberInfoFragment.this.menuParams = null;
        }
    }
}
