/*
 * Routes download-related framework messages and notifications to the download helpers.
 * handleMessage starts, resumes, stops or deletes downloads through DownloadAssistant or
 * DownloadTask, and handleMessageSync answers status queries in a fresh Bundle. onNotify reacts to
 * new tasks, package removals and delete prompts with UI on the current activity.
 * installedDownloadRecord links the two paths: a message stores a record, and a later uninstall
 * notification consumes it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.NativeUtil;

import jiuyou.gx.R;

/**
 * 下载相关
 */
@RegisterMessages(value =
	{
		"download_start_download_app",                              // 开始下载，针对单个应用
		"download_start_download_multiple_app",                     // 开始下载多个应用
		"download_resume_download_app",                             // 恢复某个应用的下载
		"download_resume_all_download_app",                         // 恢复所有下载
		"download_stop_download_app",                               // 停止下载一个应用
		"download_stop_all_download_app",                           // 停止所有下载
		"download_delete_download_app_and_record",                  // 删除指定的下载记录
		"download_delete_download_app_and_record_list",             // 删除下载记录列表

		"download_is_old_package",
		"download_has_running_download_task",                       // 下载管理是否有运行中的任务
		"download_has_download_task_with_state",                    // 下载管理是否有指定状态的任务，支持多个
		"download_get_current_downloading_tasks_as_jsonobject",     // 获取当前所有下载中的游戏记录
		"download_biz_get_download_record",                         // 获取下载记录的数量

		"download_biz_url_direction_download_from_remote",          // 根据ID远程下载
		"download_biz_url_direction_download_from_local",           // 根据ID本地下载

		"base_biz_update_installed_download_record"                 // 更新已安装游戏的下载记录
	})

@RegisterNotifications(value =
	{
		"base_biz_download_event_new_download_task",            // 开始了一个新的下载任务
		"base_biz_package_uninstalled",                         // 安装包被卸载时
		"base_biz_prompt_to_ask_delete_download_record"         // 提示是否删除下载记录

	})
public class DownloadController extends BaseController {
    // Set by the base_biz_update_installed_download_record message and read by the next
    // package-uninstalled notification, which clears it whether or not the package matched.
    private DownloadRecord installedDownloadRecord;

    // Compares messageName with each handled name in turn, and a name with no branch does nothing.
    // Only the two start branches pass resultListener on, wrapped in a callback; the other
    // branches never call it.
    @Override
    public void handleMessage(String messageName, Bundle data, IResultListener resultListener) {
	    if ("download_start_download_app".equals(messageName)) {
		    // The callback turns the assistant's success or failure into a result Bundle for
		    // resultListener; the check flag goes to startDownload as given.
		    DownloadAssistant.startDownload((DownLoadItemDataWrapper) data.getParcelable("bundle_download_item_data_wrapper"),
                data.getBoolean("bundle_download_check_before_download"), new SingleDownloadCallback(this,
                        resultListener), getEnvironment().getCurrentActivity());
	    } else if ("download_start_download_multiple_app".equals(messageName)) {
	        DownloadAssistant.startMultiDownload(data.getParcelableArrayList("bundle_download_item_data_wrapper"),
                getEnvironment().getCurrentActivity(), new MultiDownloadCallback(this, resultListener));
	    } else if ("download_resume_download_app".equals(messageName)) {
	    	DownloadAssistant.resumeDownload(data.getInt("game_id"), data.getString("bundle_package_name"));
        } else if ("download_resume_all_download_app".equals(messageName)) {
	        DownloadAssistant.resumeAllDownloads();
	    } else if ("download_stop_download_app".equals(messageName)) {
	    	DownloadAssistant.stopDownload(data.getInt("game_id"), data.getString("bundle_package_name"),
                data.getBoolean("bundle_should_callback_js"));
	    } else if ("download_stop_all_download_app".equals(messageName)) {
	        DownloadAssistant.stopDownloads(data.getBoolean("bundle_cancel_notif"), data.getBoolean("bundle_auto_stop"));
	    } else if ("download_delete_download_app_and_record".equals(messageName)) {
	    	DownloadAssistant.deleteDownloadRecord((DownloadRecord) data.getParcelable("download_record"),
                data.getBoolean("bundle_only_db"));
	    } else if ("download_delete_download_app_and_record_list".equals(messageName)) {
	    	DownloadAssistant.deleteDownloadRecords(data.<DownloadRecord>getParcelableArrayList("download_record"),
                data.getBoolean("bundle_only_db"));
	    } else if ("download_biz_url_direction_download_from_remote".equals(messageName)) {
	    	// The boolean picks the remote path (true) or the local path (false) for the same
	    	// target_id.
	    	DownloadTask.start(data.getString("target_id"), true);
	    } else if ("download_biz_url_direction_download_from_local".equals(messageName)) {
	    	DownloadTask.start(data.getString("target_id"), false);
	    } else if ("base_biz_update_installed_download_record".equals(messageName)) {
	    	// Only stores the record; nothing happens until a base_biz_package_uninstalled
	    	// notification arrives.
	    	installedDownloadRecord = data.getParcelable("download_record");
	    }
    }

    // Always returns a Bundle, which is empty when the name has no branch. Each branch writes one
    // key: the JSON summary goes under download_current_downloading_tasks, not the message name,
    // and the record count goes under count.
    @Override
    public Bundle handleMessageSync(String messageName, Bundle data) {
    	Bundle result = new Bundle();
    	if ("download_has_download_task_with_state".equals(messageName)) {
    		boolean exists = DownloadAssistant.hasTasksInStates(data.getIntArray("bundle_states"));
		    result.putBoolean("download_has_download_task_with_state", exists);
	    } else if ("download_has_running_download_task".equals(messageName)) {
			result.putBoolean("download_has_running_download_task", DownloadAssistant.hasActiveDownloads());
	    } else if ("download_get_current_downloading_tasks_as_jsonobject".equals(messageName)) {
			result.putString("download_current_downloading_tasks",
					DownloadAssistant.getDownloadSummary().toString());
	    } else if ("download_biz_get_download_record".equals(messageName)) {
	    	result.putInt("count", SingletonRegistry.getInstance(DownloadDatabase.class).countUnfinishedRecords());
	    }
    	return result;
    }

	// Handles the three registered notification ids; any other id is ignored.
	@Override
	public void onNotify(Notification notification) {
		if (notification.mId.equals("base_biz_download_event_new_download_task")) {
			DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");

			// 不是快速下载的游戏才显示下载弹窗
			if (!QuickDownloadManager.isGameIdForQuickDownload(downloadRecord.gameId)) {
				// 未安装才显示弹出层
				if (InstalledGamesCache.getInstance().getInstalledGame(downloadRecord.pkgName) == null) {
					// The popup needs both checks to pass: the record's gameId is not a
					// quick-download id, and its pkgName has no entry in InstalledGamesCache.
					DownloadPopupWindow.show(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity(),
							downloadRecord);
				}
			}
		} else if (notification.mId.equals("base_biz_package_uninstalled")) {
			// With no stored record this is a no-op. Install is offered only when the removed
			// package equals the record's pkgName and the APK at appDestPath still exists.
			if (installedDownloadRecord != null) {
				// 判断包名是否相等
				InstalledGameInfo info = notification.mBundleData.getParcelable("installed_game_info");
				if (info.packageName.equals(installedDownloadRecord.pkgName)) {
					// 如果本地APK存在，则弹框安装
					if (NativeUtil.fileExists(installedDownloadRecord.appDestPath)) {
						AppNavigator.installApk(getEnvironment().getCurrentActivity(), installedDownloadRecord.appDestPath);
					}
				}
				// Cleared after any uninstall, so one stored record triggers at most one install
				// prompt.
				installedDownloadRecord = null;
			}
		} else if ("base_biz_prompt_to_ask_delete_download_record".equals(notification.mId)) {
			final DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
			Context curActivity = getEnvironment().getCurrentActivity();
			// The dialog comes from the activity's DialogManager, so when the current activity is
			// not a BaseActivityWrapper the prompt is skipped.
			if (curActivity instanceof BaseActivityWrapper) {
				BaseActivityWrapper activity = (BaseActivityWrapper) curActivity;
				DialogManager helper = activity.getHelper();
				// 弹框提示
				if (downloadRecord != null) {
					// One dialog per helper is created lazily and reused, which is why every field
					// below is set again on each prompt.
					if (helper.messageDialog == null) {
						helper.messageDialog = new MessageBoxDialog(curActivity);
					}
					helper.messageDialog.setTitle("温馨提示");
					helper.messageDialog.setPositiveText("取消");
					helper.messageDialog.setNegativeText("确认");
					if (downloadRecord.downloadState == DownloadRecord.STATE_COMPLETE) {
						helper.messageDialog.setMessageHtml("删除安装包后无法恢复, 确认删除?");
					} else {
						String strOne = "确认删除该游戏下载任务?\n";
						// end is taken before the second sentence is appended, so it marks the
						// boundary between the two sentences for setMessageColorSpan.
						int end = strOne.length();
						strOne += "同时会删除源文件.";
						helper.messageDialog.setMessageColorSpan(strOne, end, curActivity.getResources().getColor(R.color.light_gray6));
					}
					helper.messageDialog.setMessageTag((Object) "ASK_DELETE_DOWNLOAD_RECORD");
					// Replacing the callback here drops any callback left by an earlier prompt;
					// the new one holds this helper and record.
					helper.messageDialog.callback = new DeleteAppCallback(helper, downloadRecord);
					helper.messageDialog.showWithOptions(true, false);
				}
			}
		}
	}
}
