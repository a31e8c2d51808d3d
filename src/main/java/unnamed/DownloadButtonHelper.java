/*
 * Handles taps on a circular download button and turns the button's current state and label into
 * one action for one game. onDownloadButtonClick reads the ids from the item wrapper and logs the
 * tap. It then picks a single branch: stop, resume, retry, start download, subscribe, launch,
 * upgrade, delete prompt or install. Most actions are sent as framework messages that carry a
 * Bundle. Subscribing goes through subscribeOrLogin, which logs in first when there is no valid
 * session and otherwise calls subscribeGame directly.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class DownloadButtonHelper {
    /**
     * Does nothing when the wrapper is null or has no content. The view must be the
     * CircularProgressButton, because its state and label decide which branch runs.
     */
    public static void onDownloadButtonClick(View view, DownLoadItemDataWrapper wrapper, String location, String action, String offered_by, Context context) {

        if (wrapper != null && !wrapper.isContentNull()) {
            DownloadRecord downloadRecord = wrapper.getDownloadRecord();
            int gameId = wrapper.getGameId();
            String pkgName = wrapper.getPkgName();
            String gameIdStr = wrapper.getGameIdStr();

            // Logged for every tap before any branch runs, so taps that end up doing nothing are
            // still reported.
            StatReporter.reportBusinessLog(action,location,gameIdStr,null,offered_by);

            CircularProgressButton downloadButton = (CircularProgressButton)view;
            String text = downloadButton.getText().toString();

            // The progress checks come before any label test. In PROGRESS state without
            // showProgress the tap stops the download; with showProgress set it resumes. Either
            // way the label is not read.
            StatusCode downloadStatusCode = downloadButton.getState();
            if (StatusCode.PROGRESS == downloadStatusCode && !downloadButton.showProgress) {
                Bundle bundle = new Bundle();
                bundle.putInt("game_id",gameId);
                bundle.putString("bundle_package_name",pkgName);
                bundle.putBoolean("bundle_should_callback_js",true);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("download_stop_download_app",bundle);
            } else if (downloadButton.showProgress) {
                if (downloadRecord != null) {
                    AdManager.resumeDownload(downloadRecord);
                }
            } else if (text.equals("重试")) {
                if (downloadRecord != null && downloadRecord.downloadState == DownloadRecord.STATE_COMPLETE) {
                    if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_EXTRACT_FAILED) {
                        AdManager.startInstallWithAction(downloadRecord,location);
                    } else if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_INSTALL_FAILED) {
                        AdManager.startInstallWithAction(downloadRecord,location);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("game_id",gameId);
                    bundle.putString("bundle_package_name",pkgName);
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app",bundle);
                }
            } else if (text.equals("下载")) {
                // The button stat is always sent. An ad stat is added only when the game stat has
                // a non-empty adp, and in that case an ad click is reported as well.
                JSONObject btnStat = StatReporter.buildSimpleStatObject("btn_down", location, gameIdStr, "");
                JSONObject adStat = null;
                Stat gameStat = wrapper.getGameStat();
                if (gameStat != null && !StringUtil.isEmpty(gameStat.adp)) {
                    adStat = StatReporter.buildStatObject("ad_down", "sy", gameIdStr, null, gameStat.adm, gameStat.adp);
                    StatReporter.reportStatWithAction(gameStat, "ad_click");
                }
                wrapper.setStatInfo(StatReporter.toJsonArray(btnStat, adStat));
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_download_item_data_wrapper",wrapper);
                // Same start message as the upgrade branch; the flag asks the receiver to run its
                // checks before downloading.
                bundle.putBoolean("bundle_download_check_before_download",true);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app",bundle);
            } else if (text.equals("订阅")) {
                subscribeOrLogin(wrapper,downloadButton,location,context);
            } else if (text.equals("打开")) {
                // Game type 1 launches the installed package and type 2 opens the server URL in a
                // browser. Any other type does nothing.
                if (wrapper.getGameType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pkg_name",pkgName);
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_launch_app",bundle);

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date = new Date(System.currentTimeMillis());

                    // Key fields are joined by backticks. For example, location home and game 42
                    // give btn_open`home`42` followed by a 14-digit yyyyMMddHHmmss timestamp.
                    StatManager.getInstance().recordStatKey("btn_open`" + location + "`" + gameId + "`" + formatter.format(date));

                } else if (wrapper.getGameType() == 2) {
                    AppUtils.openInBrowser(wrapper.getServerUrl());
                    StatManager.getInstance().recordStatKey("btn_entergame`" + location + "`" + gameId + "`");
                }
            } else if (text.equals("升级")) {
                wrapper.setStatInfo(StatReporter.toJsonArray(new Object[]{StatReporter.buildSimpleStatObject("btn_upgrade",location,gameIdStr,"")}));
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_download_item_data_wrapper",wrapper);
                bundle.putBoolean("bundle_download_check_before_download",true);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app",bundle);
            } else if (text.equals("取消")) {
                // Cancel does not delete directly: it posts a notification asking for confirmation
                // before the record is deleted.
                Bundle bundle = new Bundle();
                bundle.putParcelable("download_record",wrapper.getDownloadRecord());
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_prompt_to_ask_delete_download_record",bundle));
            } else if (text.equals("安装")) {
                if (downloadRecord != null) {
                    AdManager.startInstallWithAction(downloadRecord,location);
                    // Extracting progress goes back to 0 once install starts. Without a record the
                    // tap does nothing.
                    wrapper.setExtractingProgress(0);
                }
            }
        }
    }

    /**
     * Only games with a positive id are handled. The button is disabled and relabelled before the
     * session check, so it already shows the subscribe state on both paths. The stat is recorded
     * on both paths, whatever the outcome.
     */
    public static void subscribeOrLogin(DownLoadItemDataWrapper wrapper, CircularProgressButton downloadButton, String location, Context context) {
        int gameId = wrapper.getGameId();
        if (gameId > 0) {
            downloadButton.setEnabled(false);
            downloadButton.setText(context.getResources().getString(R.string.text_subscribe));

            if (!UserSession.isSessionValid()) {
                LoginInfo accountInfo = new LoginInfo(1);
                accountInfo.displayName = context.getResources().getString(R.string.login);
                accountInfo.avatarUrl = context.getResources().getString(R.string.subscribe_login_notice);
                accountInfo.summary = "floatview";
                // Without a valid session, the wrapper, button, location and context go to the
                // login callback instead of being subscribed now.
                AccountManager.getInstance().login(new DownloadButtonSubscribeLoginCallback(accountInfo, wrapper, downloadButton, location, context));

            } else {
                subscribeGame(wrapper, downloadButton, location, context);
            }
            StatManager.getInstance().recordStatKey("btn_bookonlinegame`" + location + "`" + gameId + "`");
        }
    }

    /**
     * Builds the followed-game entry from the wrapper, using a fixed no-summary text. The label
     * and disabled state are set again, so callers that skip subscribeOrLogin get the same button
     * state before followGame runs.
     */
    public static void subscribeGame(DownLoadItemDataWrapper wrapper, CircularProgressButton downloadButton, String location, Context context) {
        InterestedGame interestedGame = new InterestedGame();
        interestedGame.gameName = wrapper.getGameName();
        interestedGame.summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
        interestedGame.logourl = wrapper.getAppIconUrl();
        interestedGame.gameId = wrapper.getGameId();
        interestedGame.packageName = wrapper.getPkgName();
        downloadButton.setText(R.string.text_subscribe);
        downloadButton.setEnabled(false);
        InterestedGameManager.getInstance().followGame(interestedGame, new DownloadButtonSubscribeCallback(downloadButton, wrapper, location, context));

    }
}
