/*
 * Fills the blog-activity board row. bindItem clears gridLayout, adds the current user's cell
 * first when present, then as many ranked cells as countDisplayItems allows, so the row holds at
 * most four cells. Null data gives four placeholder cells, and non-null data that yields no cells
 * gives an empty tip. Each cell is inflated by createItemView at a quarter of the screen width and
 * wired through the base class helpers for rank, follow button, divider and clicks.
 */
package cn.brivovia.sns.user.star.model.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.star.model.BlogActiveData;
import cn.brivovia.sns.user.star.model.BlogActiveInfo;

import java.util.List;

import jiuyou.gx.R;

import unnamed.StarRankDataModel;
import unnamed.ToastUtil;

/**
 * 博客活跃榜单视图管理类
 */
public class BlogActiveBoardHolder extends BoardBaseHolder {
    @Override
    public void onBindData(ListDataModel list, int position) {
        // The adapter model must be a StarRankDataModel; any other type fails the cast.
        bindItem((StarRankDataModel) list, position);
    }

    public BlogActiveBoardHolder(View itemView) {
        super(itemView);
        getHelper().setText(R.id.tv_title, getContext().getString(R.string.blog_active_board));
    }

    @Override
    public final void bindItem(StarRankDataModel data, int position) {
        // The base bindItem has an empty body.
        super.bindItem(data, position);
        // The title click is rebound on every bind because showEmptyView clears it; without this a
        // reused holder would stay unclickable after once showing an empty board.
        bindTitleClick(data.getItemViewType(position));
        // Holders are reused, so old cells are removed first or they would pile up with the new
        // ones.
        gridLayout.removeAllViews();

        BlogActiveData blogActiveData = (BlogActiveData) data.getItem(position);
        BlogActiveInfo currentUser;
        BlogActiveInfo curInfo;

        if (blogActiveData != null) {
            currentUser = blogActiveData.mCurrentUser;
            if (currentUser != null) {
                gridLayout.addView(createItemView(currentUser, data.getItemViewType(position), true));
            }

            List<BlogActiveInfo> list = blogActiveData.mList;
            if (list != null) {
                // Example: with a current user and 10 entries, 3 ranked cells are added after it
                // (4 in all); with no current user and 2 entries, both are shown.
                for (int i = 0, size = countDisplayItems(currentUser, list); i < size; i++) {
                    curInfo = list.get(i);
                    gridLayout.addView(createItemView(curInfo, data.getItemViewType(position), false));
                }
            }
        }

        // Null data shows placeholders; data with no current user and an empty or null list shows
        // the empty tip, which also hides the total and drops the title click.
        if (blogActiveData == null) {
            addDefaultItems();
        } else if (gridLayout.getChildCount() == 0) {
            showEmptyView().setText(R.string.no_blog);
        }
    }

    private View createItemView(BlogActiveInfo data, int type, boolean isCurrentUser) {
        final Context context = itemView.getContext();
        // Inflated with no parent, so layout params are set explicitly on the next lines.
        View v = LayoutInflater.from(context).inflate(R.layout.blog_active_board_item, null);
        int screenWidth = ToastUtil.getScreenWidth(getContext());
        // Each cell takes a quarter of the screen width, e.g. 270 px on a 1080 px screen.
        v.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, context.getResources().getDimensionPixelSize(R.dimen.star_board_item_height)));

        NGImageView ivAvatar = (NGImageView) v.findViewById(R.id.iv_star_board_avatar);
        ImageView ivRanking = (ImageView) v.findViewById(R.id.iv_star_board_ranking);
        TextView tvRankOfMe = (TextView) v.findViewById(R.id.tv_star_board_rank_of_me);
        TextView tvName = (TextView) v.findViewById(R.id.tv_star_board_name);
        Button btnFollow = (Button) v.findViewById(R.id.btn_star_board_follow);
        View divider = v.findViewById(R.id.divider);

        loadAvatar(ivAvatar, data.mPhotoUrl);
        tvName.setText(data.mUserName);

        // The current user's cell shows its rank as text; other cells get a medal icon only for
        // ranks 1 to 3.
        setRankDisplay(ivRanking, tvRankOfMe, data.mOrderNo, isCurrentUser);
        // The button is hidden on the current user's cell and on any cell whose ucid equals the
        // logged-in user's.
        setFollowButton(btnFollow, data.mFollowStatus, isCurrentUser, data.mUcid);
        setViewVisible(divider, isCurrentUser);

        // Both listeners get the cell's data and the board type.
        bindButtonClick(btnFollow, data, type);
        bindViewClick(v, data, type);
        return v;
    }
}
