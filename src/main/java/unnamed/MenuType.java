package unnamed;

/**
 * Menu entry types. fromJson matches these names exactly, so renaming one breaks existing JSON.
 */
public enum  MenuType {
    MY_THREAD,   // 我的发帖
    MESSAGE,   // 消息

    STAR_MESSAGE, // 星星消息

    SHARE,         // 分享
    FOLLOW,     // 关注   (关注、取消关注)
    FOLLOW_FEED,
    FAVORITE,    // 收藏   (收藏、取消收藏)
    FAVORITE_FEED,
    REFRESH,     // 刷新
    OPEN_BY_BROWSER,  // 用浏览器打开
    DOWNLOAD_MANAGER,         // 下载管理
    /**
     * Spelled as written; changing it breaks name lookups.
     */
    GAME_UPGRATE,  // 游戏升级
    FEEDBACK,							// 反馈
    SETTING,   // 设置

    DELETE_POSTS,     // 删除帖子
    EDIT_POSTS,           // 编辑帖子
    JUMP_PAGE,        // 跳转页码
    JUMP_SORT,           // 回复的顺序(切换正序、倒序)

    CREATE_GROUP, // 创建群

    SEARCH_GROUP,

    GROUP_MEMBER_LIST_SORT_BY_DEFAULT,

    GROUP_MEMBER_LIST_SORT_BY_ACTIVITY,

    GROUP_MEMBER_REPORT, // 举报

    GROUP_MEMBER_BAN, // 禁言

    GROUP_MEMBER_UNBAN, // 取消禁言

    GRANT_ADMIN_PRIVILEGE, // 设为管理员
    REVOKE_ADMIN_PRIVILEGE, // 移除管理员权限

    GRANT_TEMPORARY_ADMIN_PRIVILEGE, // 授予临时管理权限
    TRANSFER_TEMPORARY_ADMIN_PRIVILEGE, // 转让临时管理权限
    REVOKE_TEMPORARY_ADMIN_PRIVILEGE, // 移除临时管理权限

    REMOVE_MEMBER_FROM_GROUP, // 将XX移除群

    QUIT_GROUP, // 退群

    MY_GUILD_BUSINESS_CARD, // 我的公会名片
    GUILD_GROUP_MEMBER_REPORT, // 举报成员
    GUILD_GROUP_MEMBER_BAN, // 禁言
    GUILD_GROUP_MEMBER_UNBAN, // 取消禁言
    GUILD_GRANT_ADMIN_PRIVILEGE, // 设为管理员
    GUILD_REMOVE_ADMIN_PRIVILEGE, // 移除管理员权限
    GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE, // 授予临时管理权限
    GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE, // 转让临时管理权限
    GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE, // 移除临时管理权限
    GUILD_REMOVE_MEMBER_FROM_GROUP, // 将XX移除群
    GUILD_QUIT_GROUP, // 退群
    GUILD_REMOVE_MEMBER, // 将 **** 移除出公会
    GUILD_MESS_EXPULSION, // 踢人
    GUILD_ENTER_OR_RETREAT_RECORD, // 进退会记录
    GUILD_UNACTIVATED_MEMBER, // 未激活成员
    GUILD_BLACKLIST, // 黑名单

    /**
     * Type for menu items that web pages supply.
     */
    CUSTOM,        // 自定义

    REPORT,      // 举报用户

    DELETE_FRIEND,   // 删除好友

    FLOAT_GROUP_RECOMMEND, // 群推荐
    FLOAT_CREATE_GROUP, // 建群
    FLOAT_IM_SETTING, // IM设置

    MY_MESSAGES,//我的消息
    MY_MARKS,//我的收藏

    PIN,   // 置顶

    UNSUBSCRIBE_PUBLIC_ACCOUNT, // 取消订阅公众号
}
