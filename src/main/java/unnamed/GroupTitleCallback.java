/*
 * Receives the group looked up by GroupTitleHelper.bindGroupTitle and styles the title TextView of
 * one group chat message. The view is touched only while its tag is still the same ChatMessage
 * instance, compared by identity, and the group id matches the message's target id. An empty title
 * hides the view. Otherwise the text, a role-colored background, padding and visibility are set.
 * Errors leave the view as it is.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import jiuyou.gx.R;

final class GroupTitleCallback implements ModelCallback {
    final ChatMessage message;
    final TextView textView;
    final Context context;
    final GroupMemberInfo info;

    GroupTitleCallback(ChatMessage chatMessage, TextView textView, Context context, GroupMemberInfo groupMemberInfo) {
        this.message = chatMessage;
        this.textView = textView;
        this.context = context;
        this.info = groupMemberInfo;
    }

    @Override
    public final void onError(Object o) {

    }

    @Override
    public final void onSuccess(Object o) {
        int bacResId;
        BaseGroupInfo baseGroupInfo = (BaseGroupInfo) o;
        // Only update the view if it still shows the message this request was made for.
        if (baseGroupInfo != null && baseGroupInfo.groupId == this.message.getTargetId() && (this.textView.getTag() instanceof ChatMessage) && this.message == this.textView.getTag()) {
            // A null or empty title, such as one from a member whose level name is missing, hides
            // the view.
            String groupTitle = GroupTitleHelper.getGroupTitle(this.context, baseGroupInfo.groupType, this.info);
            if (TextUtils.isEmpty(groupTitle)) {
                this.textView.setVisibility(View.GONE);
                return;
            }
            this.textView.setText(groupTitle);
            TextView textView = this.textView;
            // Owners get yellow, admins and temporary admins get green, and every other role gets
            // gray.
            switch (this.info.roleType) {
                case GroupMemberInfo.ROLE_TYPE_OWNER:
                    bacResId = R.drawable.bg_im_chat_title_yellow;
                    break;
                case GroupMemberInfo.ROLE_TYPE_ADMIN:
                case GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN:
                    bacResId = R.drawable.bg_im_chat_title_green;
                    break;
                default:
                    bacResId = R.drawable.bg_im_chat_title_gray;
                    break;
            }
            textView.setBackgroundResource(bacResId);
            // 5 dp left and right and 1 dp top and bottom, converted to pixels for this context.
            int padding = DisplayUtils.dpToPx(this.context, 5.0f);
            int paddingY = DisplayUtils.dpToPx(this.context, 1.0f);
            this.textView.setPadding(padding, paddingY, padding, paddingY);
            this.textView.setVisibility(View.VISIBLE);
        }
    }
}
