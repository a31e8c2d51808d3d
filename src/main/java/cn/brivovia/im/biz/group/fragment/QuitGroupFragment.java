/*
 * Drives the screen for leaving a group, dismissing an owned group or leaving an army group.
 * onCreateView reads the group info, ids and type from the arguments once, wires the views and
 * starts fetchMembers. Type 1 requests members directly, while other types resolve the guild id
 * through GuildInfoManager first. The public static methods give the listener and callback classes
 * access to private state such as members, guildId, groupInfo and the loading flag. The quit
 * button opens a confirmation dialog whose action goes to QuitGroupOwnerCheckListener. The send
 * methods show a spinner and send quit or delete requests, and onQuitSuccess tidies up after a
 * successful quit.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ApiRequestFactory;
import unnamed.ChatConstants;
import unnamed.GameRequestManager;
import unnamed.GroupRequests;
import unnamed.QuitGroupMemberLoadCallback;
import unnamed.GuildInfoManager;
import unnamed.ImManager;
import unnamed.QuitGroupMemberLevelComparator;
import unnamed.MessageDialog;
import unnamed.QuitGroupClickListener;
import unnamed.QuitGroupGuildIdCallback;
import unnamed.QuitGroupIdCallback;
import unnamed.QuitGroupMemberListCallback;
import unnamed.QuitGroupOwnerCheckListener;
import unnamed.QuitGroupResultCallback;
import unnamed.QuitGroupResultWithoutChatCallback;
import unnamed.SpinningDialog;
import unnamed.UserSession;

public class QuitGroupFragment extends IMFragmentWrapper {

	private BaseGroupInfo groupInfo;

	private long groupId;

	/** 所属公会 */
	private long guildId;

	/**
	 * A value of 1 selects the plain group requests; any other value selects the guild group
	 * requests.
	 */
	private int type;

	/** 群成员 */
	private List<GroupMemberInfo> members = Collections.emptyList();

	/**
	 * Page size of the guild member list request, also exposed to callbacks through getPageSize.
	 */
	private int pageSize = 12;

	/**
	 * Upper limit on member logos drawn by showMemberLogos.
	 */
	private int maxLogoCount = 6;

	/**
	 * Stops fetchMembers from starting a second load while one is running; callbacks clear it
	 * through resetLoading.
	 */
	private boolean loading = false;

	private TextView memberCountView;

	/** 注释 */
	private TextView instructionsView;

	private LinearLayout logoContainer;

	private Button quitButton;

	/** 成员 排序 */
	private Comparator<GroupMemberInfo> memberComparator = new QuitGroupMemberLevelComparator(this);

	/**
	 * Chooses one of three member loads. Type 1 requests page 0 of the group's members. Other
	 * types first resolve the guild id if it is below 1: with guildId 0 the id is fetched first,
	 * and with a known id a page of pageSize (12) guild members is requested.
	 */
	public static void loadMemberList(QuitGroupFragment fragment) {
		if (fragment.type == 1) {
			fragment.executeRequest(ApiRequestFactory.createGroupMemberListRequest(fragment.groupId, 0));
		} else if (fragment.guildId < 1L) {
			// guild id not known yet: resolve it first
			GuildInfoManager.getInstance().getGuildId(new QuitGroupGuildIdCallback(fragment));
		} else {
			// Uses groupInfo.groupId rather than the groupId field, so groupInfo must already be
			// set on this path.
			fragment.executeRequest(ApiRequestFactory.createGuildGroupMemberListRequest(fragment.guildId, fragment.groupInfo.groupId,
					0, fragment.pageSize));
		}
	}

	public static void showMemberLogos(QuitGroupFragment fragment) {
		if (fragment.isAdded()) {
			// Adds one logo per member up to maxLogoCount. For example, 10 members give 6 logos,
			// and an empty list gives none.
			for (int i = 0; i < fragment.members.size() && i < fragment.maxLogoCount; i++) {
				GroupMemberInfo member = fragment.members.get(i);
				View view = LayoutInflater.from(fragment.getActivity())
						.inflate(R.layout.im_group_quit_member_logo, null);
				((NGImageView) view.findViewById(R.id.iv_member_logo_item)).setImageUrlWithOptions(member.logoUrl, null);
				fragment.logoContainer.addView(view);
			}
		}
	}

	/**
	 * Sets the member count, the title (group quit or army quit) and the button label. It needs
	 * groupInfo to be non-null and does nothing if the fragment is detached.
	 */
	public static void updateViews(QuitGroupFragment fragment) {
		if (fragment.isAdded()) {
			fragment.memberCountView.setText(fragment.getString(R.string.ren, Integer.valueOf(fragment.members.size())));
			if (fragment.groupInfo.isGroup()) {
				fragment.setTitle(fragment.getString(R.string.group_quit));
			} else {
				fragment.setTitle(fragment.getString(R.string.group_quit_army));
			}
			fragment.quitButton.setOnClickListener(fragment);
			// The owner of a plain group gets the dismiss label and the instruction view; an army
			// owner gets the army instruction text instead.
			if (fragment.groupInfo.isGroup() && fragment.groupInfo.isOwner()) {
				fragment.quitButton.setText(fragment.getString(R.string.group_dismiss));
				fragment.instructionsView.setVisibility(View.VISIBLE);
			} else if (fragment.groupInfo.isArmyGroup()) {
				fragment.quitButton.setText(fragment.getString(R.string.group_quit_army));
				if (fragment.groupInfo.isOwner()) {
					fragment.instructionsView.setText(fragment.getString(R.string.group_quit_army_text_2));
					fragment.instructionsView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Type 1 deletes the group, while other types send the same guild quit request as
	 * sendQuitRequest. The spinner is passed to the callback along with the fragment.
	 */
	public static void sendDismissRequest(QuitGroupFragment fragment) {
		SpinningDialog dialog = new SpinningDialog(fragment.getActivity(), null, true);
		dialog.show();
		Request request = fragment.type == 1 ? GroupRequests.deleteGroup(fragment.groupId)
				: GroupRequests.quitGuildGroup(fragment.groupId, fragment.guildId);
		GameRequestManager.getInstance().sendRequest(request, new QuitGroupResultWithoutChatCallback(fragment, dialog));
	}

	/**
	 * Does nothing when the fragment has no activity, since the spinner needs one.
	 */
	public static void sendQuitRequest(QuitGroupFragment fragment) {
		FragmentActivity activity = fragment.getActivity();
		if (activity != null) {
			SpinningDialog dialog = new SpinningDialog(activity, null, true);
			dialog.show();
			Request request = fragment.type == 1 ? GroupRequests.quitGroup(fragment.groupId)
					: GroupRequests.quitGuildGroup(fragment.groupId, fragment.guildId);
			GameRequestManager.getInstance().sendRequest(request, new QuitGroupResultCallback(fragment, dialog));
		}
	}

	/**
	 * Steps in order: go back to ChatFragment, clear the group chat conversation, broadcast the
	 * quit with the group id, ask for a forced group list reload with broadcast, then clear the
	 * member info cache keyed by user id, group type and group id.
	 */
	public static void onQuitSuccess(QuitGroupFragment fragment) {
		fragment.popBackStackTo(ChatFragment.class);
		ImManager.SingletonHolder.getInstance()
				.clearConversation(ChatConstants.ChatType.GroupChat.value, fragment.groupInfo.groupId);
		Bundle quitBundle = new Bundle();
		quitBundle.putLong("group_id", fragment.groupInfo.groupId);
		FrameworkFacade.getInstance().getEnvironment()
				.sendNotification(Notification.obtain("im_quit_group_success", quitBundle));
		Bundle reloadBundle = new Bundle();
		reloadBundle.putBoolean("force_fetch", true);
		reloadBundle.putBoolean("send_broadcast", true);
		FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_request_load_group_list", reloadBundle);
		AccountState.getInstance().getAccountInfo();
		long ucid = UserSession.getUcid();
		Bundle cacheBundle = new Bundle();
		cacheBundle.putLong("ucid", ucid);
		cacheBundle.putInt("group_type", fragment.groupInfo.groupType);
		cacheBundle.putLong("group_id", fragment.groupInfo.groupId);
		FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_member_info_cache_clear", cacheBundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView survives when the fragment is shown again, so arguments, views and the first
		// fetch are set up only on the first creation.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.im_group_quit_fragment, null);

			initHeaderBar(R.id.layout_header_bar, null);

			// Assumes arguments are present; a missing bundle would throw here.
			groupInfo = (BaseGroupInfo) getBundleArguments().getParcelable("baseGroupInfo");
			groupId = getBundleArguments().getLong("groupId");
			guildId = getBundleArguments().getLong("guildId");
			type = getBundleArguments().getInt("type");

			NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
			stateView.setErrorClickListener(new QuitGroupClickListener(this));
			setStateView(stateView);

			memberCountView = (TextView) findViewById(R.id.tv_group_member_count);
			instructionsView = (TextView) findViewById(R.id.tv_instructions);
			logoContainer = (LinearLayout) findViewById(R.id.layout_member_item);
			quitButton = (Button) findViewById(R.id.btn_quit);
			// The same listener is set again in updateViews, so the button works before and after
			// data load.
			quitButton.setOnClickListener(this);

			fetchMembers();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void fetchMembers() {
		if (!loading) {
			loading = true;
			updateStateView(NGStateView.ViewState.LOADING, null, 0);
			Bundle bundle = getBundleArguments();
			AccountState.getInstance().getAccountInfo();
			long ucId = UserSession.getUcid();
			// The local groupId hides the field but is read from the same argument key.
			long groupId = bundle.getLong("groupId");
			// Type 1 searches members using the current user's id; other types resolve the guild
			// id first through QuitGroupIdCallback.
			if (type == 1) {
				GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupMemberSearchRequest(ucId, groupId, 1),
						new QuitGroupMemberListCallback(this));
			} else {
				GuildInfoManager.getInstance().getGuildId(new QuitGroupIdCallback(this));
			}
		}
	}

	// Static accessors like these are used by the listener and callback helpers to reach private
	// state.
	public static void reloadData(QuitGroupFragment fragment) {
		fragment.fetchMembers();
	}

	public static void resetLoading(QuitGroupFragment fragment) {
		fragment.loading = false;
	}

	public static BaseGroupInfo getGroupInfo(QuitGroupFragment fragment) {
		return fragment.groupInfo;
	}

	public static void setGroupInfo(QuitGroupFragment fragment, BaseGroupInfo groupInfo) {
		fragment.groupInfo = groupInfo;
	}

	public static long getGroupId(QuitGroupFragment fragment) {
		return fragment.groupId;
	}

	public static long getGuildId(QuitGroupFragment fragment) {
		return fragment.guildId;
	}

	public static void setGuildId(QuitGroupFragment fragment, long guildId) {
		fragment.guildId = guildId;
	}

	public static int getType(QuitGroupFragment fragment) {
		return fragment.type;
	}

	public static int getPageSize(QuitGroupFragment fragment) {
		return fragment.pageSize;
	}

	public static List<GroupMemberInfo> getMembers(QuitGroupFragment fragment) {
		return fragment.members;
	}

	public static void setMembers(QuitGroupFragment fragment, List<GroupMemberInfo> members) {
		fragment.members = members;
	}

	public static Comparator<GroupMemberInfo> getMemberComparator(QuitGroupFragment fragment) {
		return fragment.memberComparator;
	}

	public static void sendRequest(QuitGroupFragment fragment, Request request) {
		fragment.executeRequest(request);
	}

	/**
	 * Every request sent through here shares QuitGroupMemberLoadCallback as its result handler.
	 */
	private void executeRequest(Request request) {
		GameRequestManager.getInstance().sendRequest(request, new QuitGroupMemberLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_quit:
				// Clicks do nothing until groupInfo is known.
				if (null != groupInfo) {
					String tips, actionName;
					// The owner of a plain group gets the dismiss warning, other plain group
					// members get the quit warning, and anything that is not a plain group gets
					// the army quit text.
					if (groupInfo.isOwner() && groupInfo.isGroup()) {
						tips = getString(R.string.group_dismiss_warn_text);
						actionName = getString(R.string.group_dismiss);
					} else if (groupInfo.isGroup()) {
						tips = getString(R.string.group_quit_warn_text);
						actionName = getString(R.string.group_quit);
					} else {
						tips = getString(R.string.group_quit_army_text_1);
						actionName = getString(R.string.group_quit_army);
					}

					MessageDialog dialog = new MessageDialog.Builder(getActivity()).hideTitleBar()
							.setContent(tips).setRightButtonVisible(true).clearLeftButton()
							.setLeftButtonText(getString(R.string.cancel)).setRightButtonText(actionName)
							.setLeftButtonDismiss().setRightButtonAction(new QuitGroupOwnerCheckListener(this))
							.create();

					dialog.show();
				}
				break;
			default:
				super.onClick(v);
				break;
		}

	}

}
