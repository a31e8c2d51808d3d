/*
 * Renders the "my games" list with two row kinds and handles every click on those rows. A row is
 * an installed game when its item has installedGameInfo, and a followed game otherwise. For each
 * row, getView inflates a view or reuses a recycled one through its holder, fills it in, and tags
 * each clickable child with the row position. onClick reads that tag back, finds the item in the
 * shared games list and acts on the clicked view id. Depending on the id, it records a stat event
 * and then opens a detail-page tab, asks for an uninstall, launches the game, or runs the download
 * step that matches the action button's current label and state. The list passed to the
 * constructor is kept by reference, so later changes to it show up on the next bind or click.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.monitor.NetworkMonitorApp;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.mygame.MyGameItem;
import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.generic.RecyclingImageView;
import cn.brivovia.library.util.NativeUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class MyGamesAdapter extends DownloadListAdapter implements View.OnClickListener {
    /**
     * The two view-type ids, 0 and 1. They must stay inside the range 0 up to but not including
     * getViewTypeCount, so that ListView hands back a recycled view of the matching kind.
     */
    private final int viewTypeInstalled;
    private final int viewTypeFollow;
    private final DownloadTextHelper downloadHelper;
    private Context context;
    /**
     * Can be null; getCount then reports 0, so the other position-based methods are never called
     * for it.
     */
    private List<MyGameItem> games = new ArrayList<>();
    private PackageManager packageManager;
    private BrivoViaClientApplication app;
    /**
     * These labels are read once from the application resources here and reused on every bind.
     */
    private String networkNoneText;
    private String playTimesNoneText;
    private String playTimesText;

    public MyGamesAdapter(Context context, List<MyGameItem> games) {
        super(context);
        this.viewTypeInstalled = 0;
        this.viewTypeFollow = 1;
        this.context = context;
        this.games = games;
        this.packageManager = this.context.getPackageManager();
        this.app = BrivoViaClientApplication.getInstance();
        this.downloadHelper = DownloadTextHelper.getInstance();
        this.networkNoneText = this.app.getString(R.string.mygame_menu_network_monitor_none);
        this.playTimesNoneText = this.app.getString(R.string.mygame_menu_play_times_none);
        this.playTimesText = this.app.getString(R.string.mygame_menu_play_times);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        if (games == null) {
            return 0;
        }
        return games.size();
    }

    @Override
    public final Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes order or
        // size.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // The kind is chosen only by whether installedGameInfo is set; every other field of the
        // item is ignored.
        if (games.get(position).installedGameInfo != null) {
            return viewTypeInstalled;
        } else {
            return viewTypeFollow;
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the two ids getItemViewType returns. This means a convertView always has the
        // holder type that the casts below expect.
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        int viewType = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        MyGameItem item = games.get(position);
        if (viewType == viewTypeInstalled) {
            InstalledViewHolder holder;
            // Happens only on first use: the row is inflated, its children are looked up once and
            // kept in the holder, and this adapter becomes the click listener for every button.
            if (result == null) {
                result = inflater.inflate(R.layout.layout_mygame_install_item, null);
                holder = new InstalledViewHolder();
                holder.backgroundImage = (RecyclingImageView) result.findViewById(R.id.ivAppIcon);
                holder.newIconView = (ImageView) result.findViewById(R.id.newIcon);
                holder.descText = (TextView) result.findViewById(R.id.tvAppName);
                holder.playTimesView = (TextView) result.findViewById(R.id.tvPlayTimes);
                holder.networkLayout = result.findViewById(R.id.llNetwork);
                holder.wifiText = (TextView) result.findViewById(R.id.tvNetWorkMonitorWifi);
                holder.wifiTrafficIcon = (ImageView) result.findViewById(R.id.ivWifi);
                holder.gprsText = (TextView) result.findViewById(R.id.tvNetWorkMonitorGprs);
                holder.gprsIcon = (ImageView) result.findViewById(R.id.ivGprs);
                holder.actionButton = (CircularProgressButton) result.findViewById(R.id.btnOperate);
                holder.actionButton.setOnClickListener(this);
                holder.launch1Button = result.findViewById(R.id.launch1);
                holder.launch1Button.setOnClickListener(this);
                holder.launch2Button = result.findViewById(R.id.launch2);
                holder.launch2Button.setOnClickListener(this);
                holder.launch3Button = result.findViewById(R.id.launch3);
                holder.launch3Button.setOnClickListener(this);
                holder.launch4Button = result.findViewById(R.id.launch4);
                holder.launch4Button.setOnClickListener(this);
                holder.launch6Button = result.findViewById(R.id.launch6);
                holder.launch6Button.setOnClickListener(this);
                result.setTag(holder);
            } else {
                holder = (InstalledViewHolder) result.getTag();
            }
            // Done on every bind, because a recycled view still carries the position of the row it
            // showed before; onClick relies on these tags.
            holder.actionButton.setTag(Integer.valueOf(position));
            holder.launch1Button.setTag(Integer.valueOf(position));
            holder.launch2Button.setTag(Integer.valueOf(position));
            holder.launch3Button.setTag(Integer.valueOf(position));
            holder.launch4Button.setTag(Integer.valueOf(position));
            holder.launch6Button.setTag(Integer.valueOf(position));
            // Installed rows always offer the open action, so the label is set again on each bind
            // to replace any text left by reuse.
            holder.actionButton.setText(this.app.getString(R.string.open));
            InstalledGameInfo installedGameInfo = item.installedGameInfo;
            if (installedGameInfo != null) {
                // The title is chosen in this order: a cached appName, then the server game name
                // (cached into the item when gameId > 0), then the package-manager label. The
                // label is not cached, so it is loaded again on each bind when gameId <= 0.
                if (item.appName == null) {
                    if (installedGameInfo.gameId <= 0) {
                        holder.descText.setText(installedGameInfo.loadLabel(this.packageManager, null));
                    } else {
                        item.appName = installedGameInfo.gameName;
                        holder.descText.setText(item.appName);
                    }
                } else {
                    holder.descText.setText(item.appName);
                }
                // If the APK path recorded earlier no longer exists, for example after an update
                // moved it, the info is reloaded from the package manager. If the package is gone,
                // the error is logged and the row keeps the info it already had.
                if (!NativeUtil.fileExists(installedGameInfo.sourceDir)) {
                    try {
                        installedGameInfo.load(this.packageManager.getPackageInfo(installedGameInfo.packageName, 0));
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.error(e);
                    }
                }
                ImageLoader.DisplayOptions displayOptions = ImageOptionsRegistry.getGameIconOptions(context);
                // The icon is read through item.installedGameInfo, the same object as
                // installedGameInfo, so a reload above takes effect here.
                holder.backgroundImage.setImageUrlWithOptions(item.installedGameInfo.iconUrl, displayOptions);
                // One catch covers the whole play-time and traffic block. A failure there is
                // logged, and the row keeps whatever those views showed before.
                try {
                    boolean networkMonitorValid = false;
                    boolean networkMonitorValidTemp = false;
                    if (installedGameInfo.playGameInfo != null) {
                        NetworkMonitorApp networkMonitorApp = installedGameInfo.playGameInfo;
                        // The last session length in ms. For example, a startTime of 1,000,000 and
                        // an endTime of 4,600,000 give 3,600,000. A zero or negative length shows
                        // the "no play time" text instead.
                        long playTimeTemp = networkMonitorApp.endTime - networkMonitorApp.startTime;
                        if (playTimeTemp > 0) {
                            StringBuilder builder = new StringBuilder();
                            long lastPlayTimestamp = networkMonitorApp.startTime;
                            // The "ago" prefix counts from the session start, not its end. If the
                            // current time is before startTime, the prefix stays empty.
                            long playTimeTempSub = System.currentTimeMillis() - lastPlayTimestamp;
                            String playAgoPrefix = "";
                            if (playTimeTempSub > 0L) {
                                long sec = playTimeTempSub / 1000L;
                                // Thresholds in seconds: at most 60 is "just now", under an hour
                                // is minutes, under a day is hours, under 30 days is days, and
                                // under 365 days is months, where a month is counted as 30 days.
                                // For example, 7,200,000 ms gives sec = 7200, which falls in the
                                // hour band, and 7200 / 3600 = 2 hours ago.
                                if (sec <= 60L) {
                                    playAgoPrefix = "刚刚";
                                } else if (sec < 3600L) {
                                    playAgoPrefix = String.format("%d分钟前", Long.valueOf(sec / 60L));
                                } else if (sec < 86400L) {
                                    playAgoPrefix = String.format("%d小时前", Long.valueOf(sec / 3600L));
                                } else if (sec < 2592000L) {
                                    playAgoPrefix = String.format("%d天前", Long.valueOf(sec / 86400L));
                                } else if (sec < 31536000L) {
                                    playAgoPrefix = String.format("%d月前", Long.valueOf(sec / 2592000L));
                                } else {
                                    playAgoPrefix = String.format("%d年前", Long.valueOf(sec / 31536000L));
                                }
                            }
                            // The final text is the prefix, then the play-times label, then the
                            // formatted session length.
                            builder.append(playAgoPrefix).append(this.playTimesText).append(ToastUtil.formatDuration((int) playTimeTemp));
                            holder.playTimesView.setText(builder.toString());
                        } else {
                            holder.playTimesView.setText(this.playTimesNoneText);
                        }
                        Logger.debug("MyGame#PlayGamesPage setNetWorkMonitorInfo#networkMonitorApp.wifi:%s, networkMonitorApp.gprs:%s", new Object[]{Long.valueOf(networkMonitorApp.wifi), TrafficMonitor.formatTraffic(networkMonitorApp.wifi).toString()});
                        // The wifi and mobile (gprs) counters are handled on their own. Each one
                        // shows its value and icon only when it is above zero, and hides both
                        // otherwise.
                        if (networkMonitorApp.wifi > 0L) {
                            networkMonitorValid = true;
                            holder.wifiText.setText(TrafficMonitor.formatTraffic(networkMonitorApp.wifi));
                            holder.wifiText.setVisibility(View.VISIBLE);
                            holder.wifiTrafficIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.wifiText.setVisibility(View.GONE);
                            holder.wifiTrafficIcon.setVisibility(View.GONE);
                        }
                        if (networkMonitorApp.gprs > 0L) {
                            networkMonitorValid = true;
                            holder.gprsText.setText(TrafficMonitor.formatTraffic(networkMonitorApp.gprs));
                            holder.gprsText.setVisibility(View.VISIBLE);
                            holder.gprsIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.gprsText.setVisibility(View.GONE);
                            holder.gprsIcon.setVisibility(View.GONE);
                        }
                        // Marks that play info existed, even with zero traffic, so the block below
                        // can choose the "none" hint instead of hiding the panel.
                        networkMonitorValidTemp = true;

                    } else {
                        // With no play info at all, both flags stay false and the traffic panel is
                        // hidden below.
                        holder.playTimesView.setText(this.playTimesNoneText);
                    }

                    // Traffic recorded: show it; play info without traffic: show the "none" hint; no play info: hide
                    if (networkMonitorValid) {
                        // A 5 dp top margin when real traffic is shown, and 0 dp in the hint-only
                        // case.
                        setNetworkMargin(holder, 5);
                        holder.networkLayout.setVisibility(View.VISIBLE);
                    } else if (networkMonitorValidTemp) {
                        setNetworkMargin(holder, 0);
                        holder.networkLayout.setVisibility(View.VISIBLE);
                        // The wifi text view is reused to show the "no traffic" hint in gray, and
                        // the icons and the mobile text are hidden.
                        holder.wifiText.setText(this.networkNoneText);
                        holder.wifiText.setTextColor(this.app.getResources().getColor(R.color.dark_gray));
                        holder.wifiText.setVisibility(View.VISIBLE);
                        holder.wifiTrafficIcon.setVisibility(View.GONE);
                        holder.gprsText.setVisibility(View.GONE);
                        holder.gprsIcon.setVisibility(View.GONE);
                    } else {
                        // INVISIBLE rather than GONE, so the row keeps the panel's space and its
                        // height stays the same.
                        holder.networkLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
                holder.viewType = position;
                updateLaunchButtons(holder, item);
                // The "new" badge is set in both branches, so a recycled row never keeps a stale
                // badge.
                if (item.isNewGame) {
                    holder.newIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.newIconView.setVisibility(View.GONE);
                }
                // Installed rows always use the ERROR state and stay enabled, so the button acts
                // as a plain open button.
                holder.actionButton.setState(StatusCode.ERROR);
                holder.actionButton.setEnabled(true);
            }

        } else {
            FollowViewHolder holder;
            if (result == null) {
                result = inflater.inflate(R.layout.layout_mygame_follow_item, null);
                holder = new FollowViewHolder();
                holder.backgroundImage = (RecyclingImageView) result.findViewById(R.id.ivAppIcon);
                holder.descText = (TextView) result.findViewById(R.id.tvAppName);
                holder.nameText = (TextView) result.findViewById(R.id.tvGameInfo);
                holder.downloadInfoLayout = result.findViewById(R.id.llDownloadInfo);
                holder.wifiIcon = (RecyclingImageView) result.findViewById(R.id.ivStateIcon);
                holder.statusText = (TextView) result.findViewById(R.id.tvDownloadSpeed);
                holder.actionButton = (CircularProgressButton) result.findViewById(R.id.btnOperate);
                holder.progressView = (SmoothProgressTextView) result.findViewById(R.id.tvProgress);
                holder.actionButton.setOnClickListener(this);
                holder.launch1Button = result.findViewById(R.id.launch1);
                holder.launch1Button.setOnClickListener(this);
                holder.launch2Button = result.findViewById(R.id.launch2);
                holder.launch2Button.setOnClickListener(this);
                holder.launch3Button = result.findViewById(R.id.launch3);
                holder.launch3Button.setOnClickListener(this);
                holder.launch4Button = result.findViewById(R.id.launch4);
                holder.launch4Button.setOnClickListener(this);
                result.setTag(holder);
            } else {
                holder = (FollowViewHolder) result.getTag();
            }
            holder.actionButton.setTag(Integer.valueOf(position));
            holder.launch1Button.setTag(Integer.valueOf(position));
            holder.launch2Button.setTag(Integer.valueOf(position));
            holder.launch3Button.setTag(Integer.valueOf(position));
            holder.launch4Button.setTag(Integer.valueOf(position));
            // Followed rows take the name, summary and logo from interestedGame, which must be
            // non-null here.
            holder.descText.setText(item.getGameName());
            holder.nameText.setText(item.interestedGame.summary);
            ImageLoader.DisplayOptions displayOptions = ImageOptionsRegistry.getGameIconOptions(context);
            holder.backgroundImage.setImageUrlWithOptions(item.interestedGame.logourl, displayOptions);
            // With no download wrapper, the else branch below shows a disabled "subscribed" button
            // and hides the download info.
            if (item.interestedGame.downLoadItemDataWrapper != null) {
                DownLoadItemDataWrapper wrapper = item.interestedGame.downLoadItemDataWrapper;
                // When the subscribe helper returns false, it did not take over the row. The
                // download info line is then shown only if a download record exists, and it is
                // filled by the shared text helper in recommend mode.
                if (!CommonViewHelper.updateSubscribeButton(wrapper.getGameType(), wrapper.isFollowEnable() ? 1 : 0, true, holder, this.app.getResources())) {
                    if (wrapper.getDownloadRecord() != null) {
                        holder.downloadInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.downloadInfoLayout.setVisibility(View.GONE);
                    }
                    DownloadTextHelper downloadTextHelper = DownloadTextHelper.getInstance();
                    downloadTextHelper.updateItemView(holder, wrapper, wrapper.getBundleData(), wrapper.getCurSpeed(), DownloadManagerAdapter.MODE_RECOMMEND);
                } else {
                    holder.downloadInfoLayout.setVisibility(View.GONE);
                }
                // This is a second, separate check for the button itself. If the helper does not
                // handle it, the button is bound to the wrapper's download state; otherwise it
                // stays idle and disabled.
                if (!CommonViewHelper.updateSubscribeButtonWithProgress(wrapper.getGameType(), wrapper.isFollowEnable() ? 1 : 0, true, holder.actionButton,
                        holder.progressView, this.app.getResources())) {
                    this.downloadHelper.bindButton(holder.actionButton, holder.progressView, wrapper);
                } else {
                    holder.actionButton.setState(StatusCode.IDLE);
                    holder.actionButton.setEnabled(false);
                }
            } else {
                holder.downloadInfoLayout.setVisibility(View.GONE);
                holder.actionButton.setText(this.app.getString(R.string.text_subscribed));
                holder.actionButton.setState(StatusCode.ERROR);
                holder.actionButton.setEnabled(false);
            }
            // Both row kinds end with the same launch-button rules. Follow rows have no launch6,
            // and updateLaunchButtons never touches it.
            updateLaunchButtons(holder, item);
        }
        return result;
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return null;
    }

    /**
     * The margin is given in dp and converted to px against the application context. The cast
     * assumes the network layout sits inside a LinearLayout.
     */
    private void setNetworkMargin(InstalledViewHolder holder, int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.networkLayout.getLayoutParams();
        layoutParams.topMargin = ToastUtil.dpToPx((Context) app, (float) margin);
        holder.networkLayout.setLayoutParams(layoutParams);
    }

    /**
     * launch1 (the detail page) is enabled only for a known game id greater than 0. launch2 to
     * launch4 follow the gift, strategy and forum flags, and all three are disabled when there is
     * no extra info.
     */
    private void updateLaunchButtons(BaseViewHolder holder, MyGameItem item) {
        if (item.getGameId() > 0) {
            setEnabledRecursive(holder.launch1Button, true);
        } else {
            setEnabledRecursive(holder.launch1Button, false);
        }
        GameExtraInfo gameExtraInfo = item.gameExtraInfo;
        if (gameExtraInfo != null) {
            if (gameExtraInfo.hasKa) {
                setEnabledRecursive(holder.launch2Button, true);
            } else {
                setEnabledRecursive(holder.launch2Button, false);
            }
            if (gameExtraInfo.hasStrategy) {
                setEnabledRecursive(holder.launch3Button, true);
            } else {
                setEnabledRecursive(holder.launch3Button, false);
            }
            if (gameExtraInfo.hasForum) {
                setEnabledRecursive(holder.launch4Button, true);
            } else {
                setEnabledRecursive(holder.launch4Button, false);
            }
        } else {
            setEnabledRecursive(holder.launch2Button, false);
            setEnabledRecursive(holder.launch3Button, false);
            setEnabledRecursive(holder.launch4Button, false);
        }
    }

    /**
     * Android does not pass setEnabled on to a group's children, so the walk goes down the whole
     * subtree. This way child drawables and click handling match the parent.
     */
    private void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setEnabledRecursive(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Holds the ad stat object, which stays null unless the download branch finds ad data.
        JSONObject pauseObj = null;
        int id = view.getId();
        // The position set during getView; this assumes every view that uses this listener was
        // tagged there.
        int position = ((Integer) view.getTag()).intValue();
        // Guards against a list that shrank or became null after the row was bound. In that case
        // the click is ignored.
        if (this.games != null && position < this.games.size()) {
            MyGameItem item = this.games.get(position);
            if (item != null) {
                int gameId = item.getGameId();
                String strGameId = String.valueOf(gameId);
                // A type code sent with the stat events: one value for installed rows, another for
                // followed rows.
                String itemType = item.installedGameInfo != null ? "az" : "gz";
                switch (id) {
                    // launch1 to launch4 each record a stat event and then open the game detail
                    // page. launch1 opens it plain, and the others open it on a named tab.
                    case R.id.launch1:
                        StatManager.getInstance().recordEventFull("detail_game", "grzx_wdyx-cd", strGameId, itemType);
                        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createGameBundle(gameId));
                        break;
                    case R.id.launch2:
                        StatManager.getInstance().recordEventFull("btn_gamegiftlist", "grzx_wdyx-cd", strGameId, itemType);
                        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createTabBundle(gameId, "zq_gift"));
                        break;
                    case R.id.launch3:
                        StatManager.getInstance().recordEventFull("btn_strategy", "grzx_wdyx-cd", strGameId, itemType);
                        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createTabBundle(gameId, "zq_strategy"));
                        break;
                    case R.id.launch4:
                        StatManager.getInstance().recordEventFull("btn_bbs", "grzx_wdyx-cd", strGameId, itemType);
                        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createTabBundle(gameId, "zq_forum"));
                        break;
                    case R.id.launch6:
                        // The uninstall request is sent only when a package name is known;
                        // otherwise the click does nothing.
                        if (!(item.installedGameInfo == null || item.installedGameInfo.packageName == null)) {
                            StatManager.getInstance().recordEventFull("btn_uninstall", "grzx_wdyx-cd", strGameId, itemType);
                            Bundle bundle = new Bundle();
                            bundle.putString("pkg_name", item.installedGameInfo.packageName);
                            FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_uninstall_app", bundle);
                            return;
                        }
                        return;
                    case R.id.btnOperate:
                        // For an installed row the action button only launches the game. For a
                        // followed row, the button's current label and state choose what it does.
                        if (item.installedGameInfo != null) {
                            launchInstalledApp(item.installedGameInfo.gameId, item.installedGameInfo.packageName);
                        } else {
                            DownLoadItemDataWrapper wrapper = item.interestedGame.downLoadItemDataWrapper;
                            // Nothing happens without a wrapper or when the wrapper has no
                            // content.
                            if (wrapper != null && !wrapper.isContentNull()) {
                                CircularProgressButton actionButton = (CircularProgressButton) view;
                                String buttonText = actionButton.getText().toString();
                                StatusCode statusCode = actionButton.getState();
                                DownloadRecord recordTemp = wrapper.getDownloadRecord();
                                int wrapperGameId = wrapper.getGameId();
                                String pkgName = wrapper.getPkgName();
                                String strWrapperGameId = wrapper.getGameIdStr();
                                // The order of checks matters. A PROGRESS state without the
                                // progress display means pause; the progress display alone means
                                // resume; only after that is the button label compared with each
                                // known label.
                                if (StatusCode.PROGRESS == statusCode && !actionButton.showProgress) {
                                    StatManager.getInstance().recordEventFull("btn_pause", "grzx_wdyx", strWrapperGameId, "gz");
                                    DownloadAssistant.stopDownload(wrapperGameId, pkgName, true);
                                } else if (actionButton.showProgress) {
                                    if (recordTemp != null) {
                                        StatManager.getInstance().recordEventFull("btn_continue", "grzx_wdyx", strWrapperGameId, "gz");
                                        AdManager.resumeDownload(recordTemp);
                                    }
                                } else if (buttonText.equals(retryText)) {
                                    // A retry on a finished download reinstalls only when it
                                    // failed at extracting or at installing; any other error state
                                    // on a finished download does nothing. A download that has not
                                    // finished is resumed.
                                    if (recordTemp != null && recordTemp.downloadState == DownloadRecord.STATE_COMPLETE) {
                                        if (recordTemp.errorState == DownloadRecord.ERROR_STATE_EXTRACT_FAILED) {
                                            AdManager.startInstallWithAction(recordTemp, "grzx_wdyx");
                                        } else if (recordTemp.errorState == DownloadRecord.ERROR_STATE_INSTALL_FAILED) {
                                            AdManager.startInstallWithAction(recordTemp, "grzx_wdyx");
                                        }
                                    } else {
                                        DownloadAssistant.resumeDownload(wrapperGameId, pkgName);
                                    }
                                } else if (buttonText.equals(downloadText)) {
                                    JSONObject downJson = StatReporter.buildSimpleStatObject("btn_down", "grzx_wdyx", strWrapperGameId, "gz");
                                    Stat stat = wrapper.getGameStat();
                                    // Ad attribution is added only when the game stat has a
                                    // non-empty adp. The ad click is then reported, and the ad
                                    // object goes into the stat array next to the download event.
                                    if (!(stat == null || StringUtil.isEmpty(stat.adp))) {
                                        pauseObj = StatReporter.buildStatObject("ad_down", "sy", strWrapperGameId, null, stat.adm, stat.adp);
                                        StatReporter.reportStatWithAction(stat, "ad_click");
                                    }
                                    wrapper.setStatInfo(StatReporter.toJsonArray(downJson, pauseObj));
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
                                    // Sent with the check-before-download flag, and the download
                                    // is handed off as a message instead of being started here.
                                    bundle.putBoolean("bundle_download_check_before_download", true);
                                    FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
                                } else if (buttonText.equals(subscribeText)) {
                                    // Subscribing goes through a helper that may ask the user to
                                    // log in first.
                                    DownloadButtonHelper.subscribeOrLogin(wrapper, actionButton, "grzx_wdyx", actionButton.getContext());
                                } else if (buttonText.equals(needUpgradeText)) {
                                    // An upgrade records its own stat event, with an empty type,
                                    // and then sends the same start-download message as a new
                                    // download.
                                    wrapper.setStatInfo(StatReporter.toJsonArray(new Object[]{StatReporter.buildSimpleStatObject("btn_upgrade",
                                            "grzx_wdyx", strWrapperGameId, "")}));
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
                                    bundle.putBoolean("bundle_download_check_before_download", true);
                                    FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
                                } else if (buttonText.equals(cancelText)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("download_record", wrapper.getDownloadRecord());
                                    FrameworkFacade.getInstance().getEnvironment()
                                            .sendNotification(Notification.obtain("base_biz_prompt_to_ask_delete_download_record", bundle));
                                } else if (buttonText.equals(installText)) {
                                    if (recordTemp != null) {
                                        StatInfo installStat = new StatInfo();
                                        installStat.a1 = "grzx_wdyx";
                                        installStat.a2 = strWrapperGameId;
                                        installStat.a3 = "gz";
                                        AdManager.startInstall(recordTemp, installStat);
                                        wrapper.setExtractingProgress(0);
                                    }
                                } else if (buttonText.equals(openText)) {
                                    // Opening from a followed row uses interestedGame's id and
                                    // package, not installedGameInfo.
                                    launchInstalledApp(item.interestedGame.gameId, item.interestedGame.packageName);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Records the open event with the installed type code for every caller, then asks the
     * environment by message to launch the package.
     */
    private static void launchInstalledApp(int gameId, String pkgName) {
        StatManager.getInstance().recordEventFull("btn_open", "grzx_wdyx", String.valueOf(gameId), "az");
        Bundle bundle = new Bundle();
        bundle.putString("pkg_name", pkgName);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_launch_app", bundle);
    }

    /**
     * Launch buttons shared by both row kinds. launch6 is filled only in installed rows and stays
     * null in follow rows.
     */
    static class BaseViewHolder extends DownloadItemViewHolder {
        public View launch1Button;
        public View launch2Button;
        public View launch3Button;
        public View launch4Button;
        public View launch6Button;
    }

    /**
     * Holds the views for an installed row: the new badge, the play-time text and the traffic
     * panel.
     */
    static final class InstalledViewHolder extends BaseViewHolder {
        public ImageView newIconView;
        public TextView playTimesView;
        public View networkLayout;
        public TextView wifiText;
        public TextView gprsText;
        public ImageView wifiTrafficIcon;
        public ImageView gprsIcon;
    }

    /**
     * Adds the download info line that a followed row shows or hides according to the download
     * record.
     */
    static final class FollowViewHolder extends BaseViewHolder {
        public View downloadInfoLayout;
    }
}
