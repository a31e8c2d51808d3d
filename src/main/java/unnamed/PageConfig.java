/*
 * Per-page menu configuration. Boolean flags choose which fixed entries appear, and each handler
 * field supplies the behaviour for one kind of menu action; a field left null has no handler.
 * typeProvider supplies the menu types and receives the selected one. ActionCallback passes a
 * config to PageConfigMenuPopup when it opens a message list.
 */
package unnamed;

import cn.brivovia.library.stat.StatInfo;

public final class PageConfig {
    
    public FollowHandler followHandler;
    public FollowHandler feedFollowHandler;
    
    public StatInfo statInfo;
    
    /**
     * By default the download manager and feedback entries show; the game upgrade and setting
     * entries do not.
     */
    public boolean showDownloadManager = true;
    public boolean showGameUpgrade = false;
    public boolean showSetting = false;
    public boolean showFeedback = true;

    /**
     * 删除好友
     */
    public DeleteFriendHandler deleteFriendHandler;
    

    public FavoriteHandler favoriteHandler;
    public FavoriteHandler secondaryFavoriteHandler;
    
    /**
     * 用浏览器打开
     */
    public OpenInBrowserHandler openInBrowserHandler;
    
    /**
     * 菜单项重新加载处理
     */
    public PageReloader reloadHandler;

    /**
     * 分享
     */
    public ShareItemHandler shareItemHandler;
    
    public DeletePostsHandler deletePostsHandler;
    
    /**
     * MenuController implements ForumMessagesHandler by opening the default message list for a
     * given config, so it can be placed here.
     */
    public ForumMessagesHandler forumMessagesHandler;
    public StarMessagesHandler starMessagesHandler;

    /**
     * 创建群
     */
    public CreateGroupHandler createGroupHandler;
    /**
     * 点击监听
     */
    public ItemClickHandler itemClickHandler;
    
    public SearchGroupHandler searchGroupHandler;
    public LevelSortHandler levelSortHandler;
    public GuildMemberManageHandler guildMemberManageHandler;
    public GuildBusinessCardMenuHandler guildBusinessCardHandler;
    public MyMessagesMenuHandler myMessagesHandler;
    public PinHandler pinHandler;
    public ReportHandler reportHandler;
    public MyThreadsHandler myThreadsHandler;
    public ReverseOrderHandler reverseOrderHandler;
    public JumpPageHandler jumpPageHandler;
    public DefaultSortHandler defaultSortHandler;
    public EditPostsHandler editPostsHandler;
    /**
     * Through ItemProvider, this field supplies the menu types and is told which one was selected.
     */
    public ItemProvider typeProvider;

}
