/*
 * Fills a group member's profile page from a request result. On the success code it stores the
 * viewer's and the target member's info on the fragment. It then writes avatar, name, nickname,
 * level, join time and a built summary line into the views and shows the content state. A missing
 * info object closes the page with a toast; any other code, or a request error, shows the error
 * state with the server message.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

public final class GroupMemberInfoRequestCallback implements RequestManager.RequestListener {
    final GroupMemberInfoFragment fragment;

    public GroupMemberInfoRequestCallback(final GroupMemberInfoFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public final void onRequestFinished(final Request request, final Bundle bundle) {
        // Results that arrive after the fragment is detached are dropped; onRequestError has no
        // such check.
        if (this.fragment.isAdded()) {
            // The class loader is set before getParcelable so that GroupMemberInfo can be
            // unparcelled from the bundle.
            bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
            // 2000000 is the success code; any other code goes to the error branch below.
            if (bundle.getLong("code") == 2000000L) {
                GroupMemberInfoFragment.setSelfInfo(this.fragment, (GroupMemberInfo)bundle.getParcelable("my_group_info"));
                GroupMemberInfoFragment.setTargetInfo(this.fragment, (GroupMemberInfo)bundle.getParcelable("member_group_info"));
                // Both the viewer's and the target's info are needed. If either is missing, a
                // toast is shown and the page is left.
                if (GroupMemberInfoFragment.getSelfInfo(this.fragment) == null || GroupMemberInfoFragment.getTargetInfo(this.fragment) == null) {
                    ToastUtil.showToast("\u83b7\u53d6\u7fa4\u7528\u6237\u4fe1\u606f\u5931\u8d25", R.drawable.toast_icon_sigh, 0);
                    this.fragment.onBackPressed();
                } else {
                    // The relationship row and chat button are shown only when the viewer is
                    // looking at someone else; on one's own page they keep their layout default.
                    if (GroupMemberInfoFragment.getSelfInfo(this.fragment).ucid != GroupMemberInfoFragment.getTargetInfo(this.fragment).ucid) {
                        this.fragment.findViewSafe(R.id.layout_relationship).setVisibility(View.VISIBLE);
                        GroupMemberInfoFragment.getActionButton(this.fragment).setVisibility(View.VISIBLE);
                        GroupMemberInfoFragment.getActionButton(this.fragment).setText(R.string.group_friend_for_chat);
                    }
                    GroupMemberInfoFragment.notifyInfoChanged(this.fragment);
                    GroupMemberInfoFragment.getLogoView(this.fragment).setImageUrlWithOptions((GroupMemberInfoFragment.getTargetInfo(this.fragment)).logoUrl, null);
                    GroupMemberInfoFragment.getNameView(this.fragment).setText((GroupMemberInfoFragment.getTargetInfo(this.fragment)).userName);
                    // An empty nickname shows a placeholder string instead of a blank.
                    if (TextUtils.isEmpty((GroupMemberInfoFragment.getTargetInfo(this.fragment)).groupNickname)) {
                        GroupMemberInfoFragment.getNicknameView(this.fragment).setText(this.fragment.getString(R.string.group_nick_name_empth));
                    } else {
                        GroupMemberInfoFragment.getNicknameView(this.fragment).setText((GroupMemberInfoFragment.getTargetInfo(this.fragment)).groupNickname);
                    }
                    GroupMemberInfoFragment.getLevelView(this.fragment).setText((GroupMemberInfoFragment.getTargetInfo(this.fragment)).levelName);
                    GroupMemberInfoFragment.getJoinTimeView(this.fragment).setText(TimeFormatter.normalizeDate((GroupMemberInfoFragment.getTargetInfo(this.fragment)).joinTime));
                    // For a group type that isSupportedGroupType rejects, rows with an empty
                    // nickname, level or join time are hidden. Supported types keep all rows, with
                    // the nickname placeholder.
                    if (!BaseGroupInfo.isSupportedGroupType(GroupMemberInfoFragment.getGroupType(this.fragment))) {
                        if (TextUtils.isEmpty((GroupMemberInfoFragment.getTargetInfo(this.fragment)).groupNickname)) {
                            GroupMemberInfoFragment.getMemberLayout(this.fragment).setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty((GroupMemberInfoFragment.getTargetInfo(this.fragment)).levelName)) {
                            GroupMemberInfoFragment.getLevelLayout(this.fragment).setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty((GroupMemberInfoFragment.getTargetInfo(this.fragment)).joinTime)) {
                            GroupMemberInfoFragment.getJoinTimeLayout(this.fragment).setVisibility(View.GONE);
                        }
                    }
                    // Builds gender, age, province and city joined by single spaces. It skips
                    // gender 2, ages of 0 or below and empty places. For example, gender 0, age
                    // 25, an empty province and city X give the gender-0 label followed by " 25
                    // X".
                    final StringBuilder sbBasicInfo = new StringBuilder();
                    if ((GroupMemberInfoFragment.getTargetInfo(this.fragment)).gender != 2) {
                        String s = "\u7537";
                        // Gender 0 switches to the second label; any other gender except 2 keeps
                        // the first.
                        if ((GroupMemberInfoFragment.getTargetInfo(this.fragment)).gender == 0) {
                            s = "\u5973";
                        }
                        sbBasicInfo.append(s);
                    }
                    // With gender 2 the line starts with a space, since each later part is
                    // prefixed by one: age 25 alone gives " 25".
                    if ((GroupMemberInfoFragment.getTargetInfo(this.fragment)).age > 0) {
                        sbBasicInfo.append(' ').append((GroupMemberInfoFragment.getTargetInfo(this.fragment)).age);
                    }
                    if (!TextUtils.isEmpty((GroupMemberInfoFragment.getTargetInfo(this.fragment)).province)) {
                        sbBasicInfo.append(' ').append((GroupMemberInfoFragment.getTargetInfo(this.fragment)).province);
                    }
                    if (!TextUtils.isEmpty((GroupMemberInfoFragment.getTargetInfo(this.fragment)).city)) {
                        sbBasicInfo.append(' ').append((GroupMemberInfoFragment.getTargetInfo(this.fragment)).city);
                    }
                    if (sbBasicInfo.length() > 0) {
                        GroupMemberInfoFragment.getBasicInfoView(this.fragment).setText(sbBasicInfo.toString());
                    } else {
                        GroupMemberInfoFragment.getBasicInfoView(this.fragment).setText("");
                    }
                    // The content state is shown only after every view has been filled.
                    GroupMemberInfoFragment.showMoreButton(this.fragment);
                    this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                }
            } else {
                final String string = bundle.getString("msg");
                GroupMemberInfoFragment.setViewState(this.fragment, NGStateView.ViewState.ERROR, string);
            }
        }
    }

    @Override
    public final void onRequestError(final Request request, final Bundle bundle, final int errorType, final int errorCode, final String message) {
        // Unlike a non-success code, a transport error goes through setViewStateAlt and uses the
        // error message argument.
        GroupMemberInfoFragment.setViewStateAlt(this.fragment, NGStateView.ViewState.ERROR, message);
    }
}
