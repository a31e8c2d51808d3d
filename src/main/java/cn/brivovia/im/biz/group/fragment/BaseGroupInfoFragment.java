/*
 * Abstract base for a group profile screen: it inflates a shared layout, binds its rows and
 * buttons, and routes their clicks through onClick. Subclasses supply refreshGroupInfo, which runs
 * on the first onCreateView and on every "im_group_update_info" notification that carries a
 * bundle, and bindGroupInfo, which onActivityCreated calls again when shouldRefreshInfo is set and
 * groupInfo is present. Most actions do nothing until groupInfo is loaded. refreshGroupState
 * enables rows by membership and syncs the do-not-disturb toggle, using updatingToggles so that
 * programmatic setChecked calls do not reach the server-update path in onCheckedChanged. Static
 * helpers let outside callbacks store the conversation and add or remove its flag 4.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.LineBreakLayoutFromRight;

import java.text.SimpleDateFormat;
import java.util.Date;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.BaseGroupInfoClickListener;
import unnamed.GroupClearHistoryConfirmListener;
import unnamed.ConversationInfoCallback;
import unnamed.ChatConstants.ChatType;
import unnamed.ImManager;
import unnamed.ToastUtil;
import unnamed.StatBundles;
import unnamed.Logger;
import unnamed.MessageDialog;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.UserSession;

/**
 * Subscribes the fragment to the notification id that onNotify compares against, so both strings
 * must stay identical.
 */
@RegisterNotifications("im_group_update_info")
public abstract class BaseGroupInfoFragment extends IMFragmentWrapper implements CompoundButton.OnCheckedChangeListener, INotify {

   protected ImageView tagsIndicator;
    protected View inviteFriendLayout;
    protected View settingLayout;
    protected View stickLayout;
    protected ToggleButton msgSettingToggle;
    public ToggleButton stickToggle;
    protected View cardLayout;
    public TextView cardText;
    protected ImageView cardIndicator;
    protected View clearHistoryLayout;
    protected ImageView clearHistoryIndicator;
    protected View reportLayout;
    protected ImageView reportIndicator;
    protected View applyVerificationLayout;
    protected TextView applyVerificationText;
    protected View announcementLayout;
    protected TextView announcementTitle;
    protected TextView announcementDetail;
    protected ImageView announcementIndicator;
    protected View summaryLayout;
    protected TextView summaryTitle;
    protected TextView summaryDetail;
    protected ImageView summaryIndicator;
    protected Button bottomButton;
    protected Button mainButton;
    protected ViewGroup mainButtonLayout;
    public BaseGroupInfo groupInfo;
    public long groupId;
    protected View scrollContainer;
    protected View headLayout;
    protected NGImageView logoImage;
    protected TextView nameText;
    protected TextView idText;
    protected ImageView headIndicator;
    protected View gameBindingLayout;
    protected TextView gameBindingTitle;
    protected TextView gameBindingName;
    protected ImageView gameBindingIndicator;
    protected View memberListLayout;
    protected TextView memberTitle;
    protected TextView memberCountText;
    protected ImageView memberIndicator;
    protected View tagListLayout;
    protected TextView tagsHintText;
    protected LineBreakLayoutFromRight tagsLayout;

    /**
     * Set to true while code changes msgSettingToggle itself (state sync and failure rollback), so
     * that onCheckedChanged returns without sending another update request.
     */
    protected boolean updatingToggles = false;

    /**
     * When true, joinGroup sends the guild/army apply message for army groups, unless
     * joinPermission is 3.
     */
    public boolean guildApplyAllowed = false;

    /**
     * Read only in onActivityCreated: if it is true and groupInfo is already loaded, bindGroupInfo
     * runs again with the cached data.
     */
    protected boolean shouldRefreshInfo = false;
    /**
     * Filled through setConversationInfo or created lazily by updateConversationFlag; it stays
     * null until one of them runs.
     */
    private ConversationInfo conversationInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup and the first refreshGroupInfo happen only when no content view exists yet. A
		// later onCreateView on the same instance reuses the cached tree and does not fetch again.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.im_group_base_fragment, null);

	        initHeaderBar(R.id.layout_header_bar, null);

	        scrollContainer = findViewById(R.id.sv_container);
	        headLayout = findViewById(R.id.layout_group_head);
	        logoImage = (NGImageView) findViewById(R.id.iv_group_logo);
	        nameText = (TextView) findViewById(R.id.tv_group_name);
	        idText = (TextView) findViewById(R.id.tv_group_id);
	        headIndicator = (ImageView) findViewById(R.id.indicator_head);
	        gameBindingLayout = findViewById(R.id.layout_group_game_binding);
	        gameBindingTitle = (TextView) findViewById(R.id.tv_group_game_binding_title);
	        gameBindingName = (TextView) findViewById(R.id.tv_group_binding_game_name);
	        gameBindingIndicator = (ImageView) findViewById(R.id.indicator_group_game_binding);
	        memberListLayout = findViewById(R.id.layout_group_member_list);
	        memberTitle = (TextView) findViewById(R.id.tv_group_member_title);
	        memberCountText = (TextView) findViewById(R.id.tv_group_person);
	        memberIndicator = (ImageView) findViewById(R.id.indicator_group_person);
	        inviteFriendLayout = findViewById(R.id.layout_group_invite_friend);
	        settingLayout = findViewById(R.id.layout_group_setting);
	        stickLayout = findViewById(R.id.layout_stick);
	        msgSettingToggle = (ToggleButton) findViewById(R.id.iv_group_msg_setting);
	        stickToggle = (ToggleButton) findViewById(R.id.stick_toggole_btn);
	        cardLayout = findViewById(R.id.layout_group_card);
	        cardText = (TextView) findViewById(R.id.tv_group_card);
	        cardIndicator = (ImageView) findViewById(R.id.indicator_group_card);
	        clearHistoryLayout = findViewById(R.id.layout_group_clear_chat_history);
	        clearHistoryIndicator = (ImageView) findViewById(R.id.indicator_group_clear_chat_history);
	        reportLayout = findViewById(R.id.layout_group_report);
	        reportIndicator = (ImageView) findViewById(R.id.indicator_group_report);
	        applyVerificationLayout = findViewById(R.id.layout_group_apply_verification);
	        applyVerificationText = (TextView) findViewById(R.id.tv_group_apply_verification);
	        announcementLayout = findViewById(R.id.layout_group_announcement);
	        announcementTitle = (TextView) findViewById(R.id.tv_group_announcement_title);
	        announcementDetail = (TextView) findViewById(R.id.tv_group_announcement_detail);
	        announcementIndicator = (ImageView) findViewById(R.id.indicator_group_announcement);
	        summaryLayout = findViewById(R.id.layout_group_summary);
	        summaryTitle = (TextView) findViewById(R.id.tv_group_summary_title);
	        summaryDetail = (TextView) findViewById(R.id.tv_group_summary_detail);
	        summaryIndicator = (ImageView) findViewById(R.id.indicator_group_summary);
	        tagListLayout = findViewById(R.id.layout_group_tag_list);
	        tagsHintText = (TextView) findViewById(R.id.tv_group_tags_hint);
	        tagsLayout = (LineBreakLayoutFromRight) findViewById(R.id.linebreak_group_tags);
	        tagsIndicator = (ImageView) findViewById(R.id.indicator_group_tags);

	        bottomButton = (Button) findViewById(R.id.btn_bottom);
	        mainButton = (Button) findViewById(R.id.btn_main);
	        mainButtonLayout = (ViewGroup) findViewById(R.id.btn_main_layout);

	        // Each of these routes to onClick; any id without its own case falls through to
	        // super.onClick.
	        idText.setOnClickListener(this);
	        reportLayout.setOnClickListener(this);
	        settingLayout.setOnClickListener(this);
	        stickLayout.setOnClickListener(this);
	        memberListLayout.setOnClickListener(this);
	        clearHistoryLayout.setOnClickListener(this);
	        gameBindingLayout.setOnClickListener(this);

	        // Row taps on settingLayout also flip this toggle, so both the row and the switch end
	        // up in onCheckedChanged.
	        msgSettingToggle.setOnCheckedChangeListener(this);
	        bottomButton.setOnClickListener(this);
	        mainButton.setOnClickListener(this);

	        // The state view's error-click action is handled by BaseGroupInfoClickListener, which
	        // gets this fragment.
	        NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
	        stateView.setErrorClickListener(new BaseGroupInfoClickListener(this));
	        this.setStateView(stateView);
            // 尝试获取群组资料信息
            refreshGroupInfo();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// shouldRefreshInfo 表示是否需要刷新页面
		if (shouldRefreshInfo && groupInfo != null) {
			// Rebinds from the cached groupInfo without fetching it again.
			bindGroupInfo(groupInfo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The whole row acts as the pin switch by flipping stickToggle; it is ignored until
			// groupInfo is loaded.
			case R.id.layout_stick: {
				if (groupInfo != null) {
                    stickToggle.setChecked(stickToggle.isChecked() ? false : true);
				}
			}
	        	break;
            // Only army or guild groups open the business card page, which gets the owner's ucid,
            // the group id, the type and a null member info. The stat event name then depends on
            // whether the owner is the signed-in user, as given by UserSession.getUcid.
            case R.id.tv_group_id:{
            	if(groupInfo!=null&&groupInfo.isArmyOrGuildGroup()){
                    Bundle args = new Bundle();
                    args.putLong("ucid", groupInfo.ownerId);
                    args.putLong("groupId", groupInfo.groupId);
                    args.putInt("type", groupInfo.groupType);
                    args.putParcelable("groupMemberInfo", null);

                    startFragment(GuildBusinessCardFragment.class, args);
                    long ownerId = groupInfo.ownerId;
                    AccountState.getInstance().getAccountInfo();
                    if(ownerId == UserSession.getUcid()){
                    	StatManager.getInstance().recordEvent("pg_myguildcard", "imltszy_all",groupInfo.groupType==BaseGroupInfo.GROUP_TYPE_ARMY?"ghjtz":"ghhz");
                    }else{                    
                    	StatManager.getInstance().recordEvent("pg_guildcard", "imltszy_all",groupInfo.groupType==BaseGroupInfo.GROUP_TYPE_ARMY?"ghjtz":"ghhz");
                    }
            	}
            	
            	break;
            }
			case R.id.layout_group_setting:
				if (groupInfo != null) {
                    // Flipping the toggle here fires onCheckedChanged, which sends the server
                    // update. The stat key is built after the flip, so it records the new state:
                    // turning a common group from off to on records
                    // "btn_turnon`imltszy_xxmdr`ptq`". Any type other than common or army takes
                    // the last branch.
                    msgSettingToggle.setChecked(msgSettingToggle.isChecked() ? false : true);
					if(groupInfo.groupType==BaseGroupInfo.GROUP_TYPE_COMMON){
						StatManager.getInstance().recordStatKey(new StringBuilder("btn_turn").append(msgSettingToggle.isChecked()? "on":"off").append("`imltszy_xxmdr`ptq`").toString());
					}else if(groupInfo.groupType==BaseGroupInfo.GROUP_TYPE_ARMY){
						StatManager.getInstance().recordStatKey(new StringBuilder("btn_turn").append(msgSettingToggle.isChecked() ? "on":"off").append("`imltszy_xxmdr`jtq`").toString());
					}else{
						StatManager.getInstance().recordStatKey(new StringBuilder("btn_turn").append(msgSettingToggle.isChecked()? "on":"off").append("`imltszy_xxmdr`ghq`").toString());
					}
				}
				break;
			case R.id.layout_group_clear_chat_history:
				// Clearing history needs the loaded group. Without it, show a toast and return so
				// no dialog opens. The actual clear runs in GroupClearHistoryConfirmListener after the
				// user confirms.
				if (groupInfo == null) {
					ToastUtil.showToast(R.string.group_info_not_completely_loaded);
					return;
				}

				// The left button only dismisses the dialog; the right one hands this fragment to
				// GroupClearHistoryConfirmListener.
				MessageDialog.Builder builder = new MessageDialog.Builder(getActivity()).hideTitleBar()
						.setContent(getString(R.string.group_clear_message_history_confirmation))
						.setRightButtonVisible(true).clearLeftButton()
						.setLeftButtonText(getActivity().getString(R.string.cancel))
						.setRightButtonText(getActivity().getString(R.string.confirm))
						.setLeftButtonDismiss().setRightButtonAction(new GroupClearHistoryConfirmListener(this));

				MessageDialog dec =  builder.create();

				dec.show();
				break;
			case R.id.layout_group_report:
				// Passes the group id both as the complaint target and as the scene object; the
				// numeric codes go to ComplainFragment unchanged.
				if(this.groupInfo != null){
					Bundle dataBundle = new Bundle();
					dataBundle.putInt("complain_type", 1);
					dataBundle.putInt("reportType", 2);
					dataBundle.putString("targetId", String.valueOf(this.groupInfo.groupId));
					dataBundle.putInt("sceneType", 6);
					dataBundle.putString("sceneObjectId",  String.valueOf(this.groupInfo.groupId));
					dataBundle.putString("title", getString(R.string.complain_title_group));
					startFragment(ComplainFragment.class, dataBundle);
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onNotify(Notification notification) {
		if ("im_group_update_info".equals(notification.mId)) {
			// Notifications without a bundle are ignored.
			if (notification.mBundleData != null) {
				BaseGroupInfo baseGroupInfo = notification.mBundleData.getParcelable("baseGroupInfo");
				long groupId = notification.mBundleData.getLong("group_id");
				// A missing or non-positive group_id falls back to the id inside the parcelled
				// baseGroupInfo.
				if(groupId <=0 && baseGroupInfo != null){
					groupId = baseGroupInfo.groupId;
				}
				// The re-fetch runs for every such notification, whichever group it names.
				refreshGroupInfo();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Loads the group data; it is called on the first onCreateView and from onNotify.
	 */
	public abstract void refreshGroupInfo();

	/**
	 * Fills the views from info; onActivityCreated calls it again when shouldRefreshInfo is set.
	 */
	protected abstract void bindGroupInfo(final BaseGroupInfo info);

	@Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Programmatic changes made by this class are skipped here, so they never become server
        // requests.
        if (updatingToggles) {
            return;
        }
        // With no group loaded, the toggle keeps its new position and nothing is sent.
        if (groupInfo == null) {
            Logger.warn("mGroupInfo should not be null at onDisturbBlockChanged()");
            return;
        }
        final SpinningDialog spinningDialog = null;
        // A checked toggle maps to receive_type 2 and an unchecked one to 1. The value is sent
        // with the group-chat biz type and the group id.
        final int receiveType = isChecked ? 2 : 1;
        Bundle data = new Bundle();
        data.putInt("biz_type", ChatType.GroupChat.value);
        data.putLong("target_id", groupInfo.groupId);
        data.putInt("receive_type", receiveType);

        sendMessageForResult("im_block_disturb_update", data, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                if (spinningDialog != null) {
                    spinningDialog.dismissWithAnimation();
                }
                // A missing "result" counts as failure. On success the new receiveType is stored
                // in groupInfo. On failure the toggle is set back: a request for 2 leaves it
                // unchecked, a request for 1 leaves it checked. updatingToggles wraps the rollback
                // so it does not send another request.
                if (resultData.getBoolean("result", false)) {
                    if (groupInfo != null) {
                        groupInfo.receiveType = receiveType;
                    }
                } else {
                    // 如果请求服务器失败，把 button 恢复到修改之前
                    if (msgSettingToggle != null && groupInfo != null) {
                        updatingToggles = true;
                        msgSettingToggle.setChecked(receiveType != 2);
                        updatingToggles = false;
                    }
                }
            }
        });
    }

    /**
     * Opens ChatFragment for this group with stat refer "qzl"; it does nothing without groupInfo.
     */
    protected final void openChat() {
        if (groupInfo == null) {
            return;
        }
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable("extra_args_target_type", ChatType.GroupChat);
        dataBundle.putLong("extra_args_target_id", groupInfo.groupId);
        dataBundle.putString("extra_args_stat_refer", "qzl");
        startFragment(ChatFragment.class, dataBundle, false, 2);
    }

    /**
     * The stat key is recorded before the support check, so every call with a loaded group counts.
     * The branches are tested in order: an unsupported group shows a toast; an army group with
     * guildApplyAllowed and joinPermission other than 3 sends the guild/army apply; joinPermission
     * 1 opens the verification page; joinPermission 2 sends the plain join for isGroup() and the
     * guild/army apply otherwise; anything else shows getJoinPermission() as a toast. For example,
     * an army group with guildApplyAllowed and joinPermission 1 takes the second branch and never
     * reaches the verification page.
     */
    public final void joinGroup() {
    	if(groupInfo==null){
    		return;
    	}
    	StatManager.getInstance().recordStatKey("btn_joingrp`qzl_all``");
    	// 不是三种支持的群，需要告诉用户
        if (!groupInfo.isSupportedGroup()) {
            ToastUtil.showToast(R.string.group_unsupported_tips);
            return;
        }
        // 军团群加办法等同于工会群
        else if (groupInfo.isArmyGroup() && guildApplyAllowed && groupInfo.joinPermission != 3) {
            StatManager.getInstance().recordEvent("ghjtzl_all", "AOK");
            
            Bundle bundle = new Bundle();
            bundle.putString("reason", null);
            bundle.putLong("group_id", groupInfo.groupId);
            sendMessage("im_group_request_apply_join_guild_or_army_group", bundle);
        }
        // 加入：需要验证
        else if (groupInfo.joinPermission == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", groupInfo);
            startFragment(GroupJoinVerificationFragment.class, bundle);

            if (groupInfo.isArmyGroup()) {
            	StatManager.getInstance().recordEvent("ghjtzl_all", "COK");
            }
        }
        // 加入：自由加入的群
        else if (groupInfo.joinPermission == 2) {
        	if(groupInfo.isGroup()){
        		Bundle bundle = new Bundle();
                bundle.putLong("group_id", groupInfo.groupId);
                bundle.putString("reason", null);
                sendMessage("im_group_request_apply_join_group", bundle);
        	}
        	// 军团或者工会不存在自由加入
        	else{
        		StatManager.getInstance().recordEvent("ghjtzl_all", "AOK");
        		
                Bundle bundle = new Bundle();
                bundle.putString("reason", null);
                bundle.putLong("group_id", groupInfo.groupId);
                sendMessage("im_group_request_apply_join_guild_or_army_group", bundle);
        	}
        } else {
            ToastUtil.showToast(groupInfo.getJoinPermission());
        }
    }

    protected final void openGameDetail() {
        // Requires a positive gameId, which is cast to int for the stat bundle.
        if (groupInfo != null && groupInfo.gameId > 0) {
        	Bundle bundleNext = StatBundles.createBasicStatBundle((int)groupInfo.gameId, null, "all_jtzl_im", null, null, null);     	
    		 startFragment(GameDetailNativePage.class, bundleNext);
        }
    }

    /**
     * For non-members the row arrows and the pin row are hidden; the joined branch only shows the
     * pin row again. The interactive rows and both toggles are enabled only for members. The game
     * row also needs gameId greater than 1, so gameId 1 keeps it disabled. The do-not-disturb
     * state is read synchronously under updatingToggles, and a null result leaves the toggle
     * unchecked. Pin state arrives later through ConversationInfoCallback.
     */
    protected final void refreshGroupState() {
        if (groupInfo != null) {
            boolean isJoined = groupInfo.isJoined();
            if (!isJoined) {
                announcementIndicator.setVisibility(View.GONE);
                gameBindingIndicator.setVisibility(View.GONE);
                cardIndicator.setVisibility(View.GONE);
                clearHistoryIndicator.setVisibility(View.GONE);
                memberIndicator.setVisibility(View.GONE);
                reportIndicator.setVisibility(View.GONE);
                summaryIndicator.setVisibility(View.GONE);
                stickLayout.setVisibility(View.GONE);
            } else {
                stickLayout.setVisibility(View.VISIBLE);
            }

            gameBindingLayout.setEnabled(isJoined && groupInfo.gameId > 1);
            cardLayout.setEnabled(isJoined);
            clearHistoryLayout.setEnabled(isJoined);
            applyVerificationLayout.setEnabled(isJoined);
            memberListLayout.setEnabled(isJoined);
            reportLayout.setEnabled(isJoined);
            headLayout.setEnabled(isJoined);
            settingLayout.setEnabled(isJoined);
            stickLayout.setEnabled(isJoined);
            msgSettingToggle.setEnabled(isJoined);
            stickToggle.setEnabled(isJoined);
            // 把群免打扰回复情况同步到 msgSettingToggle
            {
                updatingToggles = true;
                Bundle queryData = new Bundle();
                queryData.putInt("biz_type", ChatType.GroupChat.value);
                queryData.putLong("target_id", groupInfo.groupId);
                Bundle result = sendMessageSync("im_block_disturb_check", queryData);
                boolean checked = false;
                if (result != null) {
                    checked = result.getBoolean("result", false);
                }
                msgSettingToggle.setChecked(checked);
                updatingToggles = false;
            }
            // 查询是否置顶
            
                ImManager.SingletonHolder.getInstance().sendWithExtra(
                        ChatType.GroupChat.value,
                        groupInfo.groupId,
                        new ConversationInfoCallback(this));
            
        }
    }

	protected final void showSummary(BaseGroupInfo data) {
        // Skipped when the fragment is not attached, because getString needs a context.
        if (data == null || !isAdded()) {
            return;
        }
        if (!TextUtils.isEmpty(data.summary)) {
            summaryDetail.setText(data.summary);
        } else {
            // An empty summary is replaced by createTime, read as epoch milliseconds and formatted
            // with the resource pattern.
            Date date = new Date(data.createTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.group_summary_default_pattern));
            String dateText = dateFormat.format(date);
            summaryDetail.setText(dateText);
        }
	}

	/**
	 * Null or empty tags hide the tag row and show the hint. Otherwise old tag views are removed
	 * first, so calling this again does not duplicate them.
	 */
	protected final void showTags(BaseGroupInfo data) {
        if (data == null || !isAdded()) {
            return;
        }
        String[] tags = data.tags;
        if (tags == null || tags.length == 0) {
            tagsLayout.setVisibility(View.GONE);
            tagsHintText.setVisibility(View.VISIBLE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.removeAllViews();
            tagsHintText.setVisibility(View.GONE);
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            for (int index = 0; index < tags.length; index++) {
                TextView tagViewItem = (TextView) mInflater.inflate(R.layout.im_group_info_tags_item, tagsLayout, false);
                String tagString = tags[index];
                // Tags longer than 8 characters keep their first 8 and gain "...": a 10-character
                // tag shows as 11 characters.
                if (tagString.length() > 8) {
                    tagString = tagString.substring(0, 8) + "...";
                }
                tagViewItem.setText(tagString);
                tagsLayout.addView(tagViewItem);
            }
        }
	}

    /**
     * Stores the conversation on the fragment and returns the same value so the caller can use it
     * directly.
     */
    public static ConversationInfo setConversationInfo(BaseGroupInfoFragment fragment, ConversationInfo conversationInfo){
		fragment.conversationInfo = conversationInfo;
		return conversationInfo;
	}
    /**
     * With no conversation yet, it creates one carrying flag 4 when muted (0 otherwise) and
     * returns without calling setConversation; if groupInfo is also null, nothing happens. An
     * existing conversation gets flag 4 added or removed and is then passed to
     * ImManager.setConversation.
     */
    public static void updateConversationFlag(BaseGroupInfoFragment fragment, boolean muted){
		if (fragment.conversationInfo == null)
		{
			if (fragment.groupInfo == null)
				return;
			fragment.conversationInfo = ImManager.SingletonHolder.getInstance().createConversation(ChatType.GroupChat.value, fragment.groupInfo.groupId, muted ? 4 : 0);
			return;
		}
		if (muted)
        	fragment.conversationInfo.addFlag(4);
        else
        	fragment.conversationInfo.removeFlag(4);
		ImManager.SingletonHolder.getInstance().setConversation(fragment.conversationInfo);
	}
}
