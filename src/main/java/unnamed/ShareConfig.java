/*
 * Holds the key names used to read and write share data in a ShareParameter and its JSON, plus one
 * per-instance flag. The public keys are read across the share module, for example by the
 * broadcast handler for game id, name and platform, while the protected ones are for subclasses.
 * clone() is made public so code holding a config can copy it.
 */
package unnamed;

/**
 * 通用分享配置常量。
 * 
 */

public abstract class ShareConfig implements Cloneable {

	/**
	 * Key of the game id. Broadcast handling requires it to be present and parses it as an integer
	 * for result broadcasts.
	 */
	public static final String SHARE_INFO_GAMEID = "gameId";

	/**
	 * Key of the game name, required together with the game id before a broadcast share is
	 * handled.
	 */
	public static final String SHARE_INFO_GAMENAME = "gameName";

	/** （非常用）原始图标链接 */
	public static final String SHARE_INFO_ICON_URL = "iconUrl";

	/** （分享）图片链接 */
	public static final String SHARE_INFO_IMG_URL = "imgUrl";

	/** （分享）是否显示图片链接 */
	public static final String SHARE_INFO_SHOULD_SHOW_IMAGE_URL = "shouldShowImgUrl";

	/** （分享）自定义图片Path */
	public static final String SHARE_INFO_IMAGE_LOCAL_PATH = "imageLocalPath";

	/** （分享）链接 */
	public static final String SHARE_INFO_SHARE_URL = "shareUrl";

	/** （分享）短链接 */
	public static final String SHARE_INFO_SHORT_LINK_URL = "shortLinkUrl";

	/** （分享）内部链接 */
	public static final String SHARE_INFO_INNER_URL = "innerUrl";

	/** （分享）标题 */
	public static final String SHARE_INFO_TITLE = "title";

	/** （分享）内容 */
	public static final String SHARE_INFO_CONTENT = "content";

	/** （分享）Tail */
	public static final String SHARE_INFO_TAIL = "tail";

	/** （分享）TailUrl */
	public static final String SHARE_INFO_TAIL_URL = "tailUrl";

	/** 渠道平台，微信人，微信圈，微博 */
	public static final String SHARE_INFO_PLATFORM = "platform";

	/** 各渠道AppID */
	public static final String SHARE_APP_ID = "appId";

	/** 各渠道AppSecret */
	public static final String SHARE_APP_SECRET = "appSecret";

	/** 各渠道分享文本 */
	protected static final String SHARE_TEXT = "text";

	/** 各渠道分享图片 */
	protected static final String SHARE_PIC = "share_pic";

	protected static final String SHARE_DOWNLOAD_URL = "share_download_url";

	public static final String SHARE_INFO_UCID = "ucid";

	// 昵称
	public static final String SHARE_INFO_NICKNAME = "nickname";

	/**
	 * Key whose value "self" or "activity" picks the stats event prefix when a share channel is
	 * tapped.
	 */
	public static final String SHARE_INFO_FROM = "from";

	public static final String SHARE_INFO_AD_URL = "adUrl";

	public static final String SHARE_INFO_AD_WORD = "adWord";

	public static final String SHARE_STAT_IM = "share_stat_action_im_friend";

	/**
	 * Per-instance flag, true unless changed, and carried into copies made by clone().
	 */
	public boolean share_screen_shot = true;

	/** 白名单字段,此字段为{@link cn.brivovia.share.core.ShareParameter}的<code>flexParams</code>内字段 */
	public static final String FLEX_PARAMS_ALLOW_LIST = "list";

	/** 返回的Error结果 */
	public static final String ERROR = "error";

	/** Share Thumb */
	public static final String SHARE_INFO_IMG_THUMB = "imgThumb";

	protected static final String GAME_ID = "game_id";

	protected static final String IMAGE_URL = "image_url";

	protected static final String APP_NAME = "game_name";

	protected static final String OAUTH_URL = "oauth_url";

	protected static final String OAUTH_PAGE_TITLE = "oauth_title";

	/**
	 * Object.clone() throws CloneNotSupportedException unless the runtime class implements
	 * Cloneable. This class implements it, so subclasses inherit a working field-by-field copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
