/*
 * Builds one grid cell from the home page game item layout and fills it from a download item
 * wrapper. The constructor inflates the layout into this vertical LinearLayout, keeps its child
 * views in holder and hides the parts the grid does not use. bindData then sets the name and icon
 * and passes holder to DownloadTextHelper, which draws the download state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.generic.RecyclingImageView;

import jiuyou.gx.R;

/**
 * 宫格中的一个游戏：图标在上，名称和下载按钮在下。
 */
public class CompactGameItemView extends LinearLayout {

    /** 格内视图，交给 DownloadTextHelper 绘制下载状态 */
    public final DownloadItemViewHolder holder = new DownloadItemViewHolder();

    public CircularProgressButton downloadButton;

    public CompactGameItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Attaching to this view means the findViewById calls below search the inflated children.
        holder.rootView = LayoutInflater.from(context).inflate(R.layout.home_page_game_grid_items, this, true);
        holder.descText = (TextView) findViewById(R.id.tvAppName);
        holder.backgroundImage = (RecyclingImageView) findViewById(R.id.ivAppIcon);
        holder.actionButton = (CircularProgressButton) findViewById(R.id.btnItemButton);
        holder.progressView = (SmoothProgressTextView) findViewById(R.id.tvProgress);
        holder.wifiIcon = (RecyclingImageView) findViewById(R.id.ivStateIcon);
        holder.statusText = (TextView) findViewById(R.id.tvDownloadSpeed);
        // The same object as holder.actionButton, so callers can reach the button without the
        // holder.
        downloadButton = holder.actionButton;
        // Each of these ids must exist in the layout, since setVisibility is called on the result
        // directly.
        for (int id : new int[]{R.id.tvRank, R.id.tvGameType, R.id.ivGiftIcon, R.id.ivActivityIcon, R.id.tvDivider}) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * 绑定名称、图标，并按下载记录刷新按钮；数据变化后再次调用即可刷新。
     */
    public void bindData(DownLoadItemDataWrapper wrapper) {
        // A null or empty wrapper leaves the cell showing whatever it was last bound to.
        if (wrapper == null || wrapper.isContentNull()) {
            return;
        }
        holder.descText.setText(wrapper.getGameName());
        holder.backgroundImage.setImageUrlWithOptions(wrapper.getAppIconUrl(), ImageOptionsRegistry.getGameIconOptions(getContext()));
        DownloadTextHelper.getInstance().updateItemView(holder, wrapper, wrapper.getBundleData(), wrapper.getCurSpeed(), DownloadManagerAdapter.MODE_HOME);
    }
}
