/*
 * Resolves the title shown beside a group chat sender. bindGroupTitle asks ChatGroupModel for the
 * message's group by target id and gives a GroupTitleCallback the view, the message and the
 * member. That callback later calls getGroupTitle with the group's type.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import jiuyou.gx.R;

/**
 * 辅助类，用于显示群聊消息上用户的等级称号
 */
public final class GroupTitleHelper {
    public static void bindGroupTitle(TextView tv, ChatMessage chatMessage, GroupMemberInfo groupMemberInfo) {
        Context context = tv.getContext();
        ChatGroupModel.getInstance().requestGroup(chatMessage.getTargetId(), false, new GroupTitleCallback(chatMessage, tv, context, groupMemberInfo));
    }

    public static String getGroupTitle(Context context, int groupType, GroupMemberInfo groupMemberInfo) {
        String str;
        // Owners get a fixed string for each group type, with guilds using the level name and
        // unknown types treated as common groups. Admins get the level name only in guilds.
        // Temporary admins always get their own string. Everyone else gets the level name, which
        // may be null or empty.
        switch (groupMemberInfo.roleType) {
            case GroupMemberInfo.ROLE_TYPE_OWNER:
                switch (groupType) {
                    case BaseGroupInfo.GROUP_TYPE_COMMON:
                        str = context.getString(R.string.im_chat_group_title_group_owner);
                        break;
                    case BaseGroupInfo.GROUP_TYPE_GUILD:
                        str = groupMemberInfo.levelName;
                        break;
                    case BaseGroupInfo.GROUP_TYPE_ARMY:
                        str = context.getString(R.string.im_chat_group_title_army_owner);
                        break;
                    default:
                        str = context.getString(R.string.im_chat_group_title_group_owner);
                        break;
                }
                break;
            case GroupMemberInfo.ROLE_TYPE_ADMIN:
                // For example, an admin of a guild whose levelName is "Elder" gets "Elder"; in any
                // other group type an admin gets the admin string.
                if (groupType == BaseGroupInfo.GROUP_TYPE_GUILD) {
                    str = groupMemberInfo.levelName;
                    break;
                } else {
                    str = context.getString(R.string.im_chat_group_title_admin);
                    break;
                }
            case GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN:
                str = context.getString(R.string.im_chat_group_title_temporary_admin);
                break;
            default:
                str = groupMemberInfo.levelName;
                break;
        }
        return str;
    }
}
