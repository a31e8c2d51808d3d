package unnamed;

/**
 * 单机频道列表项类型（SingleGameData.itemType）；值从 1 起，列表里的 view type 和 stable id 都是 type - 1。
 */
public final class SingleGameViewType {
    /** 轮播图和分类、专题、礼包入口 */
    public static final int NAVIGATE = 1;
    /** 图片广告 */
    public static final int AD_PICS = 2;
    /** 分类格子 */
    public static final int CATEGORY = 3;
    /** 每日必玩游戏列表 */
    public static final int SIGN_IN = 4;
    /** 精品推荐游戏列表 */
    public static final int VIDEO = 5;
    /** 单机热榜游戏列表，带“更多” */
    public static final int GAME_LIST = 6;
}
