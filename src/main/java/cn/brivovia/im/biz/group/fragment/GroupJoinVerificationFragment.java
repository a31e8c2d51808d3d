/*
 * Collects a verification message and sends a join application as a framework message, then
 * closes. Sending is triggered through onHeaderReady, where an empty input only shows a toast. The
 * target comes from a "baseGroupInfo" parcel when one was passed, otherwise from the "groupId" and
 * "type" arguments. Regular groups and guild or army groups go to different message ids with the
 * same "group_id" and "reason" keys.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.ToastUtil;

public class GroupJoinVerificationFragment extends IMFragmentWrapper {
    private ClearEditText verificationInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so the header and input are only set up the first
        // time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_join_verification, container, false);

            initHeaderBar(R.id.layout_header_bar, getString(R.string.group_join_verification_title));
            setSubTitle(getString(R.string.send));

            verificationInput = (ClearEditText) findViewSafe(R.id.et_verification_msg);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        verificationInput.requestFocus();
        // The message is limited to 30 characters but may wrap over several lines.
        verificationInput.setMaxLength(30);
        verificationInput.setSingleLine(false);
        verificationInput.setHint("");
        ToastUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard with the content view's window token when the view goes away, but
        // only while still attached.
        if (verificationInput != null && getActivity() != null) {
            ToastUtil.hideKeyboardFromWindow(getActivity(), contentView.getWindowToken());
        }
    }

    @Override
    public final void onHeaderReady() {
        // 发送申请加群验证信息
        if (TextUtils.isEmpty(verificationInput.getText())) {
            ToastUtil.showToast(R.string.group_input_verification_toast);
        } else {
            ToastUtil.hideKeyboardFromWindow(getActivity(), contentView.getWindowToken());
            BaseGroupInfo groupInfo = getBundleArguments().getParcelable("baseGroupInfo");
            String verificationMsg = verificationInput.getText().toString();
            if (groupInfo != null) {
                // 跳转到该界面之前已经获取群信息
                if (groupInfo.isGroup()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("group_id", groupInfo.groupId);
                    bundle.putString("reason", verificationMsg);
                    sendMessage("im_group_request_apply_join_group", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("reason", verificationMsg);
                    bundle.putLong("group_id", groupInfo.groupId);
                    sendMessage("im_group_request_apply_join_guild_or_army_group", bundle);
                }
            } else {
                // 跳转到该界面之前没有获取群信息
                long groupId = getBundleArguments().getLong("groupId");
                int groupType = getBundleArguments().getInt("type");
                if (groupType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("group_id", groupId);
                    bundle.putString("reason", verificationMsg);
                    sendMessage("im_group_request_apply_join_group", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("reason", verificationMsg);
                    bundle.putLong("group_id", groupId);
                    sendMessage("im_group_request_apply_join_guild_or_army_group", bundle);
                }
            }

            // Closes once the request is sent, without waiting for any reply.
            popIfForeground();
        }
    }
}
