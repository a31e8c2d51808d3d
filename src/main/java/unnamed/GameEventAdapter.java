/*
 * Binds a list of game events, mixing group header rows with game rows, into a ListView and
 * handles the operate button on each game row. getView picks a layout from the event's group flag
 * and caches child views in a holder on the row tag. It fills header rows from day-keyed drawable
 * maps, and game rows from the event's icon, activity badge, hot value or download status. The
 * download helper sets the button only when the subscribe helper has not. A button click
 * dispatches on its current text, and a subscribe may go through login first.
 */
package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class GameEventAdapter extends DownloadListAdapter {
    // View type,用于区分时间、游戏两种item
    public final int TYPE_TIME = 0;
    public final int TYPE_GAME = 1;
    private final int TYPE_OTHER = 2;
    // 时间列表
    private Map<Integer, Integer> timelineDrawables = new HashMap<Integer, Integer>();
    /**
     * Application instance used for string and resource lookups, both while binding rows and
     * during the subscribe flow.
     */
    final BrivoViaClientApplication app;
    // 导航标签
    private Map<Integer, Integer> labelDrawables = new HashMap<Integer, Integer>();

    private final int listType;

    /**
     * 上下文
     */
    private  final Context context;
    /**
     * Both drawable maps are keyed by an event's startDay, using 0, 1, 2, -1 and -99999. Each key
     * gets a matching timeline image and label background, and getView reads header images only
     * through these keys.
     */
    public GameEventAdapter(final Context context, int listType) {
        super(context);

        this.context = context;

        this.app = BrivoViaClientApplication.getInstance();
        this.downloadHelper = DownloadTextHelper.getInstance();
        this.imageLoader = ImageOptionsRegistry.getGameIconOptions(this.context);
        this.listType = listType;
        this.timelineDrawables.put(0, R.drawable.server_pic_today_timeline);
        labelDrawables.put(0, R.drawable.server_pic_todaylable);
        timelineDrawables.put(1, R.drawable.server_pic_tomorrow_timeline);
        labelDrawables.put(1, R.drawable.server_pic_tomorrowlable);
        timelineDrawables.put(2, R.drawable.server_pic_after_tomorrow);
        labelDrawables.put(2, R.drawable.server_pic_after_tomorrowlable);
        timelineDrawables.put(-1, R.drawable.server_pic__yesterday_timeline);
        labelDrawables.put(-1, R.drawable.server_pic_yesterday_lable);
        timelineDrawables.put(-99999, R.drawable.server_pic_history_timeline);
        labelDrawables.put(-99999, R.drawable.server_pic_history_lable);
    }

    @Override
    public final int getCount() {
        // The row count comes only from gameEvents, which must be assigned before the list asks
        // for rows; getItems plays no part here.
        return gameEvents.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // Group entries become header rows and every other event becomes a game row, so only
        // TYPE_TIME and TYPE_GAME are returned.
        return this.gameEvents.get(position).isEventGroup ? TYPE_TIME : TYPE_GAME;
    }

    @Override
    public final int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be below this count to recycle rows,
        // and the two returned types are 0 and 1.
        return 2;
    }

    @Override
    public final Object getItem(final int position) {
        return gameEvents.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so ids do not stay with an event when the list changes.
        return position;
    }

    // 数据保存在gameEvents中，此处返回null
    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return null;
    }
    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        int viewType = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        GameEvent gameEvent = this.gameEvents.get(position);
        GameItemHolder gameItemHolder = null;
        TimeItemHolder timeItemHolder = null;
        // A fresh row is inflated for its type, and its child views are cached in a holder set as
        // the tag. A recycled row reuses the holder found in its tag. At most one of the two
        // holder variables ends up non-null, and that one decides how the row is filled.
        if (convertView == null) {
            switch (viewType) {
                case TYPE_TIME:
                    timeItemHolder = new TimeItemHolder();
                    convertView = inflater.inflate(R.layout.layout_game_event_time_item, parent, false);
                    timeItemHolder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
                    timeItemHolder.timelineIcon = (ImageView) convertView.findViewById(R.id.ivTimeline);
                    convertView.setTag(timeItemHolder);
                    break;
                case TYPE_GAME:
                    gameItemHolder = new GameItemHolder();
                    convertView = inflater.inflate(R.layout.layout_game_event_list_item, parent, false);
                    gameItemHolder.appIcon = (NGImageView) convertView.findViewById(R.id.ivAppIcon);
                    gameItemHolder.giftIcon = (ImageView) convertView.findViewById(R.id.ivGiftIcon);
                    gameItemHolder.activityIcon = (NGImageView) convertView.findViewById(R.id.ivActivityIcon);
                    gameItemHolder.activityCornerIcon = (ImageView) convertView.findViewById(R.id.ivActivityCornerIcon);
                    gameItemHolder.appName = (TextView) convertView.findViewById(R.id.tvAppName);
                    gameItemHolder.gameInfo = (TextView) convertView.findViewById(R.id.tvGameInfo);
                    gameItemHolder.gameOtherInfo = (TextView) convertView.findViewById(R.id.tvGameOtherInfo);
                    gameItemHolder.gameOtherInfo2 = (TextView) convertView.findViewById(R.id.tvGameOtherInfo2);
                    gameItemHolder.itemView = convertView.findViewById(R.id.llDownloadInfo);
                    gameItemHolder.networkIcon = (ImageView) convertView.findViewById(R.id.ivNetworkType);
                    gameItemHolder.downloadInfo = (TextView) convertView.findViewById(R.id.tvDownloadInfo);
                    gameItemHolder.button = (CircularProgressButton) convertView.findViewById(R.id.btnOperate);
                    gameItemHolder.progressText = (SmoothProgressTextView) convertView.findViewById(R.id.tvProgress);
                    convertView.setTag(gameItemHolder);
                    break;
                default:
                    break;
            }
        }
        else if (convertView.getTag() instanceof TimeItemHolder) {
            timeItemHolder = (TimeItemHolder) convertView.getTag();
        } else if (convertView.getTag() instanceof GameItemHolder) {
            gameItemHolder = (GameItemHolder) convertView.getTag();
        }

        if (timeItemHolder != null) {
            // The header image and label background are looked up by startDay, so each group
            // event's startDay must be one of the keys put in the constructor.
            timeItemHolder.timelineIcon.setImageResource(timelineDrawables.get(gameEvent.startDay));
            timeItemHolder.timeText.setBackgroundResource(labelDrawables.get(gameEvent.startDay));
            timeItemHolder.timeText.setText(gameEvent.groupName);
        } else if (gameItemHolder != null) {
            // A new listener is made on each bind, so a click acts on the event and position of
            // the current binding rather than on what the recycled row showed before.
            View.OnClickListener downloadButtonClickListener = new DownloadButtonClickListener(gameEvent, position);
            gameItemHolder.button.setOnClickListener(downloadButtonClickListener);
            if (gameEvent != null) {
                gameEvent.getGame();
                gameItemHolder.appIcon.setImageUrlWithOptions(gameEvent.getAppIconUrl(), this.imageLoader);
                gameItemHolder.giftIcon.setVisibility(gameEvent.hasGift() ? View.VISIBLE : View.GONE);
                gameItemHolder.appName.setText(gameEvent.getGameName());
                // An activation-code badge takes priority over a remote activity icon; with
                // neither, the badge view is hidden.
                if (gameEvent.hasActiCode()) {
                    gameItemHolder.activityIcon.setVisibility(View.VISIBLE);
                    gameItemHolder.activityIcon.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838202"), null);
                } else if (!TextUtils.isEmpty(gameEvent.getActivityIconUrl(false))) {
                    gameItemHolder.activityIcon.setVisibility(View.VISIBLE);
                    gameItemHolder.activityIcon.setImageUrlWithStyle(gameEvent.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
                } else {
                    gameItemHolder.activityIcon.setVisibility(View.GONE);
                }
                gameItemHolder.gameInfo.setText(gameEvent.getTvGameTypeText(false));
                gameItemHolder.gameOtherInfo.setText(gameEvent.getTvGameEventInfo());
                // With no download record, the row shows the hot value when there is one and hides
                // the download-info container. With a record, the hot-value line is hidden, and
                // the helper writes the status text and network icon from the record, the bundle
                // data and the current speed.
                if (gameEvent.getDownloadRecord() == null) {
                    String hotValue = gameEvent.getHotValue();
                    if (TextUtils.isEmpty(hotValue)) {
                        gameItemHolder.gameOtherInfo2.setVisibility(View.GONE);
                    } else {
                        gameItemHolder.gameOtherInfo2.setVisibility(View.VISIBLE);
                        gameItemHolder.gameOtherInfo2.setText(app.getString(R.string.title_hot_value) + ":" + hotValue);
                    }
                    gameItemHolder.itemView.setVisibility(View.GONE);
                } else {
                    gameItemHolder.gameOtherInfo2.setVisibility(View.GONE);
                    gameItemHolder.itemView.setVisibility(View.VISIBLE);
                    this.downloadHelper.bindStatusText(gameItemHolder.downloadInfo, gameItemHolder.networkIcon, gameEvent.getDownloadRecord(),gameEvent.getBundleData(), gameEvent.getCurSpeed());
                }
                // The subscribe helper gets the first chance to set the button, from the game
                // type, the follow flag as 1 or 0, and the follow state. Only when it returns
                // false does the download helper bind the download state.
                if (!CommonViewHelper.updateSubscribeButtonWithProgress(gameEvent.getGameType(), (gameEvent.isFollowEnable() ? 1 : 0), gameEvent.isFollow(), gameItemHolder.button, gameItemHolder.progressText, this.app.getResources())) {
                    this.downloadHelper.bindButton(gameItemHolder.button, gameItemHolder.progressText, gameEvent);
                }
            }
        }
        return convertView;
    }

    /**
     * Subscribes the item's game; ids of zero or below are ignored. The button is disabled and
     * relabelled first. A valid non-guest session subscribes at once, and anyone else goes to
     * login with a callback that resumes the subscribe or restores the button. The stat key is
     * recorded in both cases, without waiting for login to finish.
     */
    @Override
    public final void requestSubscribe(DownLoadItemDataWrapper data, CircularProgressButton btn) {
        int gameId = data.getGameId();
        if (gameId > 0) {
            btn.setEnabled(false);
            btn.setText(this.app.getString(R.string.text_subscribing));
            if (UserSession.isSessionValid() && !AccountManager.getInstance().isGuest()) {
                subscribeGame(data, btn);
            } else {
                StatManager.getInstance().recordEventFull("btn_signindialog","gz", "", "");
                LoginInfo info = new LoginInfo(1);
                info.displayName = this.app.getString(R.string.login);
                info.avatarUrl = this.app.getString(R.string.subscribe_login_notice);
                info.summary = "floatview";
                AccountManager.getInstance().login(new SubscribeResultCallback(this, info, data, btn));
            }
            // The key joins tag and game id with backquotes; for example, tag x and id 42 give
            // btn_bookonlinegame`x`42`.
            StatManager.getInstance().recordStatKey("btn_bookonlinegame`" + statTag
                    +
                    "`" + gameId + "`"
            );
        }
    }

    /**
     * 下载按钮的点击事件
     */
    final class DownloadButtonClickListener implements View.OnClickListener {

        /**
         * The event and position captured at bind time; position plus positionOffset is reported
         * in the business log on each click.
         */
        private GameEvent event;
        private int position;

        public DownloadButtonClickListener(GameEvent event, int position) {
            this.event = event;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // Clicks on a null, empty or group event do nothing; for a game event, the business
            // log is reported before the label-based dispatch.
            if (this.event != null && !this.event.isContentNull() && !this.event.isEventGroup) {
                DownloadRecord record = this.event.getDownloadRecord();
                int gameId = this.event.getGameId();
                String pkgName = this.event.getPkgName();
                String gameIdStr = this.event.getGameIdStr();
                StatReporter.reportBusinessLog(
                        statPage,
                        statModule,
                        gameIdStr,
                        null,
                        String.valueOf(position + positionOffset));
                CircularProgressButton button = (CircularProgressButton) v;
                // The action is chosen by comparing the button's current text with the helper text
                // fields, after the progress state and showProgress flag are checked. The label
                // set by the last bind therefore decides what a click does.
                String label = button.getText().toString();
                StatusCode statusCode = button.getState();
                // Only the operate button id is handled; any other id falls through without
                // action.
                switch (v.getId()) {
                    case R.id.btnOperate:
                        // When button.showProgress is true the record is continued through AdManager and the
                        // label is not checked.
                        if (StatusCode.PROGRESS == statusCode && !button.showProgress) {
                            // A download shown as in progress is stopped when the button is not in
                            // showProgress mode.
                            DownloadAssistant.stopDownload(gameId, pkgName, true);
                        } else if (button.showProgress) {
                            if (record != null) {
                                AdManager.resumeDownload(record);
                            }
                        } else if (label.equals(retryText)) {
                            //重新下载
                            if ((record != null) && (record.downloadState == DownloadRecord.STATE_COMPLETE)) {
                                // With the retry label, a completed record whose extraction or
                                // install failed has its installation started again. A missing or
                                // incomplete record goes through the download availability check
                                // instead.
                                if (record.errorState == DownloadRecord.ERROR_STATE_EXTRACT_FAILED) {
                                    AdManager.startInstallWithAction(record, statTag);
                                } else if (record.errorState == DownloadRecord.ERROR_STATE_INSTALL_FAILED) {
                                    AdManager.startInstallWithAction(record, statTag);
                                }
                            } else {
                                DownloadAssistant.checkDownloadAvailability(gameId, pkgName);
                            }
                        } else if (label.equals(downloadText)) {
                            //下载按钮
                            JSONObject statInfo = StatReporter.buildSimpleStatObject("btn_down", statTag, gameIdStr, "");
                            // The plain download stat is always built. An ad stat is added, and an
                            // ad click reported, only when the game's Stat has a non-empty adp.
                            Stat gameStat = this.event.getGameStat();
                            JSONObject adStatInfo;
                            if ((gameStat != null) && (!StringUtil.isEmpty(gameStat.adp))) {
                                adStatInfo = StatReporter.buildStatObject("ad_down", "sy", gameIdStr, null, gameStat.adm, gameStat.adp);
                                // 统计
                                StatReporter.reportStatWithAction(gameStat, "ad_click");
                            } else {
                                adStatInfo = null;
                            }
                            // Both stat objects go into one JSON array on the event, and
                            // adStatInfo may be null here.
                            this.event.setStatInfo(StatReporter.toJsonArray(statInfo, adStatInfo));
                            // The event itself is put in the bundle, and the download is requested
                            // by message with the check-before-download flag, rather than started
                            // here.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_download_item_data_wrapper", this.event);
                            bundle.putBoolean("bundle_download_check_before_download", true);
                            FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
                        } else if (label.equals(subscribeText)) {
                            //订阅
                            requestSubscribe(this.event, button);
                        } else if (label.equals(openText)) {
                            //打开游戏按钮
                            if (this.event.getGameType() == 1) {
                                // Game type 1 launches the package by message and records an open
                                // stat stamped with the current local time as 14 digits,
                                // yyyyMMddHHmmss. Type 2 opens the server URL in a browser, and
                                // any other type does nothing on the open label.
                                Bundle bundle = new Bundle();
                                bundle.putString("pkg_name", pkgName);
                                FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_launch_app", bundle);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date now = new Date(System.currentTimeMillis());
                                StatManager.getInstance().recordStatKey(
                                        "btn_open`"
                                                + statTag
                                                +
                                                "`"
                                                + gameId
                                                +
                                                "`"
                                                + dateFormat.format(now)
                                );
                            } else if (this.event.getGameType() == 2) {
                                //游戏类型为网页游戏
                                AppUtils.openInBrowser(this.event.getServerUrl());
                                StatManager.getInstance().recordStatKey("btn_entergame`" + statTag + "`" + gameId + "`");
                            }
                        } else if (label.equals(needUpgradeText)) {
                            //更新按钮
                            JSONObject statInfo = StatReporter.buildSimpleStatObject("btn_upgrade", statTag, gameIdStr, "");
                            // An upgrade takes the same download-message path as a download, but
                            // with only the upgrade stat in the array.
                            this.event.setStatInfo(StatReporter.toJsonArray(new Object[]{statInfo}));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_download_item_data_wrapper", this.event);
                            bundle.putBoolean("bundle_download_check_before_download", true);
                            FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
                        } else if (label.equals(cancelText)) {
                            // Cancel deletes nothing itself; it posts a notification asking for
                            // confirmation, with the record attached.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("download_record", record);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendNotification(Notification.obtain("base_biz_prompt_to_ask_delete_download_record", bundle));
                        } else if (label.equals(installText) && record != null) {
                            // Install runs only when a record exists, and the event's extracting
                            // progress is reset to 0 once the install has been started.
                            AdManager.startInstallWithAction(record, statTag);
                            this.event.setExtractingProgress(0);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Helper that writes download status text and button state; the constructor takes it from its
     * singleton.
     */
    private final DownloadTextHelper downloadHelper;
    /**
     * Backing rows of the list, assigned from outside; getCount, getItem and getView all index
     * into it.
     */
    public List<GameEvent> gameEvents;
    /**
     * Tag put into the subscribe, open and enter-game stat keys, the download and upgrade stat
     * objects, and the install calls.
     */
    public String statTag;
    /**
     * ImageLoader options.
     */
    private final ImageLoader.DisplayOptions imageLoader;
}
