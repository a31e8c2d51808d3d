/*
 * Shared base for the ranking board rows. The constructor finds the title area, title text, total
 * text and the horizontal grid in the row view; each subclass overrides bindItem to refill
 * gridLayout with cells, using the helpers here for avatars, rank badges, follow buttons,
 * dividers, click listeners, placeholder cells, the empty tip and how many ranked cells fit. Click
 * listeners are built with this holder, the bound data and the board type. BoardItemListener
 * declares the three callbacks a board host implements: title, cell and follow clicks.
 */
package cn.brivovia.sns.user.star.model.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

import unnamed.UserSession;
import unnamed.AccountManager;
import unnamed.ButtonClickListener;
import unnamed.ImageOptionsRegistry;
import unnamed.StarRankDataModel;
import unnamed.TitleClickListener;
import unnamed.BoardViewClickListener;

/**
 * 四个热榜的基本视图管理类
 */

public class BoardBaseHolder extends ItemViewHolder<StarRankDataModel> {
    /**
     * Hidden by showEmptyView when a board has nothing to show.
     */
    public TextView totalView;
    public TextView titleView;
    /**
     * Container for the board cells; subclasses clear it at the start of each bind.
     */
    public LinearLayout gridLayout;
    /**
     * Click target for the board title; bindTitleClick sets its listener and showEmptyView removes
     * it.
     */
    protected RelativeLayout titleLayout;

    public BoardBaseHolder(View itemView) {
        super(itemView);
        // The row layout must contain these ids with these view types, or the casts fail.
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_star_board_title);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        totalView = (TextView) itemView.findViewById(R.id.tv_total);
        gridLayout = (LinearLayout) itemView.findViewById(R.id.ll_board_grid);
    }

    /**
     * 热榜列表条目基本监听接口
     */
    public interface BoardItemListener {
        /**
         * Called with the item view type of the board whose title was tapped.
         */
        void onTitleClick(int type);

        /**
         * data is the entry object bound to the tapped cell.
         */
        void onItemClick(Object data, int type);

        /**
         * data is the entry object whose follow button was tapped.
         */
        void onFollowClick(Object data, int type);
    }

    /**
     * Subclasses override this with the same cast.
     */
    public void onBindData(ListDataModel list, int position) {
        bindItem((StarRankDataModel) list, position);
    }

    /**
     * Empty here; each board subclass supplies the real binding and calls this first.
     */
    public void bindItem(StarRankDataModel data, int position) {

    }

    protected static void loadAvatar(NGImageView imageView, String url) {
        imageView.setImageUrlWithOptions(url, ImageOptionsRegistry.getRoundOptions10());
    }

    protected static void setRankDisplay(ImageView ivRanking, TextView tvRankOfMe, int orderNo, boolean isCurrentUser) {
        // For the current user the rank is formatted into the number_what string; for others only
        // ranks 1, 2 and 3 set a medal icon. Example: rank 2 shows the top2 icon, rank 7 leaves
        // the icon as inflated.
        if (isCurrentUser) {
            tvRankOfMe.setVisibility(View.VISIBLE);
            tvRankOfMe.setText(String.format(BrivoViaClientApplication.getInstance().getString(R.string.number_what), orderNo));
        } else {
            switch (orderNo) {
                case 1:
                    ivRanking.setImageResource(R.drawable.xingying_icon_top1);
                    break;
                case 2:
                    ivRanking.setImageResource(R.drawable.xingying_icon_top2);
                    break;
                case 3:
                    ivRanking.setImageResource(R.drawable.xingying_icon_top3);
                    break;
                default:
                    break;
            }
        }
    }

    protected static void setNumberText(TextView tvCount, int count) {
        tvCount.setText(String.valueOf(count));
    }

    protected final void setFollowButton(Button btnFollow, int followState, boolean isCurrentUser, long userId) {
        // Hidden both for the current-user cell and for any entry whose ucid matches the
        // session's, so users never see a follow button on themselves.
        if (isCurrentUser || UserSession.getUcid() == userId) {
            btnFollow.setVisibility(View.GONE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
            // Status 1 shows a disabled "followed" button, 3 a disabled mutual-follow button, and
            // any other value, e.g. 0, an enabled follow button with a different text color.
            if (followState == 1) {
                btnFollow.setEnabled(false);
                btnFollow.setText(R.string.followed);
                btnFollow.setTextColor(getContext().getResources().getColor(R.color.btn_follow_disable_color));
            } else if (followState == 3) {
                btnFollow.setEnabled(false);
                btnFollow.setText(getContext().getResources().getString(R.string.each_follow));
                btnFollow.setTextColor(getContext().getResources().getColor(R.color.btn_follow_disable_color));
            } else {
                btnFollow.setEnabled(true);
                btnFollow.setText(R.string.follow);
                btnFollow.setTextColor(getContext().getResources().getColor(R.color.home_page_720p_text_color_7));
            }
        }
    }

    protected static void setViewVisible(View v, boolean isCurrentUser) {
        // The divider is shown only on the current-user cell, separating it from the ranked cells.
        v.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
    }

    protected final void bindButtonClick(Button btn, Object data, int type) {
        // A new listener is set on each bind, replacing the one from the cell's earlier data.
        btn.setOnClickListener(new ButtonClickListener(this, btn, data, type));
    }

    protected final void bindViewClick(View v, Object data, int type) {
        v.setOnClickListener(new BoardViewClickListener(this, data, type));
    }

    protected final void bindTitleClick(int type) {
        titleLayout.setOnClickListener(new TitleClickListener(this, type));
    }

    protected final void addDefaultItems() {
        // Always adds exactly four placeholders, sized from dimensions rather than a quarter of
        // the screen width.
        for (int i = 0; i < 4; i++) {
            final LinearLayout container = gridLayout;
            final Context context = itemView.getContext();
            View v = LayoutInflater.from(context).inflate(R.layout.star_board_default_item, null);
            v.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.star_board_item_width), context.getResources().getDimensionPixelSize(R.dimen.item_height_rank_board)));
            container.addView(v);
        }
    }

    protected final TextView showEmptyView() {
        // Hiding the total and removing the title click leave an empty board with no count and no
        // tap target until bindTitleClick runs on the next bind.
        totalView.setVisibility(View.GONE);
        titleLayout.setOnClickListener(null);
        final Context context = itemView.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.layout_rank_board_empty, null);
        // Full width, centered, so the tip sits in the middle of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        v.setLayoutParams(layoutParams);
        gridLayout.addView(v);
        // The caller sets the board-specific message on this returned view.
        return (TextView) v.findViewById(R.id.tv_tip);
    }

    protected static int countDisplayItems(Object currentObj, List data) {
        // Room for four cells: three ranked cells when a current entry takes the first slot, four
        // otherwise, and shorter lists are shown whole. data must not be null. Example: no current
        // entry with 6 items gives 4; a current entry with 2 items gives 2.
        return currentObj != null ? (data.size() > 3 ? 3 : data.size()) : (data.size() > 4 ? 4 : data.size());
    }
}
