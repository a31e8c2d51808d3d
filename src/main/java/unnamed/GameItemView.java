/*
 * Builds one game row from an inflated layout and keeps its child views in a
 * DownloadItemViewHolder. bindData fills the static parts (name, type text, icon, gift and
 * activity markers, divider) and then calls refreshData. refreshData hands the holder to
 * DownloadTextHelper to draw the download button, progress and speed. bind wraps bindData and adds
 * a rank number. refreshData can also be called alone to update only the download state of a row
 * that is already bound.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;

import jiuyou.gx.R;

/**
 * 首页游戏列表的一行：图标、名称、类型文字和下载按钮。
 */
public class GameItemView extends LinearLayout {

    /** 行内视图，交给 DownloadTextHelper 绘制下载状态 */
    public final DownloadItemViewHolder holder = new DownloadItemViewHolder();

    /**
     * The same instance as holder.actionButton, so list holders can put their own click listener
     * on the download button.
     */
    public CircularProgressButton downloadButton;

    public GameItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout is added to this view and the returned view is this
        // row itself, so every findViewById below searches the inflated children.
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_page_game_grid_items, this, true);
        holder.rootView = itemView;
        holder.extraText = (TextView) findViewById(R.id.tvRank);
        holder.descText = (TextView) findViewById(R.id.tvAppName);
        holder.detailText = (TextView) findViewById(R.id.tvGameType);
        holder.backgroundImage = (RecyclingImageView) findViewById(R.id.ivAppIcon);
        holder.closeView = findViewById(R.id.ivGiftIcon);
        holder.arrowImage = (NGImageView) findViewById(R.id.ivActivityIcon);
        holder.actionButton = (CircularProgressButton) findViewById(R.id.btnItemButton);
        holder.progressView = (SmoothProgressTextView) findViewById(R.id.tvProgress);
        holder.overlayView = findViewById(R.id.tvDivider);
        holder.wifiIcon = (RecyclingImageView) findViewById(R.id.ivStateIcon);
        holder.statusText = (TextView) findViewById(R.id.tvDownloadSpeed);
        downloadButton = holder.actionButton;
    }

    /**
     * 绑定一行；isLast 为 true 时不显示底部分隔线。
     */
    public void bindData(boolean isLast, DownLoadItemDataWrapper wrapper) {
        // Null or empty data returns before anything is touched, so a recycled row keeps whatever
        // it showed before.
        if (wrapper == null || wrapper.isContentNull()) {
            return;
        }
        // The rank is hidden on every bind so a recycled row does not keep an old number; bind
        // shows it again afterwards.
        holder.extraText.setVisibility(View.GONE);
        holder.descText.setText(wrapper.getGameName());
        holder.detailText.setText(wrapper.getTvGameTypeText(false));
        holder.backgroundImage.setImageUrlWithOptions(wrapper.getAppIconUrl(), ImageOptionsRegistry.getGameIconOptions(getContext()));
        holder.closeView.setVisibility(wrapper.hasGift() ? View.VISIBLE : View.GONE);
        String activityIcon = wrapper.getActivityIconUrl(true);
        // A null URL and an empty URL both hide the activity badge.
        if (TextUtils.isEmpty(activityIcon)) {
            holder.arrowImage.setVisibility(View.GONE);
        } else {
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.arrowImage.setImageUrlWithPlaceholder(activityIcon, R.drawable.activity_vertical_icon);
        }
        holder.overlayView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        refreshData(wrapper, true);
    }

    /**
     * 排行榜的一行：在 bindData 之外显示名次（从 1 起）。
     */
    public void bind(boolean isLast, DownLoadItemDataWrapper wrapper, int position) {
        // bindData must run first because it hides the rank view. For example, position 0 shows
        // "1", even when bindData returned early on empty data.
        bindData(isLast, wrapper);
        holder.extraText.setVisibility(View.VISIBLE);
        holder.extraText.setText(String.valueOf(position + 1));
    }

    /**
     * 只刷新下载按钮与进度；showProgress 为 false 时不显示进度条。
     */
    public void refreshData(DownLoadItemDataWrapper wrapper, boolean showProgress) {
        // wrapper must not be null, since it is read here with no check.
        DownloadTextHelper.getInstance().updateItemView(holder, wrapper, wrapper.getBundleData(), wrapper.getCurSpeed(), DownloadManagerAdapter.MODE_HOME);
        // This runs after the helper, so it overrides whatever visibility the helper gave the
        // progress view.
        if (!showProgress && holder.progressView != null) {
            holder.progressView.setVisibility(View.INVISIBLE);
        }
    }
}
