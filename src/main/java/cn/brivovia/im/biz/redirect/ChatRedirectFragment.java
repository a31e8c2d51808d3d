/*
 * Acts as a short-lived loading page that decides where a chat request should land, then leaves.
 * Once the activity is created, it shows a loading state and posts a ChatRedirectRunnable holding
 * this fragment 500 ms later. The static helpers take the fragment explicitly and chain
 * asynchronous messages through result listeners. For a group, members enter the group chat, while
 * others get fresh group info and either apply to join or see the group's info page. For a single
 * user, a can-chat check picks between the chat screen and the user's home page.
 */
package cn.brivovia.im.biz.redirect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.ActivityRouter;
import unnamed.ChatConstants;
import unnamed.ChatRedirectRunnable;
import unnamed.Logger;
import unnamed.StatManager;
import unnamed.ToastUtil;

public class ChatRedirectFragment extends IMFragmentWrapper {

    /**
     * Starts at -1. Referral tags are added only when it equals
     * ChatConstants.ChatTypeConstants.DEFAULT_FLAG - 1.
     */
    int entryType = -1;

    /**
     * When true, GroupInfoResultListener applies to join instead of showing group info, but only
     * for groups whose joinPermission is 2.
     */
    boolean autoJoin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once, with no parent, and kept in contentView, so a recreated view reuses it
        // without binding the state view again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_redirect_loading_page, null);
            setStateView((NGStateView) findViewSafe(R.id.special_container));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments there is nothing to redirect to, so the page leaves at once and
        // neither the delayed task nor the loading state is set up.
        if (getBundleArguments() == null) {
            popIfForeground();
            return;
        }

        contentView.postDelayed(new ChatRedirectRunnable(this), 500);

        updateStateView(NGStateView.ViewState.LOADING, null, 0);
    }

    /**
     * GroupMemberResultListener continues the flow from the membership answer for groupId.
     */
    public static void redirectToGroupChat(ChatRedirectFragment fragment, long groupId) {
        Bundle data = new Bundle();
        data.putLong("group_id", groupId);
        fragment.sendMessageForResult("im_group_request_check_if_in_group", data, new GroupMemberResultListener(fragment, groupId));
    }

    /**
     * CanChatResultListener opens the single chat or the target's home page, depending on the
     * answer.
     */
    public static void checkCanChat(ChatRedirectFragment fragment, long targetId) {
        Bundle data = new Bundle();
        data.putLong("ucid", targetId);
        fragment.sendMessageForResult("im_friend_check_can_chat", data, new CanChatResultListener(fragment, targetId));
    }

    static class CanChatResultListener extends IResultListener {

        final ChatRedirectFragment fragment;

        final long targetId;

        CanChatResultListener(ChatRedirectFragment fragment, long targetId) {
            this.fragment = fragment;
            this.targetId = targetId;
        }

        @Override
        public void onResult(Bundle bundle) {
            boolean success = bundle.getBoolean("result");
            // Once the activity is gone, nothing is popped or opened. If the check itself fails,
            // the page is only popped; if it succeeds, resultData picks the branch.
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.popIfForeground();
            if (success) {
                boolean canChat = bundle.getBoolean("resultData");
                if (canChat) {
                    Bundle data = new Bundle();
                    data.putInt("biz_type", ChatConstants.ChatType.SingleChat.value);
                    data.putLong("target_id", targetId);
                    fragment.sendMessageSync("im_chat_enter_chat", data);
                } else {
                    ActivityRouter.openHomePage(targetId, 4, null, null);
                }
            }
        }
    }

    /**
     * Both static setters return the value they store.
     */
    public static int setEntryType(ChatRedirectFragment fragment, int entryType) {
        fragment.entryType = entryType;
        return entryType;
    }

    public static boolean setAutoJoin(ChatRedirectFragment fragment, boolean value) {
        fragment.autoJoin = value;
        return value;
    }

    static class GroupInfoResultListener extends IResultListener {

        final ChatRedirectFragment fragment;

        final long groupId;

        GroupInfoResultListener(ChatRedirectFragment fragment, long groupId) {
            this.fragment = fragment;
            this.groupId = groupId;
        }

        @Override
        public void onResult(Bundle bundle) {
            // Dropped with a log line when the activity is gone, so no toast, pop or navigation
            // reaches a detached fragment.
            if (fragment.getActivity() == null) {
                Logger.log("activity is missing, abort showOrAutoJoinGroup()");
                return;
            }
            BaseGroupInfo baseGroupInfo = bundle.getParcelable("baseGroupInfo");
            if (baseGroupInfo == null) {
                ToastUtil.show("该群不存在");
                fragment.popIfForeground();
            } else if (fragment.autoJoin) {
                // Join is requested only with autoJoin set and joinPermission 2, with a null
                // reason. Any other case leads to the group info page.
                if (baseGroupInfo.joinPermission == 2) {
                    Bundle data = new Bundle();
                    data.putLong("group_id", groupId);
                    data.putString("reason", null);
                    fragment.sendMessageForResult("im_group_request_apply_join_group", data, new JoinRequestResultListener(this, baseGroupInfo));
                } else {
                    fragment.popIfForeground();
                    fragment.showGroupInfo(baseGroupInfo);
                }
            } else {
                fragment.popIfForeground();
                fragment.showGroupInfo(baseGroupInfo);
            }
        }

        /**
         * A successful application just closes the redirect page. A failed one also falls back to
         * the info page for the group found earlier.
         */
        static class JoinRequestResultListener extends IResultListener {

            final GroupInfoResultListener outer;

            final BaseGroupInfo baseGroupInfo;

            JoinRequestResultListener(GroupInfoResultListener outer, BaseGroupInfo baseGroupInfo) {
                this.outer = outer;
                this.baseGroupInfo = baseGroupInfo;
            }

            @Override
            public void onResult(Bundle bundle) {
                boolean success = bundle.getBoolean("result");
                if (success) {
                    outer.fragment.popIfForeground();
                }
                if (!success) {
                    outer.fragment.popIfForeground();
                    outer.fragment.showGroupInfo(baseGroupInfo);
                }
            }
        }
    }

    static class GroupMemberResultListener extends IResultListener {

        final ChatRedirectFragment fragment;

        final long groupId;

        GroupMemberResultListener(ChatRedirectFragment fragment, long groupId) {
            this.fragment = fragment;
            this.groupId = groupId;
        }

        @Override
        public void onResult(Bundle bundle) {
            // A missing activity or null bundle ends the flow without popping, leaving the loading
            // page shown.
            if (fragment.getActivity() == null || bundle == null) {
                Logger.log("activity is missing, abort redirectToGroupChat()");
                return;
            }
            GroupMemberInfo memberInfo = bundle.getParcelable("groupMemberInfo");
            if (memberInfo != null) {
                fragment.popIfForeground();
                Bundle data = new Bundle();
                String refer = null;
                // refer is set only for the one entryType value and is put in the bundle only when
                // set.
                if (ChatConstants.ChatTypeConstants.DEFAULT_FLAG - 1 == fragment.entryType) {
                    refer = "grzy_tdq";
                }
                data.putInt("biz_type", ChatConstants.ChatType.GroupChat.value);
                data.putLong("target_id", groupId);
                if (!TextUtils.isEmpty(refer)) {
                    data.putString("refer", refer);
                }
                // Copied from this fragment's own arguments, defaulting to true when absent.
                data.putBoolean("back_to_home",
                        fragment.getBundleArguments().getBoolean("back_to_home", true));
                fragment.sendMessageSync("im_chat_enter_chat", data);
            } else {
                // Not a member: clear_cache is set, so the join-or-show decision works from
                // freshly fetched group info.
                Bundle getGroupInfoBundle = new Bundle();
                getGroupInfoBundle.putLong("group_id", groupId);
                getGroupInfoBundle.putBoolean("clear_cache", true);
                fragment.sendMessageForResult("im_group_request_get_simple_group_info", getGroupInfoBundle, new GroupInfoResultListener(fragment, groupId));
            }
        }
    }

    /**
     * 跳转到群信息简介页
     */
    private void showGroupInfo(BaseGroupInfo info) {
        // For the matching entryType and a groupId of 42, refer becomes grzy_tdq`ql`42 and the key
        // pg_imgrpidx`grzy_tdq`ql`42 is recorded. Otherwise refer stays null and nothing is
        // recorded.
        long groupId = info.groupId;
        String refer = null;
        if (ChatConstants.ChatTypeConstants.DEFAULT_FLAG - 1 == entryType) {
            refer = String.format("grzy_tdq`ql`%s", groupId);
        }
        if (!TextUtils.isEmpty(refer)) {
            StatManager.getInstance().recordStatKey("pg_imgrpidx`" + refer);
        }
        Bundle data = new Bundle();
        data.putLong("groupId", info.groupId);
        data.putInt("type", info.groupType);
        startFragment(GroupInfoSimpleFragment.class, data);
    }
}
