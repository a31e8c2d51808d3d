/*
 * Shows chat settings for one single-chat peer: avatar and name, pin-to-top and do-not-disturb
 * toggles, clear history and complain. onCreateView builds the views once, then on each call
 * reloads the user from the "base_info" argument. Each such call queries the disturb state
 * synchronously, loads the conversation asynchronously, and checks the follow relation to decide
 * whether the toggle rows are shown. Static accessors and the two update methods expose private
 * state to other classes, and updateBlockDisturb and updateTopChat are the write paths for the two
 * toggles. The fragment also listens for remark and follow-state notifications to keep the shown
 * name and row visibility current.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.ChatConstants;
import unnamed.CheckedChangeListener;
import unnamed.ChatFriendClearHistoryClickListener;
import unnamed.ChatFriendComplainClickListener;
import unnamed.ConversationLoadListener;
import unnamed.ImManager;
import unnamed.OpenProfileClickListener;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.ToggleCheckClickListener;
import unnamed.ToggleCheckedClickListener;

@RegisterNotifications({
        "base_biz_user_remark_changed",
        "sns_relationship_follow_user_state_change"
})
public class ChatFriendDetailFragment extends IMFragmentWrapper {

    private View detailView         = null;
    private NGImageView logoView          = null;
    private TextView nicknameView      = null;

    private ToggleButton topChatToggle      = null;
    private ToggleButton disturbToggle      = null;
    // True only while code sets the disturb toggle itself, in onCreateView and in the failure
    // branch of updateBlockDisturb; isUpdatingDisturb exposes it so those changes can be told
    // apart from user taps.
    boolean suppressDisturbCallback = false;

    private View clearHistoryButton = null;
    private View complainButton = null;

    private BaseUserInfo userInfo = null;
    // Stays null until setConversation stores a loaded conversation or updateTopChat creates one.
    private ConversationInfo conversation = null;

    public static BaseUserInfo getUserInfo(ChatFriendDetailFragment friendDetailFragment) {
        return friendDetailFragment.userInfo;
    }

    // Returns its argument so a caller can assign and use the value in one expression.
    public static ConversationInfo setConversation(ChatFriendDetailFragment chatFriendDetailFragment,
            ConversationInfo conversationInfo) {
        chatFriendDetailFragment.conversation = conversationInfo;

        return conversationInfo;
    }
    
    // Does nothing when the fragment is detached or has no user. A checked toggle maps to receive
    // type 2 and an unchecked one to 1, and the request is sent asynchronously. On success the new
    // type is stored on the user and a stat key is recorded. On failure the toggle is reset from
    // the stored type; for example, turning blocking on while the stored type is 1 leaves the
    // toggle unchecked.
    public static void updateBlockDisturb(final ChatFriendDetailFragment fragment, final boolean isBlockChecked) {
        if (fragment.getActivity() == null)
            return;

        if (fragment.userInfo == null)
            return;

        final int receiveType = isBlockChecked ? 2 : 1;

        Bundle bundle = new Bundle();
        bundle.putInt("biz_type", ChatConstants.ChatType.SingleChat.value);
        bundle.putLong("target_id", fragment.userInfo.getUcid());
        bundle.putInt("receive_type", receiveType);
        final SpinningDialog spinningDialog = null;
        fragment.sendMessageForResult("im_block_disturb_update", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle resultBundle) {
                    if (spinningDialog != null)
                        spinningDialog.dismissWithAnimation();
                    
                    boolean result = resultBundle.getBoolean("result", false);
                    
                    if (result) {
                        // Reads userInfo at reply time, and onCreateView may have replaced it
                        // after the request was sent.
                        if (getUserInfo(fragment) != null) {
                            getUserInfo(fragment).receiveType = receiveType;
                            // Two specific ucids each get their own stat suffix, and every other
                            // user gets the third.
                            if (getUserInfo(fragment).ucid == 826502706L) {
                                StatManager.getInstance().recordStatKey(new StringBuilder("btn_turn").append(isBlockChecked ? "on" : "off").append("`imltszy_xxmdr`jytd`").toString());
                            } else if (getUserInfo(fragment).ucid == 826469356L) {
                                StatManager.getInstance().recordStatKey(new StringBuilder("btn_turn").append(isBlockChecked ? "on" : "off").append("`imltszy_xxmdr`jygh`").toString());
                                
                            } else {
                                StatManager.getInstance().recordStatKey(new StringBuilder("btn_turn").append(isBlockChecked ? "on" : "off").append("`imltszy_xxmdr`ptyh`").toString());
                            }
                        }
                        
                    } else {
                        if (getUserInfo(fragment) != null) {
                            // The flag is raised around setChecked so the change it triggers
                            // counts as set by code, not by the user.
                            fragment.suppressDisturbCallback = true;
                            getDisturbToggle(fragment).setChecked(getUserInfo(fragment).receiveType == 2);
                            fragment.suppressDisturbCallback = false;
                        }
                    }
                }
            });
    }
    
    public static ToggleButton getTopChatToggle(ChatFriendDetailFragment chatFriendDetailFragment) {
        return chatFriendDetailFragment.topChatToggle;
    }
    
    // With no conversation yet, one is created with flags 4 or 0, but only when a user is loaded;
    // the created conversation is stored on the fragment without a separate setConversation call.
    // Otherwise flag 4 is added or removed and the conversation is written back through ImManager.
    public static void updateTopChat(ChatFriendDetailFragment fragment, boolean isTopChatChecked) {
        // 4 为置顶标记
        if (fragment.conversation == null) {
            if (fragment.userInfo != null) {
                fragment.conversation = ImManager.SingletonHolder.getInstance().createConversation(ChatConstants.ChatType.SingleChat.value,
                        fragment.userInfo.getUcid(), isTopChatChecked ? 4 : 0);
            }

        } else {
            if (isTopChatChecked) {
                fragment.conversation.addFlag(4);

            } else {
                fragment.conversation.removeFlag(4);
            }
            
            ImManager.SingletonHolder.getInstance().setConversation(fragment.conversation);
        }
    }
    
    public static boolean isUpdatingDisturb(ChatFriendDetailFragment chatFriendDetailFragment) {
        return chatFriendDetailFragment.suppressDisturbCallback;
    }
    
    public static ToggleButton getDisturbToggle(ChatFriendDetailFragment chatFriendDetailFragment) {
        return chatFriendDetailFragment.disturbToggle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up only once; the code below runs on every call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_friend_chat_friend_detail, null);

            initHeaderBar(R.id.layout_header_bar, getString(R.string.friend_chat_detail_title));
            detailView = contentView.findViewById(R.id.friend_detail);
            logoView = (NGImageView) contentView.findViewById(R.id.friend_detail_logo);
            nicknameView = (TextView) contentView.findViewById(R.id.friend_detail_nickname);

            detailView.setClickable(true);

            topChatToggle = (ToggleButton) contentView.findViewById(R.id.friend_chat_detail_toggole_topchat);
            disturbToggle = (ToggleButton) contentView.findViewById(R.id.friend_chat_detail_toggole_no_disturb);

            clearHistoryButton = contentView.findViewById(R.id.friend_chat_detail_btn_clear_history);
            complainButton = contentView.findViewById(R.id.friend_chat_detail_btn_complain);

            detailView.setOnClickListener(new OpenProfileClickListener(this));
            findViewSafe(R.id.layout_stick).setOnClickListener(new ToggleCheckClickListener(this));
            findViewSafe(R.id.layout_disturb).setOnClickListener(new ToggleCheckedClickListener(this));
            disturbToggle.setOnCheckedChangeListener(new CheckedChangeListener(this));
            clearHistoryButton.setOnClickListener(new ChatFriendClearHistoryClickListener(this));
            complainButton.setOnClickListener(new ChatFriendComplainClickListener(this));
        }

        // Runs on every call, so the name, avatar, disturb toggle and follow rows are refreshed
        // whenever the view is requested again.
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            userInfo = bundle.getParcelable("base_info");

            if (userInfo != null) {
                logoView.setImageUrlWithOptions(userInfo.logoUrl, null);
                nicknameView.setText(userInfo.getName());

                boolean isBlockDisturb = false;

                // Raised before setChecked so the checked-change listener's run at 536 is marked
                // as set by code.
                suppressDisturbCallback = true;

                Bundle checkDisturbBundle = new Bundle();
                checkDisturbBundle.putInt("biz_type", ChatConstants.ChatType.SingleChat.value);
                checkDisturbBundle.putLong("target_id", userInfo.getUcid());
                // A synchronous query; with no reply, the user counts as not blocked and the
                // toggle is left unchecked.
                Bundle resultBundle = sendMessageSync("im_block_disturb_check", checkDisturbBundle);
                if (resultBundle != null)
                    isBlockDisturb = resultBundle.getBoolean("result", false);

                disturbToggle.setChecked(isBlockDisturb);

                suppressDisturbCallback = false;

                // Loads the conversation asynchronously; the result is handled by
                // ConversationLoadListener, which receives this fragment.
                ImManager.SingletonHolder.getInstance().sendWithExtra(ChatConstants.ChatType.SingleChat.value,
                        userInfo.getUcid(), new ConversationLoadListener(this));
                
                refreshFollowState();
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Requires userInfo to be non-null, since it reads the ucid without a check.
    private void refreshFollowState() {
        long targetUcid = userInfo.getUcid();

        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", targetUcid);

        // 是否关注了对方
        Bundle followBundle = FrameworkFacade.getInstance().getEnvironment().sendMessageSync(
                "sns_relationship_check_follow", bundle);
        // A missing reply counts as not followed, which hides the pin row, its divider and the
        // disturb row together.
        boolean isFollowed = followBundle != null && followBundle.getBoolean("result", false);

        findViewSafe(R.id.layout_stick).setVisibility(isFollowed ? View.VISIBLE : View.GONE);
        findViewSafe(R.id.divider_disturb).setVisibility(isFollowed ? View.VISIBLE : View.GONE);
        findViewSafe(R.id.layout_disturb).setVisibility(isFollowed ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void onNotify(Notification notification) {
        // 用户改备注
        if ("base_biz_user_remark_changed".equals(notification.mId)) {
            // Defaults to 0 and is ignored unless it matches the shown user's ucid.
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);
            if (userInfo != null && targetUcid == userInfo.getUcid()) {
                String remark = notification.mBundleData.getString("remark");
                String nickName = notification.mBundleData.getString("nick_name");

                // A non-empty remark wins over the nickname; with remark "" and nickname "abc" the
                // shown name becomes "abc".
                String name = !TextUtils.isEmpty(remark) ? remark : nickName;

                userInfo.setName(name);
                nicknameView.setText(userInfo.getName());
            }

        } else if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
            // 用户是否关注的事件
            refreshFollowState();
        }
        
    }
}
