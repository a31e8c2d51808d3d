/*
 * Binds a list of download-item wrappers to game rows and turns taps on each row's operate button
 * into download, pause, resume, retry, install, upgrade, open, cancel or subscribe actions.
 * getView inflates or reuses a row through ViewHolder, fills in the icon, name, info line, rating,
 * comment count and either game info or download status, then lets the subscribe helper or the
 * download helper style the button. Each bind attaches a fresh ButtonClickListener, which chooses
 * an action from the button's state and label. requestSubscribe subscribes at once for a logged-in
 * non-guest account, or starts a login whose SubscribeLoginCallback finishes the subscription or
 * restores the button.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

public final class GameListAdapter extends DownloadListAdapter {
    /**
     * Row data read by every adapter method; it must be assigned before the list asks for rows, as
     * getCount reads its size directly.
     */
    public List<DownLoadItemDataWrapper> items;
    /**
     * Page tag placed in the stat keys and passed to install actions, so stats tell apart the
     * screens that host this list.
     */
    public String fromPage;
    private final DownloadTextHelper downloadViewHelper;
    private final ImageLoader.DisplayOptions displayOptions;
    final BrivoViaClientApplication app;
    private final ImageLoaderSingleton sharedHelper;
    private Context context;

    public GameListAdapter(Context context) {
        super(context);
        this.context = context;
        app = BrivoViaClientApplication.getInstance();
        sharedHelper = ImageLoaderSingleton.getInstance();
        // Shared icon display options, fetched once and reused for every row.
        displayOptions = ImageOptionsRegistry.getPicOptions(10);
        downloadViewHelper = DownloadTextHelper.getInstance();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes to items.
        return position;
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        // The row layout is inflated once per new row; later binds reuse the view and its holder
        // from the tag.
        LayoutInflater inflater = LayoutInflater.from(context);
        DownLoadItemDataWrapper wrapper = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_crack_game_list_item, viewGroup, false);
            holder.extraText = ((TextView) convertView.findViewById(R.id.tvRank));
            holder.backgroundImage = ((RecyclingImageView) convertView
                    .findViewById(R.id.ivAppIcon));
            holder.closeView = convertView.findViewById(R.id.ivGiftIcon);
            holder.arrowImage = ((NGImageView) convertView
                    .findViewById(R.id.ivActivityIcon));
            holder.descText = ((TextView) convertView.findViewById(R.id.tvAppName));
            holder.badgeImage = ((NGImageView) convertView
                    .findViewById(R.id.ivActivityInfo));
            holder.buttonContainer = ((LinearLayout) convertView
                    .findViewById(R.id.llGameInfo));
            holder.nameText = ((TextView) convertView.findViewById(R.id.tvGameInfo));
            holder.scoreBar = ((RatingBar) convertView.findViewById(R.id.rbGameScore));
            holder.commentLogoView = ((ImageView) convertView
                    .findViewById(R.id.ivCommentLogo));
            holder.commentCountView = ((TextView) convertView
                    .findViewById(R.id.tvCommentCount));
            holder.tagContainer = ((LinearLayout) convertView
                    .findViewById(R.id.llDownloadInfo));
            holder.wifiIcon = ((RecyclingImageView) convertView
                    .findViewById(R.id.ivStateIcon));
            holder.statusText = ((TextView) convertView
                    .findViewById(R.id.tvDownloadSpeed));
            holder.actionButton = ((CircularProgressButton) convertView
                    .findViewById(R.id.btnOperate));
            holder.progressView = ((SmoothProgressTextView) convertView
                    .findViewById(R.id.tvProgress));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, so a recycled row reports its current wrapper
        // and position rather than those of the row it last showed.
        holder.actionButton
                .setOnClickListener(new ButtonClickListener(wrapper, position));
        if ((wrapper != null) && (holder != null)) {
            holder.backgroundImage.setImageUrlWithOptions(wrapper.getAppIconUrl(), displayOptions);
            if (wrapper.hasGift()) {
                holder.closeView.setVisibility(View.VISIBLE);
            } else {
                holder.closeView.setVisibility(View.GONE);
            }
            String gameName = wrapper.getGameName();
            String shortName = wrapper.getGame().base.shortName;
            // The name is set when either name is non-empty, but the shown text is always
            // gameName; when both are empty the previous text of a recycled row is left in place.
            if ((!gameName.isEmpty()) || (!shortName.isEmpty())) {
                holder.descText.setText(gameName);
            }
            boolean isExcellent = wrapper.getGame().getIsExcellent();
            String activityIconUrl = wrapper.getActivityIconUrl(false);
            // The activity icon is hidden for excellent
            // games even when a URL exists.
            if ((activityIconUrl.isEmpty()) || (isExcellent)) {
                holder.arrowImage.setVisibility(View.GONE);
            } else {
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageUrlWithStyle(activityIconUrl, R.drawable.activity_horizontal_icon);
            }
            String category = wrapper.getGame().getCategory();
            boolean isSimple = wrapper.getGame().getIsSimple();
            String status = wrapper.getGame().getStatus();
            long fileSize = wrapper.getFileSize();
            // Builds the info line from up to three parts joined by " | ": category "RPG" with no
            // size and status "Open" on a non-simple game gives "RPG | Open"; with an empty
            // category the text starts with the separator.
            StringBuffer infoBuffer = new StringBuffer();
            if (!category.isEmpty()) {
                infoBuffer.append(category);
            }
            if (fileSize > 0L) {
                infoBuffer.append(" | ");
                // The formatted size gets a trailing "B" appended after the helper's output.
                infoBuffer.append(LockedFileUtils.formatSize(fileSize));
                infoBuffer.append("B");
            }
            if ((!isSimple) && (!status.isEmpty())) {
                infoBuffer.append(" | ");
                infoBuffer.append(status);
            }
            holder.nameText.setText(infoBuffer.toString());
            String avgScore = wrapper.getGame().getAvgScore();
            // An empty score leaves the rating bar untouched, so a recycled row keeps its earlier
            // rating.
            if (!avgScore.isEmpty()) {
                holder.scoreBar.setRating(Float.parseFloat(avgScore));
            }
            int commentCount = wrapper.getGame().getCommentCount();
            // With no comments the logo is hidden and the count cleared, so a recycled row does
            // not keep the previous row's logo and count.
            if (commentCount > 0) {
                holder.commentLogoView.setVisibility(View.VISIBLE);
                holder.commentCountView.setText("(" + commentCount + ")");
            } else {
                holder.commentLogoView.setVisibility(View.GONE);
                holder.commentCountView.setText("");
            }
            // Rows without a download record show the game info block; rows with one show the
            // download block, whose status text and icon come from the record, its bundle data and
            // the current speed.
            if (wrapper.getDownloadRecord() == null) {
                holder.buttonContainer.setVisibility(View.VISIBLE);
                holder.tagContainer.setVisibility(View.GONE);
            } else {
                holder.buttonContainer.setVisibility(View.GONE);
                holder.tagContainer.setVisibility(View.VISIBLE);
                downloadViewHelper.bindStatusText(holder.statusText,
                        holder.wifiIcon, wrapper.getDownloadRecord(), wrapper.getBundleData(),
                        wrapper.getCurSpeed());
            }
            // The subscribe helper gets the first chance to style the button (follow-enable passed
            // as 1 or 0); only when it returns false does the download helper style it from the
            // wrapper's download state.
            if (!CommonViewHelper.updateSubscribeButtonWithProgress(wrapper.getGameType(), wrapper
                    .isFollowEnable() ? 1 : 0, wrapper.isFollow(), holder.actionButton,
                    holder.progressView, app.getResources())) {
                downloadViewHelper.bindButton(holder.actionButton,
                        holder.progressView, wrapper);
            }
        }
        return convertView;
    }

    @Override
    public final void requestSubscribe(DownLoadItemDataWrapper wrapper, CircularProgressButton button) {
        // Non-positive ids do nothing at all: the button stays as it is and no stat is recorded.
        int gameId = wrapper.getGameId();
        if (gameId > 0) {
            // The button is disabled before the request so repeated taps cannot start a second
            // subscribe or login while one is pending.
            button.setEnabled(false);
            button.setText(app.getString(R.string.text_subscribe));
            // Subscribe directly when a full account is logged in, otherwise ask for login first
            if ((UserSession.isSessionValid())
                    && (!AccountManager.getInstance().isGuest())) {
                subscribeGame(wrapper, button);
            } else {
                // Stat for showing the sign-in dialog, recorded only on the login path.
                StatManager.getInstance().recordEventFull("btn_signindialog", "gz", "", "");
                // The login request carries the prompt title and the subscribe notice text, tagged
                // as a floating view; the callback keeps this adapter, wrapper and button to
                // finish or undo the request.
                LoginInfo accountInfo = new LoginInfo(1);
                accountInfo.displayName = app.getString(R.string.login);
                accountInfo.avatarUrl = app.getString(R.string.subscribe_login_notice);
                accountInfo.summary = "floatview";
                AccountManager.getInstance().login(
                        new SubscribeLoginCallback(this, accountInfo, wrapper, button));
            }
            // Recorded on both paths once the id is valid, e.g. page "home" and id 42 give
            // "btn_bookonlinegame`home`42`".
            StatManager.getInstance().recordStatKey(
                    "btn_bookonlinegame`" + this.fromPage + "`" + gameId + "`");
        }
    }

    /**
     * Click handler for one row's operate button, bound to the wrapper and position seen at bind
     * time.
     */
    final class ButtonClickListener implements View.OnClickListener {
        private DownLoadItemDataWrapper wrapper;
        private int position;

        public ButtonClickListener(DownLoadItemDataWrapper wrapper,
                                   int position) {
            this.wrapper = wrapper;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            // Taps on a row with no wrapper or empty content are ignored before any stat is
            // reported.
            if ((null == this.wrapper) || (this.wrapper.isContentNull())) {
                return;
            }

            DownloadRecord downloadRecord = wrapper.getDownloadRecord();
            int gameId = wrapper.getGameId();
            String pkgName = wrapper.getPkgName();
            String gameIdStr = wrapper.getGameIdStr();

            // Every handled tap is logged with the list position shifted by the adapter's offset,
            // e.g. position 3 with offset 10 is reported as "13".
            StatReporter.reportBusinessLog(GameListAdapter.this.statPage, GameListAdapter.this.statModule,
                    gameIdStr, null, String.valueOf(position + GameListAdapter.this.positionOffset));

            // The view is assumed to be the operate button; its current state and label decide the
            // action, so checks on state come before checks on text.
            CircularProgressButton button = (CircularProgressButton) view;
            String buttonText = button.getText().toString();
            StatusCode state = button.getState();
            if (view.getId() == R.id.btnOperate) {
                // The progress state without an alternate action pauses the download; with it, the
                // paused download resumes. Either takes priority over any label.
                if ((StatusCode.PROGRESS == state)
                        && (!button.showProgress)) {
                    DownloadAssistant.stopDownload(gameId, pkgName, true);
                } else if ((button.showProgress)) {
                    if (null != downloadRecord)
                        AdManager.resumeDownload(downloadRecord);
                } else if (buttonText.equals(GameListAdapter.this.retryText)) {
                    if ((downloadRecord != null)
                            && (downloadRecord.downloadState == DownloadRecord.STATE_COMPLETE)) {
                        if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_EXTRACT_FAILED) {
                            AdManager
                                    .startInstallWithAction(downloadRecord, GameListAdapter.this.fromPage);
                        } else if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_INSTALL_FAILED) {
                            AdManager
                                    .startInstallWithAction(downloadRecord, GameListAdapter.this.fromPage);
                        }
                    } else {
                        DownloadAssistant.checkDownloadAvailability(gameId, pkgName);
                    }
                } else if (buttonText.equals(GameListAdapter.this.downloadText)) {
                    // The download stat is always sent; an ad stat is added and an ad click
                    // reported only when the game stat has a non-empty ad position.
                    JSONObject downloadStat = StatReporter.buildSimpleStatObject(
                            "btn_down", GameListAdapter.this.fromPage, gameIdStr, "");
                    Stat gameStat = wrapper.getGameStat();
                    JSONObject adStat = null;
                    if ((gameStat != null)
                            && (!StringUtil.isEmpty(gameStat.adp))) {
                        adStat = StatReporter.buildStatObject("ad_down", "sy",
                                gameIdStr, null, gameStat.adm, gameStat.adp);
                        StatReporter.reportStatWithAction(gameStat, "ad_click");
                    }
                    wrapper.setStatInfo(StatReporter.toJsonArray(
                            downloadStat, adStat));
                    // Downloads start by message rather than by direct call, with the wrapper and
                    // a flag asking for a check before download.
                    Bundle bundle = new Bundle();
                    bundle
                            .putParcelable("bundle_download_item_data_wrapper", wrapper);
                    bundle.putBoolean("bundle_download_check_before_download",
                            true);
                    FrameworkFacade.getInstance().getEnvironment()
                            .sendMessage("download_start_download_app", bundle);
                } else {
                    // Subscribe returns at once because requestSubscribe manages the button
                    // itself.
                    if (buttonText.equals(GameListAdapter.this.subscribeText)) {
                        GameListAdapter.this.requestSubscribe(wrapper, button);
                        return;
                    }
                    if (buttonText.equals(GameListAdapter.this.openText)) {
                        // Type 1 launches the installed app by package name and records a key
                        // ending in a 14-digit local timestamp; type 2 opens the server URL in a
                        // browser; other types do nothing.
                        if (wrapper.getGameType() == 1) {
                            Bundle launchBundle = new Bundle();
                            launchBundle.putString("pkg_name", pkgName);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("base_biz_launch_app", launchBundle);
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyyMMddHHmmss");
                            Date date = new Date(System.currentTimeMillis());
                            StatManager.getInstance().recordStatKey(
                                    "btn_open`" + GameListAdapter.this.fromPage + "`" + gameId
                                            + "`" + format.format(date));
                        } else if (wrapper.getGameType() == 2) {
                            AppUtils.openInBrowser(wrapper.getServerUrl());
                            StatManager.getInstance().recordStatKey(
                                    "btn_entergame`" + GameListAdapter.this.fromPage + "`" + gameId
                                            + "`");
                        }
                        return;
                    }
                    // Upgrade reuses the download message path with its own stat, since an upgrade
                    // is a fresh download of the game.
                    if (buttonText.equals(GameListAdapter.this.needUpgradeText)) {
                        JSONObject upgradeStat = StatReporter.buildSimpleStatObject(
                                "btn_upgrade", GameListAdapter.this.fromPage, gameIdStr, "");
                        wrapper.setStatInfo(StatReporter.toJsonArray(upgradeStat));
                        Bundle bundle = new Bundle();
                        bundle
                                .putParcelable("bundle_download_item_data_wrapper", wrapper);
                        bundle.putBoolean("bundle_download_check_before_download",
                                true);
                        FrameworkFacade.getInstance().getEnvironment()
                                .sendMessage("download_start_download_app", bundle);
                    } else if (buttonText.equals(GameListAdapter.this.cancelText)) {
                        // Cancel does not delete directly; it sends a notification asking the user
                        // to confirm deleting the record.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("download_record", wrapper.getDownloadRecord());
                        FrameworkFacade.getInstance().getEnvironment()
                                .sendNotification(Notification.obtain("base_biz_prompt_to_ask_delete_download_record", bundle));
                    } else if ((buttonText.equals(GameListAdapter.this.installText))
                            && (downloadRecord != null)) {
                        // Install needs a record; the extracting progress is reset to 0 after
                        // starting so the row does not show stale progress.
                        AdManager.startInstallWithAction(downloadRecord, GameListAdapter.this.fromPage);
                        wrapper.setExtractingProgress(0);
                    }
                }
            }
        }
    }

    /**
     * Extends the shared download row holder with the rating bar and the comment logo and count
     * used only by this list.
     */
    static final class ViewHolder extends DownloadItemViewHolder {
        public RatingBar scoreBar;
        public TextView commentCountView;
        public ImageView commentLogoView;
    }
}
