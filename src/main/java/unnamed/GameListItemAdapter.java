/*
 * Binds game list items to recycled row views and turns clicks on each row's action button into
 * download, install, launch, subscribe or cancel requests. getView inflates a row only once,
 * caches its child views in a DownloadItemViewHolder stored as the view's tag, and fills that
 * holder from the item at the given position on every bind, saving the position in the holder.
 * onClick reads the holder back from the button's tag and reloads the item by that saved position.
 * It then picks an action from the button's state first and its current text second, comparing the
 * text with the adapter's label strings. Most actions are sent as framework messages carrying a
 * Bundle, and subscribing may first go through a login handled by ResubscribeCallback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class GameListItemAdapter extends DownloadListAdapter implements View.OnClickListener {
    /**
     * Page name included in stat keys, stat objects and install actions.
     */
    protected String pageName;
    /**
     * Rows shown, indexed by list position; getCount treats null as an empty list.
     */
    protected List<DownLoadItemDataWrapper> items;
    /**
     * One of the DownloadManagerAdapter MODE_ values; on every bind it decides the rank badges,
     * where the activity icons go and how the text is shown.
     */
    protected int listStyle;
    protected Resources resources;
    protected Context context;
    /**
     * Row layout resource; 0 means the default grid item layout is used.
     */
    private int layoutRes;
    protected LayoutInflater inflater;

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the live list rather than a copy, so follow updates from the notification handler
     * change the rows directly.
     */
    public final List<DownLoadItemDataWrapper> getItems() {
        return items;
    }

    @Override
    public final Object getItem(final int position) {
        // A position past the end returns null instead of throwing, which lets onClick ignore a
        // stored position that no longer exists.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        DownloadItemViewHolder viewHolder;
        // Only a new row is inflated and wired up; a recycled row brings its holder back through
        // its tag.
        if (convertView == null) {
            //新建一个View对象
        	viewHolder = new DownloadItemViewHolder();
            // The view is inflated with no parent, and a layoutRes of zero falls back to the
            // default grid layout.
            final View itemView = inflater.inflate(
                    layoutRes == 0 ? R.layout.home_page_game_grid_items : layoutRes, null);
            // Only home and recommend rows use the rank text, so extraText stays null in other
            // modes and is only touched behind the same check below.
            if (listStyle == DownloadManagerAdapter.MODE_HOME || listStyle == DownloadManagerAdapter.MODE_RECOMMEND) {
                viewHolder.extraText = (TextView) itemView.findViewById(R.id.tvRank);
                viewHolder.extraText.setVisibility(View.VISIBLE);
            }
            viewHolder.rootView = itemView;
            viewHolder.headerView = itemView.findViewById(R.id.itemRl);
            viewHolder.descText = (TextView) itemView.findViewById(R.id.tvAppName);
            viewHolder.badgeImage = (NGImageView)itemView.findViewById(R.id.ivActiveIcon);
            viewHolder.detailText = (TextView)itemView.findViewById(R.id.tvGameType);
            viewHolder.backgroundImage = (RecyclingImageView) itemView.findViewById(R.id.ivAppIcon);
            viewHolder.closeView = itemView.findViewById(R.id.ivGiftIcon);
            //竖版纵向活动图标
            viewHolder.arrowImage = (NGImageView) itemView.findViewById(R.id.ivActivityIcon);
            viewHolder.actionButton = (CircularProgressButton) itemView.findViewById(R.id.btnItemButton);
            // One listener serves every row; the button's tag, set on each bind, tells onClick
            // which row was pressed.
            viewHolder.actionButton.setOnClickListener(this);
            viewHolder.progressView = (SmoothProgressTextView)itemView.findViewById(R.id.tvProgress);
            viewHolder.subtitleText = (TextView) itemView.findViewById(R.id.text_hot_degree);
            viewHolder.dividerView = itemView.findViewById(R.id.layout_hot_degree);
            viewHolder.overlayView = itemView.findViewById(R.id.tvDivider);
            viewHolder.wifiIcon = (RecyclingImageView) itemView.findViewById(R.id.ivStateIcon);
            viewHolder.statusText = (TextView) itemView.findViewById(R.id.tvDownloadSpeed);
            //设置Tag
            itemView.setTag(viewHolder);
            convertView = itemView;
        }else{
            viewHolder = (DownloadItemViewHolder)convertView.getTag();
        }
        final DownloadItemViewHolder itemViewHolder = viewHolder;
        // Rank badge: positions 0 to 2 get the first three badge images with white text. Later
        // home rows reuse the third badge. Later recommend rows show their 1-based number in gray
        // with no background, so position 4 shows "5".
        if (listStyle == DownloadManagerAdapter.MODE_HOME || listStyle == DownloadManagerAdapter.MODE_RECOMMEND) {
            // The text is cleared first because a recycled row may still hold a number from an
            // earlier recommend position.
            itemViewHolder.extraText.setText("");
            if (position == 0) {
                itemViewHolder.extraText.setBackgroundResource(R.drawable.home_icon_no_1_1_1);
                itemViewHolder.extraText.setTextColor(context.getResources().getColor(R.color.white_normal));
            } else if (position == 1) {
                itemViewHolder.extraText.setBackgroundResource(R.drawable.home_icon_no_2_1_1);
                itemViewHolder.extraText.setTextColor(context.getResources().getColor(R.color.white_normal));
            } else if (position == 2) {
                itemViewHolder.extraText.setBackgroundResource(R.drawable.home_icon_no_3_1_1);
                itemViewHolder.extraText.setTextColor(context.getResources().getColor(R.color.white_normal));
            } else if (listStyle == DownloadManagerAdapter.MODE_HOME) {
                itemViewHolder.extraText.setBackgroundResource(R.drawable.home_icon_no_3_1_1);
                itemViewHolder.extraText.setTextColor(context.getResources().getColor(R.color.white_normal));
            } else if (listStyle == DownloadManagerAdapter.MODE_RECOMMEND) {
                itemViewHolder.extraText.setText((position + 1) + "");
                itemViewHolder.extraText.setBackgroundDrawable(null);
                itemViewHolder.extraText.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }
        // A null or empty item gets no binding at all, so the recycled views keep whatever they
        // showed and are returned unchanged.
        final DownLoadItemDataWrapper itemData = items.get(position);
        if (itemData != null && !itemData.isContentNull()) {
        	itemViewHolder.actionButton.setVisibility(View.VISIBLE);
            itemViewHolder.descText.setText(itemData.getGameName());
            // In recommend mode the horizontal badge is hidden by default and shown again only
            // when the item has an activity icon and no activation code.
            if (listStyle == DownloadManagerAdapter.MODE_RECOMMEND) {
                itemViewHolder.badgeImage.setVisibility(View.GONE);
            }
            if(listStyle == DownloadManagerAdapter.MODE_RECOMMEND && itemData.hasActiCode()){
                Drawable drawable = resources.getDrawable(R.drawable.icon_text_1);
				itemViewHolder.descText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            }else if(listStyle == DownloadManagerAdapter.MODE_RECOMMEND && !TextUtils.isEmpty(itemData.getActivityIconUrl(false))){
                itemViewHolder.badgeImage.setVisibility(View.VISIBLE);
                itemViewHolder.badgeImage.setImageUrlWithStyle(itemData.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
            }else{
                // Clears a code icon that a recycled row may still carry from an earlier item.
                itemViewHolder.descText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            //竖版纵向活动图标，如果有，就显示
            if (listStyle != DownloadManagerAdapter.MODE_RECOMMEND && !TextUtils.isEmpty(itemData.getActivityIconUrl(true))) {
            	itemViewHolder.arrowImage.setVisibility(View.VISIBLE);
                itemViewHolder.arrowImage.setImageUrlWithStyle(itemData.getActivityIconUrl(true), R.drawable.activity_vertical_icon);
            }
            else if(listStyle != DownloadManagerAdapter.MODE_RECOMMEND){
                //如果没有，就不显示
            	itemViewHolder.arrowImage.setVisibility(View.GONE);
            }
            if(listStyle != DownloadManagerAdapter.MODE_BOOK) {
            	itemViewHolder.detailText.setText(itemData.getTvGameTypeText(viewMode == 1));
            }
            else if(itemData.getDownloadRecord() == null || (itemData.getDownloadRecord().errorState == DownloadRecord.ERROR_STATE_NO_ERROR
            		&& itemData.getDownloadRecord().downloadState != DownloadRecord.STATE_INIT
            		&& itemData.getDownloadRecord().downloadState != DownloadRecord.STATE_QUEUE
            		&& itemData.getDownloadRecord().downloadState != DownloadRecord.STATE_PENDING)){
            	itemViewHolder.detailText.setText(itemData.getTvGameTypeText(viewMode == 1));
            }
            
            // Tags the row for stat reporting as type 5 without a download record and type 4 with
            // one; book mode rows are not tagged.
            if (listStyle != DownloadManagerAdapter.MODE_BOOK) {
                if (itemData.getDownloadRecord() == null) {
                	ItemStatReporter.setItemType(itemViewHolder.rootView, 5);
                } else {
                	ItemStatReporter.setItemType(itemViewHolder.rootView, 4);
                }
            }
            // The subscribe helper is tried first; only when it returns false does the download
            // text helper style the button and progress from the item's bundle data and current
            // speed.
            if (!CommonViewHelper.updateSubscribeButton(itemData.getGameType(), itemData.isFollowEnable() ? 1 : 0,
            		itemData.isFollow(), itemViewHolder, resources)) {
            	DownloadTextHelper.getInstance().updateItemView(itemViewHolder, itemData, itemData.getBundleData(), itemData.getCurSpeed(), listStyle);
            }
            // Icon display options come from the icon view's own context, so each bind uses the
            // shared game icon style.
            ImageLoader.DisplayOptions options = ImageOptionsRegistry.getGameIconOptions(itemViewHolder.backgroundImage.getContext());
            itemViewHolder.backgroundImage.setImageUrlWithOptions(itemData.getAppIconUrl(), options);

            if (itemData.hasGift()) {
            	itemViewHolder.closeView.setVisibility(View.VISIBLE);
            } else {
            	itemViewHolder.closeView.setVisibility(View.GONE);
            }
            // The position is stored in viewType, which onClick reads back to fetch the item and
            // to report the row's position.
            itemViewHolder.viewType = position;
            
            // The button's tag is set again on every bind so that a recycled row's clicks point at
            // its new position.
            itemViewHolder.actionButton.setTag(itemViewHolder);
            if (itemViewHolder.headerView != null) {
            	itemViewHolder.headerView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(itemData.getHotValue())) {
            	itemViewHolder.dividerView.setVisibility(View.VISIBLE);
            	
				// Recommend rows show the raw hot value, while other modes wrap it in the
				// hot_value string. The item's trend chooses both the text color and the trailing
				// icon.
				String hotValue = listStyle == DownloadManagerAdapter.MODE_RECOMMEND ? itemData.getHotValue() : resources.getString(R.string.hot_value, itemData.getHotValue());
            	itemViewHolder.subtitleText.setText(hotValue);
            	
            	itemViewHolder.subtitleText.setTextColor(context.getResources().getColor(CommonViewHelper.getTrendColorRes(itemData.getTrend()))); 
            	Drawable drawable = resources.getDrawable(CommonViewHelper.getTrendIconRes(itemData.getTrend()));
            	itemViewHolder.subtitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (listStyle == DownloadManagerAdapter.MODE_RECOMMEND) {
            	itemViewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
            	itemViewHolder.dividerView.setVisibility(View.GONE);
            }
            // Only the last row hides its divider.
            if (position == items.size() - 1 && itemViewHolder.overlayView != null) {
            	itemViewHolder.overlayView.setVisibility(View.GONE);
            }            
        }
        return convertView;
    }

	@Override
    public final void onClick(final View v) {
        // The tag was set in getView to the row's holder; a view without one is ignored.
        final DownloadItemViewHolder itemViewHolder = (DownloadItemViewHolder) v.getTag();
        if (itemViewHolder != null) {
            // The item is read again by stored position, so a position now past the end gives null
            // and the click does nothing.
            DownLoadItemDataWrapper itemData = (DownLoadItemDataWrapper) getItem(itemViewHolder.viewType);
            if (itemData == null || itemData.isContentNull()) {
                return;
            }
            final DownloadRecord downloadRecord = itemData.getDownloadRecord();
            final int gameId = itemData.getGameId();
            String packageName = itemData.getPkgName();
            String gameIdStr = itemData.getGameIdStr();
            
            // The reported position adds positionOffset to the row index; for example, row 2 with
            // an offset of 10 is reported as 12.
            StatReporter.reportBusinessLog(statPage, statModule, gameIdStr, null, String.valueOf(itemViewHolder.viewType +positionOffset));
            
            final CircularProgressButton button = (CircularProgressButton) v;
            final String buttonTxt = button.getText().toString();
            final StatusCode statuCode = button.getState();
            // Only the action button is handled, and within it the button's state is checked
            // first, then its visible text.
            switch (v.getId()) {
                case R.id.btnItemButton:
                    // 代表正在下载过程中
                    if (StatusCode.PROGRESS == statuCode && !button.showProgress) {
                        final Bundle bundle = new Bundle();
                        bundle.putInt("game_id", gameId);
                        bundle.putString("bundle_package_name", packageName);
                        bundle.putBoolean("bundle_should_callback_js", true);
                        FrameworkFacade.getInstance().getEnvironment()
                                .sendMessage("download_stop_download_app", bundle);
                        break;
                    } else if (button.showProgress) {
                        if (downloadRecord != null) {
                            AdManager.resumeDownload(downloadRecord);
                        }
                        break;
                    } else if (buttonTxt.equals(retryText)) {
                        if (downloadRecord != null && downloadRecord.downloadState == DownloadRecord.STATE_COMPLETE) {
                            if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_EXTRACT_FAILED) {
                                AdManager.startInstallWithAction(downloadRecord, pageName);

                            } else if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_INSTALL_FAILED) {
                                AdManager.startInstallWithAction(downloadRecord, pageName);
                            }
                            break;
                        }
                        final Bundle bundle = new Bundle();
                        bundle.putInt("game_id", gameId);
                        bundle.putString("bundle_package_name", packageName);
                        FrameworkFacade.getInstance().getEnvironment()
                                .sendMessage("download_resume_download_app", bundle);
                        break;
                    } else if (buttonTxt.equals(downloadText)) {
                        // A download click builds a button stat. When the game stat has ad
                        // position data, it also builds an ad stat and reports an ad click. Both
                        // are attached to the item before it is sent.
                        JSONObject jsStat = StatReporter.buildSimpleStatObject("btn_down", pageName, gameIdStr, "");
                        JSONObject adStat = null;
                        Stat stat = itemData.getGameStat();
                        if (stat != null && !StringUtil.isEmpty(stat.adp)) {
                            // 统计
                            adStat = StatReporter.buildStatObject("ad_down", "sy", gameIdStr, null, stat.adm, stat.adp);
                            StatReporter.reportStatWithAction(stat, "ad_click");
                        }
                        Object statInfo = StatReporter.toJsonArray(jsStat, adStat);
                        itemData.setStatInfo(statInfo);
                        final Bundle bundle = new Bundle();
                        // The whole item wrapper travels in the bundle, with a flag asking the
                        // receiver to run its check before downloading.
                        bundle.putParcelable("bundle_download_item_data_wrapper", itemData);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        FrameworkFacade.getInstance().getEnvironment()
                                .sendMessage("download_start_download_app", bundle);
                        break;
                    } else if (buttonTxt.equals(subscribeText)) {
                        requestSubscribe(itemData, button);
                        break;
                    } else if (buttonTxt.equals(openText)) {
                        // Game type 1 launches the installed package by name and records an open
                        // key; type 2 opens the item's server URL in a browser; any other type
                        // does nothing.
                        if (itemData.getGameType() == 1) {
                            final Bundle bundle = new Bundle();
                            bundle.putString("pkg_name", packageName);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("base_biz_launch_app", bundle);

                            final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            final Date date = new Date(System.currentTimeMillis());
                            // The stat key joins the action, page name, game id and a
                            // yyyyMMddHHmmss timestamp with backticks.
                            StatManager.getInstance().recordStatKey(
                                    "btn_open`" + pageName + "`" + gameId + "`" + format.format(date));
                            break;
                        } else if (itemData.getGameType() == 2) {
                            AppUtils.openInBrowser(itemData.getServerUrl());

                            StatManager.getInstance().recordStatKey(
                                    "btn_entergame`" + pageName + "`" + gameId + "`");
                            break;
                        }
                    } else if (buttonTxt.equals(needUpgradeText)) {
                        // An upgrade is sent as a normal start-download message carrying the item,
                        // after a single upgrade stat is attached to it.
                        JSONObject js = StatReporter.buildSimpleStatObject("btn_upgrade", pageName, gameIdStr, "");

                        itemData.setStatInfo(StatReporter.toJsonArray(new Object[] { js }));

                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", itemData);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        FrameworkFacade.getInstance().getEnvironment()
                                .sendMessage("download_start_download_app", bundle);
                        break;
                    } else if (buttonTxt.equals(cancelText)) {
                        // confirm delete activity
                        final Bundle bundle = new Bundle();
                        // The record is sent out as a notification rather than a message, and
                        // nothing is deleted at this point.
                        bundle.putParcelable("download_record", itemData.getDownloadRecord());
                        FrameworkFacade.getInstance()
                                .getEnvironment()
                                .sendNotification(
                                        Notification.obtain(
                                                "base_biz_prompt_to_ask_delete_download_record",
                                                bundle));
                        break;
                    } else if (buttonTxt.equals(installText)) {
                        if (downloadRecord != null) {
                            AdManager.startInstallWithAction(downloadRecord, pageName);
                            // Extraction progress is reset so the row starts from zero for the new
                            // install.
                            itemData.setExtractingProgress(0);
                        }
                        break;
                    }
            }
        }

    }

    @Override
    public final void requestSubscribe(final DownLoadItemDataWrapper itemData, final CircularProgressButton button) {
        final int gameId = itemData.getGameId();
        // Game ids of zero or below are ignored, and no stat is recorded for them.
        if (gameId > 0) {
            // The button is disabled and relabeled while the subscription is pending; if login
            // fails, the callback enables it again.
            button.setEnabled(false);
            button.setText(resources.getString(R.string.text_subscribing));
            if (UserSession.isSessionValid()) {
            	//已经登录，直接订阅
                subscribeGame(itemData, button);
            }
            else{
                // The login prompt's texts come from string resources; once login succeeds, the
                // callback makes the same subscribeGame call as the logged-in path.
                final LoginInfo accountInfo = new LoginInfo(1);
                accountInfo.displayName = resources.getString(R.string.login);
                accountInfo.avatarUrl = resources.getString(R.string.subscribe_login_notice);
                accountInfo.summary = "floatview";

                AccountManager.getInstance().login(
                        new ResubscribeCallback(this, accountInfo, itemData, button));
            }

            // The stat key is recorded whether or not the user was logged in, before any result
            // comes back.
            StatManager.getInstance().recordStatKey(
                    "btn_bookonlinegame`" + pageName + "`" + gameId + "`");
        }
    }

    protected GameListItemAdapter() {
        super(null);
    }
}
