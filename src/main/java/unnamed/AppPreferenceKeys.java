/*
 * Holds shared constants: a list of game package names filled once when the class loads, and the
 * string keys under which settings are stored in preferences. All fields are public static, so
 * every reader sees the same list and the same key values. Each key string starts with
 * "prefs_key_" and each one differs from the rest, so two settings never share a key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 存储相关常量
 */
public final class AppPreferenceKeys {

	/**
	 * 游戏包名列表
	 */
	public static List<String> packageWhitelist = new ArrayList<String>(0);

	static {
		// The list starts empty with capacity 0 and is filled here in the static initializer, so
		// it already holds these five package names when any code first reads the field.
		packageWhitelist.addAll(Arrays.asList(
				"com.carrot.carrotfantasy"
				, "com.yodo1.FW004.timetravel"
				, "com.yodo1.FW018.timetravel"
				, "com.yodo1tier1.YY001.timetravel"
				, "com.ning.crazyActress"
		));
	}

	/**
	 * 存储于Preferences里的key
	 */
	public static String activityId = "prefs_key_activity_id";

	//imei同步已预约列表的提示语
	public static String imeiSyncBookedListMsg = "prefs_key_imei_sync_booked_list_msg";

	//启动页配置
	//活动码
	public static String promoteSplashCode = "prefs_key_promote_splash_code";
	//显示的次数
	public static String promoteSplashShowNum = "prefs_key_promote_splash_show_num";
	//显示方式
	public static String promoteSplashShowMode = "prefs_key_promote_splash_show_mode";
	/**
	 * Key with no comment of its own; it sits among the splash keys, but its string has no
	 * promote_splash part.
	 */
	public static String idHighDownload = "prefs_key_id_high_download";
	//节奏耗时配置
	public static String promoteSplashPaceTimes = "prefs_key_promote_splash_pace_times";
	//是否点击过启动页
	public static String promoteSplashIsClick = "prefs_key_promote_splash_is_click";
	//是否展示过启动页
	public static String promoteSplashIsShowStartup = "prefs_key_promote_splash_is_show_startup";
    //启动页开始时间
    public static String promoteSplashStartTime = "prefs_key_promote_splash_start_time";
    //启动页结束时间
    public static String promoteSplashEndTime = "prefs_key_promote_splash_end_time";
    //启动页信息列表
    public static String promoteSplashInfoList = "prefs_key_promote_splash_info_list";

    //网络诊断提示框上次更新时间
	public static String netTraceDialogLastUpdateTime = "prefs_key_net_trace_dialog_last_update_time";

	//修改pkgxml
	public static String modifyPkgxml = "prefs_key_modify_pkgxml";
	//检测上报应用列表
	public static String checkUploadApplist = "prefs_key_check_upload_applist";
	//上次上报时间
	public static String checkUploadApplistLastTime = "prefs_key_check_upload_applist_last_time";

	//论坛面板
	//玩家是否看过跳转到论坛的提示面板
	public static String hasShowTipViewForum = "prefs_key_has_show_tip_view_forum";
	//是否显示过论坛跳转提示面板
	public static String hasShowTipViewForumJump = "prefs_key_has_show_tip_view_forum_jump";
	//论坛消息数
	public static String forumMessageCount = "prefs_key_forum_message_count";

	//logging flag
	public static String loggingFlag = "prefs_key_logging_flag";
	//logging间隔
	public static String interval = "prefs_key_interval";
	//动态面板
	//是否看过动态提示面板
	public static String hasShowTipViewFeed = "prefs_key_has_show_tip_view_feed";
	//动态列表是否已过期
	public static String hasFeedListExpired = "prefs_key_has_feed_list_expired";
	//是否获得过周边数据
	public static String hasFeedIsNearbyRecord = "prefs_key_has_feed_is_nearby_record";
	//是否设置过位置
	public static String feedHasLocationSetting = "prefs_key_feed_has_location_setting";
}
