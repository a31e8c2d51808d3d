/*
 * List adapter for game download rows. It renders each DownLoadItemDataWrapper according to mode
 * and turns taps on a row's action button into stop, resume, download, install, launch, upgrade or
 * subscribe requests. The list is sorted with DownloadTimestampComparator after construction and
 * after each successful add or remove, followed by notifyDataSetChanged. getView caches children
 * in a DownloadItemViewHolder and tags both clickable views with it; the holder's viewType holds
 * the row position, which onClick reads back to find the item. The action taken in onClick depends
 * on the button's state and on its label matching a string cached by the parent class.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Base;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class DownloadManagerAdapter extends DownloadListAdapter implements View.OnClickListener {
    /**
     * Values for mode. getView has one branch for MODE_NORMAL, one for MODE_DOWNLOAD together with
     * MODE_ONLINE, and one for MODE_SEARCH; any other value skips all three branches but still
     * reaches the button update.
     */
    public static int MODE_NORMAL = 0;
    public static int MODE_DOWNLOAD = 1;
    public static int MODE_SEARCH = 2;
    public static int MODE_FOLLOW = 3;
    public static int MODE_HOME = 4;
    public static int MODE_RECOMMEND = 5;
    public static int MODE_ONLINE = 6;
    public static int MODE_BOOK = 7;
    public static int MODE_OTHER = 8;
    private BrivoViaClientApplication app;
    /**
     * Chooses both the row layout logic in getView and the stat reporting in onClick; it starts as
     * MODE_NORMAL.
     */
    public int mode = 0;
    /**
     * Read only in search-mode click branches, where it is added to the stat reports.
     */
    public String searchKeyword;
    private int itemLayoutRes = R.layout.main_my_games_download_manager_listview_item;
    private Context context;
    /**
     * Source tag passed to install requests and to the download and upgrade stat objects.
     */
    private String statSource = "wdyx_qbyx_pp";
    public List<DownLoadItemDataWrapper> items;
    /**
     * Compared with the character length of the recommend text, not a number of lines; longer text
     * gets a two-line title.
     */
    private final int maxRecommendLines;
    private LayoutInflater inflater;

    /**
     * The caller's list is kept as is and sorted in place by Collections.sort, so the caller sees
     * the new order as well.
     */
    public DownloadManagerAdapter(List<DownLoadItemDataWrapper> items, Context context) {
        super(context);
        this.items = new ArrayList();
        this.items = items;
        sortItems();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.app = BrivoViaClientApplication.getInstance();
        // 12dp in pixels. For example, at density 3 this gives 36.
        int textLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  12.0f, this.context.getResources().getDisplayMetrics());
        // Integer steps run left to right: a 1080px screen gives 1080/5 = 216, then 216*3 = 648,
        // then 648/36 = 18 characters.
        this.maxRecommendLines = ToastUtil.getScreenWidth(this.context) / 5 * 3 / textLength;
    }

    /**
     * The item is inserted at the head, then the list is re-sorted, so its final position comes
     * from the comparator and not from index 0. Any exception, such as adding to an unmodifiable
     * list, is logged and reported as false.
     */
    public final boolean addItem(DownLoadItemDataWrapper item) {
        boolean result = false;
        try {
            this.items.add(0, item);
            sortItems();
            notifyDataSetChanged();
            result = true;
        } catch (Exception e) {
            Logger.error(e);
        }

        return result;
    }

    /**
     * remove matches with equals. When nothing matches, the list is neither re-sorted nor
     * refreshed, and the method returns false.
     */
    public final boolean removeItem(DownLoadItemDataWrapper item) {
        boolean result = false;
        try {
            if (this.items.remove(item)) {
                sortItems();
                notifyDataSetChanged();
                result = true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return result;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Positions at or past the end give null; getView and onClick both check for that.
     */
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * In MODE_NORMAL, a row whose record is installing or extracting cannot be clicked. Every
     * other case uses the default.
     */
    public boolean isEnabled(int position) {
        if (DownloadManagerAdapter.MODE_NORMAL == this.mode && getItem(position) != null) {
            DownloadRecord downloadRecord = ((DownLoadItemDataWrapper) getItem(position)).getDownloadRecord();
            if (downloadRecord != null && (downloadRecord.downloadState == DownloadRecord.STATE_INSTALLING || downloadRecord.downloadState == DownloadRecord.STATE_EXTRACTING)) {
                return false;
            }
        }

        return super.isEnabled(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadItemViewHolder viewHolder;
        ImageLoader.DisplayOptions options;
        // A new row inflates the layout and looks up every child once; a recycled row takes the
        // holder from its tag instead.
        if (convertView == null) {
            viewHolder = new DownloadItemViewHolder();

            try {
                // Inflated without a parent, so the root element's layout_ attributes are not
                // applied.
                convertView = inflater.inflate(this.itemLayoutRes, null);
            } catch (OutOfMemoryError e) {
                Logger.error(e);
                // On OutOfMemoryError an empty placeholder view is returned, so the list still
                // gets a row.
                return new View(this.context);
            }

            viewHolder.rightContainer = convertView.findViewById(R.id.item);
            viewHolder.backgroundImage = (RecyclingImageView)viewHolder.rightContainer.findViewById(R.id.ivAppIcon);
            viewHolder.closeView = viewHolder.rightContainer.findViewById(R.id.ivGiftIcon);
            viewHolder.bottomLayout = (RelativeLayout)viewHolder.rightContainer.findViewById(R.id.nameLayout);
            viewHolder.descText = (TextView) viewHolder.rightContainer.findViewById(R.id.tvAppName);
            viewHolder.badgeImage = (NGImageView)viewHolder.rightContainer.findViewById(R.id.ivActiveIcon);
            viewHolder.wifiIcon = (RecyclingImageView)viewHolder.rightContainer.findViewById(R.id.ivStateIcon);
            viewHolder.statusText = (TextView)viewHolder.rightContainer.findViewById(R.id.tvDownloadSpeed);
            viewHolder.actionButton = (CircularProgressButton)viewHolder.rightContainer.findViewById(R.id.btnItemButton);
            // The adapter handles clicks on both the button and the expandable view; onClick tells
            // them apart by view id.
            viewHolder.actionButton.setOnClickListener(this);
            viewHolder.progressView = (SmoothProgressTextView) viewHolder.rightContainer.findViewById(R.id.tvProgress);
            viewHolder.speedContainer = convertView.findViewById(R.id.expandable);
            viewHolder.speedContainer.setOnClickListener(this);
            viewHolder.sizeContainer = convertView.findViewById(R.id.emptyView);
            viewHolder.detailText = (TextView)viewHolder.rightContainer.findViewById(R.id.tvGameType);
            viewHolder.titleText = (TextView)viewHolder.rightContainer.findViewById(R.id.tvRecommendContent);
            viewHolder.leftContainer = convertView.findViewById(R.id.divider);
            viewHolder.footerView = convertView.findViewById(R.id.home_page_divider);
            viewHolder.bottomContainer = viewHolder.rightContainer.findViewById(R.id.listMark);
            viewHolder.infoLayout = (LinearLayout) viewHolder.rightContainer.findViewById(R.id.search_download_content);
            viewHolder.sizeText = (TextView) viewHolder.rightContainer.findViewById(R.id.search_download_appName);
            viewHolder.coverImage = (NGImageView)viewHolder.rightContainer.findViewById(R.id.ivSearchActiveIcon);
            viewHolder.speedText = (TextView) viewHolder.rightContainer.findViewById(R.id.search_download_appInfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DownloadItemViewHolder)convertView.getTag();
        }

        DownLoadItemDataWrapper item = (DownLoadItemDataWrapper)getItem(position);
        if (item != null) {
            // Wrappers that report isContentNull are not bound, so a recycled row keeps what it
            // last showed, including its earlier tags.
            if (item.isContentNull()) {
                return convertView;
            }

            viewHolder.descText.setText(item.getGameName());
            options = ImageOptionsRegistry.getGameIconOptions(viewHolder.backgroundImage.getContext());
            viewHolder.backgroundImage.setImageUrlWithListener(item.getAppIconUrl(), options, new ImageLoadListener(this));
            DownloadRecord downloadRecord = item.getDownloadRecord();
            // viewMode 1 requests the alternate type text; any other value requests the default.
            String text = item.getTvGameTypeText(this.viewMode == 1 ? true : false);
            Drawable drawable;
            String fileSize;
            double temp;

            // Normal mode only marks the item type and shows the bottom mark; the button is set up
            // later by DownloadTextHelper.
            if (DownloadManagerAdapter.MODE_NORMAL == this.mode) {
                ItemStatReporter.setItemType(viewHolder.rightContainer, 0);
                viewHolder.bottomContainer.setVisibility(View.VISIBLE);
            } else if (DownloadManagerAdapter.MODE_DOWNLOAD == this.mode || DownloadManagerAdapter.MODE_ONLINE == this.mode) {
                // Installed, type-2 and upgradable games get an action label here. The upgrade
                // label wins; otherwise the button shows the open label and is put in ERROR state.
                if (item.isInstalled() || item.getGameType() == 2 || item.needUpgrade()) {
                    ItemStatReporter.setItemType(viewHolder.rightContainer, 1);
                    viewHolder.detailText.setText(text);
                    viewHolder.titleText.setText(item.getRecommendContent());
                    if (item.needUpgrade()) {
                        viewHolder.actionButton.setText(this.context.getResources().getText(R.string.need_upgrade));
                    } else {
                        viewHolder.actionButton.setText(this.context.getResources().getText(R.string.open));
                        viewHolder.actionButton.setState(StatusCode.ERROR);
                    }
                } else if (downloadRecord == null) {
                    ItemStatReporter.setItemType(viewHolder.rightContainer, 1);

                    viewHolder.detailText.setText(text);
                    viewHolder.titleText.setText(item.getRecommendContent());
                    // Using the constructor's example, a recommend text of 19 or more characters
                    // on that screen gets two lines.
                    if (item.getRecommendContent().length() > this.maxRecommendLines) {
                        viewHolder.titleText.setLines(2);
                    }
                } else {
                    // A record exists, so the item type is 4; the text setup is the same as the
                    // branch above.
                    ItemStatReporter.setItemType(viewHolder.rightContainer, 4);
                    viewHolder.detailText.setText(text);
                    viewHolder.titleText.setText(item.getRecommendContent());
                    if (item.getRecommendContent().length() > this.maxRecommendLines) {
                        viewHolder.titleText.setLines(2);
                    }
                }

                if (item.hasGift()) {
                    viewHolder.closeView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.closeView.setVisibility(View.GONE);
                }

                // The badge and the trailing drawable are cleared first, because a recycled row
                // may still show them. An activation code takes precedence over the activity icon.
                viewHolder.badgeImage.setVisibility(View.GONE);
                viewHolder.descText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (item.hasActiCode()) {
                    drawable = this.context.getResources().getDrawable(R.drawable.icon_text_1);
                    viewHolder.descText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else if (!TextUtils.isEmpty(item.getActivityIconUrl(false))) {
                    viewHolder.badgeImage.setVisibility(View.VISIBLE);
                    viewHolder.badgeImage.setImageUrlWithStyle(item.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
                }

                viewHolder.speedContainer.setVisibility(View.GONE);
                viewHolder.leftContainer.setVisibility(View.GONE);
                viewHolder.bottomContainer.setVisibility(View.GONE);
                // Rows other than the last set the divider visible; this branch leaves the last
                // row's divider as it was.
                if (position != items.size() - 1) {
                    viewHolder.footerView.setVisibility(View.VISIBLE);
                }
            } else if (MODE_SEARCH == this.mode) {
                // Search mode uses the compact search views: sizeText shows the name and speedText
                // shows the info line built below.
                if (item.isInstalled()) {
                    ItemStatReporter.setItemType(viewHolder.rightContainer, 1);
                    viewHolder.actionButton.setText(this.context.getResources().getText(R.string.open));
                    viewHolder.actionButton.setState(StatusCode.ERROR);
                } else {
                    // With no record, or a record whose state is -1, the name view is hidden and
                    // the button offers download when an app URL exists. Without a URL it offers
                    // subscribe or subscribed, in ERROR state.
                    if (downloadRecord == null || -1 == downloadRecord.downloadState) {
                        ItemStatReporter.setItemType(viewHolder.rightContainer, 3);

                        viewHolder.descText.setVisibility(View.GONE);
                        if (item.getAppUrl() == null) {
                            if (item.isFollow()) {
                                viewHolder.actionButton.setText(this.context.getResources().getText(R.string.text_subscribed));
                            } else {
                                viewHolder.actionButton.setText(this.context.getResources().getText(R.string.text_subscribe));
                            }

                            viewHolder.actionButton.setState(StatusCode.ERROR);
                        } else {
                            viewHolder.actionButton.setText(this.context.getResources().getText(R.string.download_text));
                        }
                    } else {
                        ItemStatReporter.setItemType(viewHolder.rightContainer, 0);
                        viewHolder.descText.setVisibility(View.VISIBLE);
                    }
                }

                viewHolder.sizeText.setText(item.getGameName());

                if (!TextUtils.isEmpty(item.getActivityIconUrl(false))) {
                    viewHolder.coverImage.setVisibility(View.VISIBLE);
                    viewHolder.coverImage.setImageUrlWithStyle(item.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
                } else {
                    viewHolder.coverImage.setVisibility(View.GONE);
                }

                TextView speedView = viewHolder.speedText;
                Base gbase = item.getGbase();
                final Game game = item.getGame();

                // The status part is added only for a non-simple game with a non-empty status.
                // Otherwise version stays empty.
                final String separator = " | ";
                String version = "";
                if (game != null && !game.getIsSimple()) {
                    if (TextUtils.isEmpty(game.getStatus())) {
                        version = "";
                    } else {
                        version =  separator + game.getStatus();
                    }
                }

                String category = gbase.category;
                fileSize = "%.1f";
                // Bytes are divided by 1048576 to get MiB with one decimal; String.format uses the
                // default locale, so the decimal mark can be a comma.
                fileSize = String.format(fileSize,  item.getFileSize() / 1048576.0);
                temp = item.getFileSize() / 1048576.0;

                // For example, category "RPG", status "X" and 52428800 bytes give "RPG | X |
                // 50.0M". A size of 0 drops the size part and gives "RPG | X".
                if (temp != 0.0d) {
                    fileSize = category + version + separator + fileSize + "M";
                } else {
                    fileSize = category + version;
                }

                speedView.setText(fileSize);
                viewHolder.detailText.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.GONE);
                viewHolder.speedContainer.setVisibility(View.GONE);
                viewHolder.bottomContainer.setVisibility(View.GONE);
            }

            // Short-circuit: normal and online rows always go to updateItemView. Other modes first
            // try updateSubscribeButton and fall back to updateItemView only when it returns
            // false.
            if (this.mode == DownloadManagerAdapter.MODE_NORMAL || this.mode == DownloadManagerAdapter.MODE_ONLINE || !CommonViewHelper.updateSubscribeButton(item.getGameType(), item.isFollowEnable() ? 1 : 0, item.isFollow(), viewHolder, this.context.getResources())) {
                DownloadTextHelper.getInstance().updateItemView(viewHolder, item, item.getBundleData(), item.getCurSpeed(), this.mode);
            }

            // The row position is stored so onClick can look the item up again, since rows are
            // recycled.
            viewHolder.viewType = position;
            // Hidden for every mode, after any earlier branch has set it.
            viewHolder.speedContainer.setVisibility(View.GONE);
            viewHolder.actionButton.setTag(viewHolder);
            viewHolder.speedContainer.setTag(viewHolder);
        }

        return convertView;
    }

    /**
     * Both clickable views carry the row's holder as their tag. A view that was never bound has no
     * tag, so its holder is null and the click is ignored.
     */
    public final void onClick(View v) {
        int id = v.getId();
        DownloadItemViewHolder holder = (DownloadItemViewHolder) v.getTag();
        int gameId;

        switch (id) {
            case R.id.btnItemButton:
                if (holder == null) {
                    return;
                }

                DownLoadItemDataWrapper dl = (DownLoadItemDataWrapper)this.getItem(holder.viewType);
                if (dl != null && !dl.isContentNull()) {
                    // The reported position is the row index plus positionOffset; row 2 with
                    // offset 10 is logged as "12".
                    StatReporter.reportBusinessLog(this.statPage, this.statModule, dl.getGameIdStr(), null, String.valueOf(holder.viewType + this.positionOffset));
                    if (DownloadManagerAdapter.MODE_SEARCH == this.mode) {
                        StatReporter.reportBusinessLog("searchassociation", "lxcan", dl.getGameIdStr(), this.searchKeyword, "1");
                    }

                    CircularProgressButton cpb = (CircularProgressButton)v;
                    StatusCode statusCode = cpb.getState();
                    String text = cpb.getText().toString();
                    Stat game_stat = dl.getGameStat();
                    // The state checks run before any label comparison. A PROGRESS button without
                    // showProgress always stops the download, and a button with showProgress
                    // always resumes, whatever its text.
                    if (StatusCode.PROGRESS == statusCode && !cpb.showProgress) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("game_id", dl.getGameId());
                        bundle.putString("bundle_package_name", dl.getPkgName());
                        bundle.putBoolean("bundle_should_callback_js", true);
                        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_stop_download_app", bundle);
                    } else if (cpb.showProgress) {
                        AdManager.resumeDownload(dl.getDownloadRecord());
                    } else if (text.equals(this.cancelText)) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("download_record", dl.getDownloadRecord());
                        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_prompt_to_ask_delete_download_record", bundle));
                    } else if (text.equals(this.retryText)) {
                        // Retry needs a record. An incomplete download is resumed; a complete one
                        // is reinstalled only after an extract failure, low storage during
                        // extraction, or an install failure. Any other error state does nothing.
                        DownloadRecord recod = dl.getDownloadRecord();
                        if (recod == null) {
                            return;
                        }

                        if (recod.downloadState != DownloadRecord.STATE_COMPLETE) {
                            AdManager.resumeDownload(recod);
                        } else if (recod.errorState == DownloadRecord.ERROR_STATE_EXTRACT_FAILED || recod.errorState == DownloadRecord.ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH) {
                            AdManager.startInstallWithAction(recod, this.statSource);
                        } else if (recod.errorState == DownloadRecord.ERROR_STATE_INSTALL_FAILED) {
                            AdManager.startInstallWithAction(recod, this.statSource);
                        }
                    } else if (text.equals(this.downloadText)) {
                        Stat itemStat = dl.getGameStat();
                        // Download mode attaches a button stat and, when the item has ad stats, an
                        // ad stat, and reports the ad click. Search mode attaches a stat built
                        // from the item's stat fields and the keyword.
                        if (DownloadManagerAdapter.MODE_DOWNLOAD == this.mode) {
                            JSONObject itemDownloadStat = StatReporter.buildSimpleStatObject("btn_down", this.statSource, dl.getGameIdStr(), "");
                            JSONObject searchDownloadStat = null;
                            if (itemStat != null) {
                                searchDownloadStat = StatReporter.buildStatObject("ad_down", "sy", dl.getGameIdStr(), null, itemStat.adm, itemStat.adp);
                                StatReporter.reportStatWithAction(itemStat, "ad_click");
                            }

                            dl.setStatInfo(StatReporter.toJsonArray(itemDownloadStat, searchDownloadStat));
                        } else if (DownloadManagerAdapter.MODE_SEARCH == this.mode) {
                            if (itemStat != null) {
                                dl.setStatInfo(StatReporter.toJsonArray(new Object[] { StatReporter.buildSimpleStatObject("btn_down", itemStat.a1, itemStat.a2, this.searchKeyword) }));
                                StatManager.getInstance().recordEventFull("btn_searchclick", "lx_down", this.searchKeyword, itemStat.a2);
                                StatReporter.reportBusinessLog("searchresult", "down", itemStat.a2, this.searchKeyword, "1");
                            }
                        }

                        // The start request carries the wrapper itself as a Parcelable and asks
                        // for a check before the download begins.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", dl);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
                    } else if (text.equals(this.subscribeText)) {
                        gameId = dl.getGameId();
                        Stat gameStat = dl.getGameStat();
                        // Subscribing needs a positive game id and non-null stats; otherwise the
                        // tap does nothing.
                        if (gameId > 0 && gameStat != null) {
                            this.requestSubscribe(dl, cpb);

                            if (DownloadManagerAdapter.MODE_SEARCH == this.mode) {
                                StatReporter.reportJsonEventFull(null, this.searchKeyword, "btn_bookonlinegame", gameStat.a2, null, gameStat.adm, gameStat.adp);
                                StatManager.getInstance().recordEventFull("btn_searchclick", "lx_book", this.searchKeyword, gameStat.a2);
                                StatReporter.reportBusinessLog("searchresult", "book", gameStat.a2, this.searchKeyword, "1");
                            }
                        }
                    } else if (text.equals(this.openText)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pkg_name", dl.getPkgName());
                        FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_launch_app", bundle);

                        // The stat key joins fields with backticks: action, source, game id, and
                        // the local time formatted as yyyyMMddHHmmss.
                        if (DownloadManagerAdapter.MODE_DOWNLOAD == this.mode) {
                            gameId = dl.getGameId();
                            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date now = new Date(System.currentTimeMillis());
                            StatManager.getInstance().recordStatKey("btn_open`sy_mryj`" + gameId + "`" + sdfDate.format(now));
                        } else if (DownloadManagerAdapter.MODE_SEARCH == this.mode) {
                            DownloadRecord record = dl.getDownloadRecord();
                            if (game_stat != null && record != null) {
                                String simpleStatType = "";
                                // Record game type 1 reports btn_open and type 2 reports
                                // btn_entergame; any other type reports an empty event name.
                                if (record.gameType == 1) {
                                    simpleStatType = "btn_open";
                                } else if (record.gameType == 2) {
                                    simpleStatType = "btn_entergame";
                                }

                                StatReporter.reportJsonEvent((JSONObject) null, simpleStatType, game_stat.a1, game_stat.a2, this.searchKeyword);
                            }
                        }
                    } else if (text.equals(this.needUpgradeText)) {
                        // Upgrade sends the same start message as download and differs only in its
                        // btn_upgrade stat.
                        dl.setStatInfo(StatReporter.toJsonArray(new Object[] { StatReporter.buildSimpleStatObject("btn_upgrade", this.statSource, dl.getGameIdStr(), "") }));

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", dl);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
                    } else if (text.equals(this.installText)) {
                        // Installing needs a record; search mode also reports btn_install before
                        // the install starts.
                        DownloadRecord downloadRecord = dl.getDownloadRecord();
                        if (downloadRecord == null) {
                            return;
                        }

                        if (DownloadManagerAdapter.MODE_SEARCH == this.mode && game_stat != null) {
                            StatReporter.reportJsonEvent((JSONObject) null, "btn_install", game_stat.a1, game_stat.a2, this.searchKeyword);
                        }
                        AdManager.startInstallWithAction(downloadRecord, this.statSource);
                    }
                }

                break;
            // Tapping the expandable view asks for the same delete-record prompt as the cancel
            // label, but it needs only a record.
            case R.id.expandable:
                if (holder != null) {
                    dl = (DownLoadItemDataWrapper)getItem(holder.viewType);
                    if (dl != null) {
                        DownloadRecord downloadRecord = dl.getDownloadRecord();
                        if (downloadRecord != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("download_record", downloadRecord);
                            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_prompt_to_ask_delete_download_record", bundle));
                        }
                    }
                }
        }
    }

    /**
     * The button is disabled and relabeled before the session check, so a tap during login cannot
     * start a second request.
     */
    public final void requestSubscribe(DownLoadItemDataWrapper item, CircularProgressButton button) {
        button.setEnabled(false);
        button.setText(button.getContext().getResources().getString(R.string.text_subscribing));
        // With a valid session the request goes straight to subscribeGame. Otherwise login runs,
        // and the callback holds the item and button.
        if (UserSession.isSessionValid()) {
            subscribeGame(item, button);
        } else {
            LoginInfo accountInfo = new LoginInfo(1);
            accountInfo.displayName = button.getContext().getString(R.string.login);
            accountInfo.avatarUrl = button.getContext().getString(R.string.subscribe_login_notice);
            accountInfo.summary = "floatview";
            AccountManager.getInstance().login(new DownloadManagerSubscribeLoginCallback(this, accountInfo, item, button));
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip sorting and refresh.
     */
    public final List<DownLoadItemDataWrapper> getItems() {
        return this.items;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Null or empty lists are left untouched, so the comparator is never called for them.
     */
    private void sortItems() {
        if (this.items != null && this.items.size() > 0) {
            Collections.sort(this.items, new DownloadTimestampComparator(this));
        }
    }
}
