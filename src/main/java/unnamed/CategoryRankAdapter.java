/*
 * Shows a ranked list of game download entries as rows and routes taps on each row's operate
 * button to download, install, open, subscribe or cancel actions. getView inflates a row or reuses
 * one through a view holder. It draws the rank badge from the position and fills the icons and
 * texts. It then shows either game info or live download status, depending on whether the entry
 * has a download record. Each bind installs a fresh DownloadButtonClickListener for that entry,
 * and its onClick picks an action from the button's current state and label, so the labels set
 * while binding decide what a tap does.
 */
package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * 应用服务-排行榜单的Adapter
 *
 *
 */
public final class CategoryRankAdapter extends DownloadListAdapter {

    /**
     * Selects the second line of each row: "xyqdb" shows date status and expected value, "yb" and
     * "zxb" show recommend content, and any other value shows the hot value with a trend arrow.
     */
    public String rankType = "yb";

    /**
     * Page tag placed inside the stat keys for subscribe, open, download and upgrade actions; if
     * it is never assigned, string concatenation writes "null" in those keys.
     */
    public String statPageTag;
    /**
     * 每个游戏的数据源列表
     */
    public List<DownLoadItemDataWrapper> items;

    /**
     * Fetched once in the constructor and reused for every app icon this adapter binds.
     */
    private final ImageLoader.DisplayOptions imageOptions;
    /**
     * Shared helper that renders download status text and the operate button whenever the
     * subscribe helper declines the row.
     */
    private final DownloadTextHelper downloadStateHelper;

    BrivoViaClientApplication app;
    private final ImageLoaderSingleton config;
    private Context context;

    /**
     * Caches the application, loader, icon options and state helper; items stays null until
     * assigned from outside.
     */
    public CategoryRankAdapter(Context context) {
        super(context);
        this.context = context;
        app = BrivoViaClientApplication.getInstance();
        config = ImageLoaderSingleton.getInstance();
        imageOptions = ImageOptionsRegistry.getPicOptions(10);
        downloadStateHelper = DownloadTextHelper.getInstance();
    }

    /**
     * items must be assigned before the list queries the adapter, because it is read here without
     * a null check.
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the game.
        return i;
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return items;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        DownloadItemViewHolder viewHolder;
        // New rows are inflated without a parent, and their child views are stored in a holder
        // kept as the view tag; recycled rows reuse that tag, so every field below must be set
        // again for each position or values from the previous row would remain.
        if (view == null) {
            viewHolder = new DownloadItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_category_rank_list_item, null);
            viewHolder.extraText = (TextView) view.findViewById(R.id.tvRank);
            viewHolder.backgroundImage = (RecyclingImageView) view.findViewById(R.id.ivAppIcon);
            viewHolder.closeView = view.findViewById(R.id.ivGiftIcon);
            viewHolder.arrowImage = (NGImageView) view.findViewById(R.id.ivActivityIcon);
            viewHolder.descText = (TextView) view.findViewById(R.id.tvAppName);
            viewHolder.badgeImage = (NGImageView) view.findViewById(R.id.ivActivityInfo);
            viewHolder.buttonContainer = (LinearLayout) view.findViewById(R.id.llGameInfo);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tvGameInfo);
            viewHolder.subNameText = (TextView) view.findViewById(R.id.tvGameOtherInfo);
            viewHolder.tagContainer = (LinearLayout) view.findViewById(R.id.llDownloadInfo);
            viewHolder.wifiIcon = (RecyclingImageView) view.findViewById(R.id.ivStateIcon);
            viewHolder.statusText = (TextView) view.findViewById(R.id.tvDownloadSpeed);
            viewHolder.actionButton = (CircularProgressButton) view.findViewById(R.id.btnOperate);
            viewHolder.progressView = (SmoothProgressTextView) view.findViewById(R.id.tvProgress);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DownloadItemViewHolder) view.getTag();
        }
        // A position past the current list size leaves the row as it was and returns it unchanged.
        if (i < items.size()) {
            final DownLoadItemDataWrapper entry = items.get(i);
            // A new listener on each bind keeps a recycled button from acting on the entry it
            // showed before.
            viewHolder.actionButton.setOnClickListener(new DownloadButtonClickListener(entry, i));
            // The first three positions get medal drawables with empty text; later rows clear the
            // drawable and show position plus one, so position 3 shows "4".
            if (i == 0) {
                viewHolder.extraText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_no_1_1_1, 0, 0, 0);
                viewHolder.extraText.setText("");
            } else if (i == 1) {
                viewHolder.extraText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_no_2_1_1, 0, 0, 0);
                viewHolder.extraText.setText("");
            } else if (i == 2) {
                viewHolder.extraText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_no_3_1_1, 0, 0, 0);
                viewHolder.extraText.setText("");
            } else {
                viewHolder.extraText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.extraText.setText(String.valueOf(i + 1));
            }
            // The icon view may be missing from the inflated layout, so it is only filled when
            // found.
            if (viewHolder.backgroundImage != null) {
                viewHolder.backgroundImage.setImageUrlWithOptions(entry.getAppIconUrl(), imageOptions);
            }
            if (entry.hasGift()) {
                viewHolder.closeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.closeView.setVisibility(View.GONE);
            }
            // Passing true selects the vertical activity icon, shown with the vertical placeholder
            // style; the badge below uses false for the horizontal one.
            if (!TextUtils.isEmpty(entry.getActivityIconUrl(true))) {
                viewHolder.arrowImage.setVisibility(View.VISIBLE);
                viewHolder.arrowImage.setImageUrlWithStyle(entry.getActivityIconUrl(true), R.drawable.activity_vertical_icon);
            } else {
                viewHolder.arrowImage.setVisibility(View.GONE);
            }
            viewHolder.descText.setText(entry.getGameName());

            // An activation code takes priority over a horizontal activity icon, and the badge
            // then gets a fixed drawable-scheme image.
            if (entry.hasActiCode()) {
                viewHolder.badgeImage.setVisibility(View.VISIBLE);
                viewHolder.badgeImage.setImageUrlWithOptions(
                        ImageDownloader.Scheme.DRAWABLE.wrap("2130838202"), null);
            } else if (!TextUtils.isEmpty(entry.getActivityIconUrl(false))) {
                viewHolder.badgeImage.setVisibility(View.VISIBLE);
                viewHolder.badgeImage.setImageUrlWithStyle(entry.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
            } else {
                viewHolder.badgeImage.setVisibility(View.GONE);
            }
            if ("xyqdb".equals(rankType)) {
                viewHolder.nameText.setText(entry.getTvGameDateStatusText());
            } else {
                viewHolder.nameText.setText(entry.getTvGameTypeText(true));
            }
            // Without a download record the game-info block is shown and the download block
            // hidden; with a record the blocks swap and the helper renders status, speed and
            // network icon.
            if (entry.getDownloadRecord() == null) {
                viewHolder.buttonContainer.setVisibility(View.VISIBLE);
                viewHolder.tagContainer.setVisibility(View.GONE);
                if (!"yb".equals(rankType) && !"zxb".equals(rankType)) {
                    String hotValue = entry.getHotValue();
                    // When the hot value is empty, the info text and trend arrow are cleared.
                    if (!TextUtils.isEmpty(hotValue)) {
                        String title = "";
                        if ("xyqdb".equals(rankType)) {
                            title = app.getString(R.string.title_expect_value) + ":";
                        } else {
                            title = app.getString(R.string.title_hot_value) + ":";
                        }
                        viewHolder.subNameText.setText(title + hotValue);
                        int trend = entry.getTrend();
                        // The sign of the trend picks the arrow: positive gives rank_up, negative
                        // gives rank_down, and zero gives rank_fair; a trend of -3 gives
                        // rank_down.
                        int res = (trend > 0) ? R.drawable.rank_up : ((trend < 0) ? R.drawable.rank_down : R.drawable.rank_fair);
                        viewHolder.subNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
                    } else {
                        viewHolder.subNameText.setText("");
                        viewHolder.subNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    viewHolder.subNameText.setText(entry.getRecommendContent());
                    viewHolder.subNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                viewHolder.buttonContainer.setVisibility(View.GONE);
                viewHolder.tagContainer.setVisibility(View.VISIBLE);
                downloadStateHelper.bindStatusText(viewHolder.statusText, viewHolder.wifiIcon, entry.getDownloadRecord(), entry.getBundleData(), entry.getCurSpeed());
            }
            // The subscribe helper gets the first chance, using game type and follow flags, and
            // only when it returns false does the download helper draw the button, so a row is
            // never drawn by both.
            if (!CommonViewHelper.updateSubscribeButtonWithProgress(entry.getGameType(), entry.isFollowEnable() ? 1 : 0, entry.isFollow(), viewHolder.actionButton, viewHolder.progressView, app.getResources())) {
                downloadStateHelper.bindButton(viewHolder.actionButton, viewHolder.progressView, entry);
            }
        }
        return view;
    }

    /**
     * 预约游戏
     */
    @Override
    public final void requestSubscribe(DownLoadItemDataWrapper entry, CircularProgressButton button) {
        // Game ids of zero or below are ignored entirely, including the stat key.
        int gameId = entry.getGameId();
        if (gameId > 0) {
            // The button is disabled with the subscribing label before any login or request
            // starts, so further taps are ignored while this one is pending.
            button.setEnabled(false);
            button.setText(app.getString(R.string.text_subscribing));

            // With no valid session or a guest account, this records the sign-in dialog event and
            // starts login with a callback that holds this adapter, the entry and the button so
            // subscribing can continue afterwards; otherwise it subscribes right away.
            if (!UserSession.isSessionValid() || AccountManager.getInstance().isGuest()) {
                StatManager.getInstance().recordEventFull("btn_signindialog", "gz", "", "");
                LoginInfo logInfo = new LoginInfo(1);
                logInfo.displayName = app.getString(R.string.login);
                logInfo.avatarUrl = app.getString(R.string.subscribe_login_notice);
                logInfo.summary = "floatview";
                AccountManager.getInstance().login(new CategoryRankSubscribeLoginCallback(this, logInfo, entry, button));
            } else {
                subscribeGame(entry, button);
            }

            // The backtick-separated key of page tag and game id is recorded whether or not login
            // was needed.
            StatManager.getInstance().recordStatKey("btn_bookonlinegame`" + statPageTag + "`" + gameId + "`");
        }
    }

    /**
     * Holds one entry and its list position, both fixed when the row is bound.
     */
    final class DownloadButtonClickListener implements View.OnClickListener {

        private DownLoadItemDataWrapper wrapper;

        private int position;

        public DownloadButtonClickListener(DownLoadItemDataWrapper entry, int i) {
            wrapper = entry;
            position = i;
        }

        @Override
        public final void onClick(View v) {
            // Entries with no content ignore the tap and report nothing.
            if (wrapper == null || wrapper.isContentNull()) {
                return;
            }
            DownloadRecord downloadRecord = wrapper.getDownloadRecord();
            int gameId = wrapper.getGameId();
            String pkgName = wrapper.getPkgName();
            String gameIdStr = wrapper.getGameIdStr();
            // The reported position adds the base adapter's positionOffset to the row index.
            StatReporter.reportBusinessLog(statPage, statModule, gameIdStr, null, String.valueOf(position + positionOffset));
            CircularProgressButton progress = (CircularProgressButton) v;
            // The chain below compares this label with text fields inherited from the base
            // adapter, so changing those strings changes which branch a tap takes.
            String bName = progress.getText().toString();
            StatusCode buttonProgress = progress.getState();
            switch (v.getId()) {
                case R.id.btnOperate:
                    // While the button shows progress and showProgress is unset, a tap pauses the
                    // download; when showProgress is set, it resumes the paused download instead.
                    if (StatusCode.PROGRESS == buttonProgress && !progress.showProgress) {
                        DownloadAssistant.stopDownload(gameId, pkgName, true);
                    } else if (progress.showProgress) {
                        if (downloadRecord != null) {
                            AdManager.resumeDownload(downloadRecord);
                        }
                    } else if (bName.equals(retryText)) {
                        // Retry on a completed download hands an extract or install failure back
                        // to install; any other retry checks download availability again.
                        if (downloadRecord != null && downloadRecord.downloadState == DownloadRecord.STATE_COMPLETE) {
                            if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_EXTRACT_FAILED) {
                                AdManager.startInstallWithAction(downloadRecord, statPageTag);
                            } else if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_INSTALL_FAILED) {
                                AdManager.startInstallWithAction(downloadRecord, statPageTag);
                            }
                        } else {
                            DownloadAssistant.checkDownloadAvailability(gameId, pkgName);
                        }
                    } else if (bName.equals(downloadText)) {
                        // Download builds a click stat and, when the game stat has a non-empty
                        // adp, an ad stat plus an ad-click report; both are attached to the
                        // wrapper before it is sent with a request to check before downloading.
                        JSONObject statInfo = StatReporter.buildSimpleStatObject("btn_down", statPageTag, gameIdStr, "");
                        Stat stat = wrapper.getGameStat();
                        JSONObject stateAdInfo = null;
                        if (stat != null && !StringUtil.isEmpty(stat.adp)) {
                            stateAdInfo = StatReporter.buildStatObject("ad_down", "sy", gameIdStr, null, stat.adm, stat.adp);
                            StatReporter.reportStatWithAction(stat, "ad_click");
                        }
                        wrapper.setStatInfo(StatReporter.toJsonArray(statInfo, stateAdInfo));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
                    } else if (bName.equals(subscribeText)) {
                        requestSubscribe(wrapper, progress);
                    } else if (bName.equals(openText)) {
                        // Open launches the installed package for game type 1 with a stat key
                        // ending in a yyyyMMddHHmmss timestamp, opens the server url in a browser
                        // for type 2, and does nothing for other types.
                        if (wrapper.getGameType() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pkg_name", pkgName);
                            FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_launch_app", bundle);
                            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                            StatManager.getInstance().recordStatKey("btn_open`" + statPageTag + "`" + gameId + "`" + df.format(new Date(System.currentTimeMillis())));
                        } else if (wrapper.getGameType() == 2) {
                            AppUtils.openInBrowser(wrapper.getServerUrl());
                            StatManager.getInstance().recordStatKey("btn_entergame`" + statPageTag + "`" + gameId + "`");
                        }
                    } else if (bName.equals(needUpgradeText)) {
                        JSONObject statInfo = StatReporter.buildSimpleStatObject("btn_upgrade", statPageTag, gameIdStr, "");
                        wrapper.setStatInfo(StatReporter.toJsonArray(new Object[]{statInfo}));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
                    } else if (bName.equals(cancelText)) {
                        // Cancel only sends a notification asking to confirm deletion of the
                        // record; nothing is deleted here.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("download_record", wrapper.getDownloadRecord());
                        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_prompt_to_ask_delete_download_record", bundle));
                    } else if (bName.equals(installText)) {
                        if (downloadRecord != null) {
                            AdManager.startInstallWithAction(downloadRecord, statPageTag);
                            // Extracting progress is reset to zero once install starts.
                            wrapper.setExtractingProgress(0);
                        }
                    }
                    break;
            }
        }
    }
}
