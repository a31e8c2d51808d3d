/*
 * Reuses the full group info page, but for group types that BaseGroupInfo does not report as
 * supported, it turns the page into a read-only view by hiding the header and action controls.
 */
package cn.brivovia.im.biz.group.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

/**
 * 不支持的群类型信息页（阉割版）
 */
public class UnsupportedGroupInfoFragment extends GroupInfoFragment {
    @Override
    public final void bindGroupInfo(BaseGroupInfo groupInfo) {
        super.bindGroupInfo(groupInfo);
        // The base binding runs first so every view is filled before any is hidden. The tag, game,
        // summary and announcement sections stay only when they have content, and summary and
        // announcement lose their click listeners and indicators.
        if (!BaseGroupInfo.isSupportedGroupType(groupInfo.groupType)) {
            setHeaderVisible(false);
            headIndicator.setVisibility(View.INVISIBLE);
            idText.setVisibility(View.INVISIBLE);

            inviteFriendLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            mainButton.setVisibility(View.GONE);

            if (groupInfo.tags == null || groupInfo.tags.length == 0) {
                tagListLayout.setVisibility(View.GONE);
            }

            if (groupInfo.gameId <= 0) {
                gameBindingLayout.setVisibility(View.GONE);
            }

            summaryLayout.setOnClickListener(null);
            summaryIndicator.setVisibility(View.INVISIBLE);

            if (TextUtils.isEmpty(groupInfo.summary)) {
                summaryLayout.setVisibility(View.GONE);
            }

            announcementLayout.setOnClickListener(null);
            announcementIndicator.setVisibility(View.INVISIBLE);

            if (TextUtils.isEmpty(groupInfo.announcement)) {
                announcementLayout.setVisibility(View.GONE);
            }
        }
    }
}
