/*
 * Fills the personal flower board row from UserRankData. bindItem clears the grid, adds the
 * current user's cell first when present, then ranked users up to the limit from
 * countDisplayItems; null data gives placeholders and data that yields no cells gives the empty
 * tip. Each cell shows the avatar, flower count, name, follow button, rank display and a divider
 * on the current user's cell, and both the follow button and the whole cell get click listeners
 * carrying the entry and board type.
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
import cn.brivovia.sns.user.star.model.UserRankData;
import cn.brivovia.sns.user.star.model.UserRankInfo;

import java.util.List;

import jiuyou.gx.R;

import unnamed.StarRankDataModel;
import unnamed.ToastUtil;

/**
 * 个人鲜花榜单视图管理类
 */
public class PersonalFlowerBoardHolder extends BoardBaseHolder {
    @Override
    public void onBindData(ListDataModel list, int position) {
        // The adapter model must be a StarRankDataModel or the cast fails.
        bindItem((StarRankDataModel) list, position);
    }

    public PersonalFlowerBoardHolder(View itemView) {
        super(itemView);
        getHelper().setText(R.id.tv_title, getContext().getString(R.string.personal_contribution_board));
    }

    @Override
    public final void bindItem(StarRankDataModel data, int position) {
        super.bindItem(data, position);
        // Rebinding restores the title click that a previous empty state removed.
        bindTitleClick(data.getItemViewType(position));
        // Clears cells left from the holder's previous binding.
        gridLayout.removeAllViews();
        UserRankData userRankData = (UserRankData) data.getItem(position);
        UserRankInfo currentUser; // 当前用户
        UserRankInfo curInfo; // 单个用户的信息
        if (userRankData != null) {
            currentUser = userRankData.mCurrentUser;
            if (currentUser != null) {
                gridLayout.addView(createItemView(currentUser, data.getItemViewType(position), true));
            }

            List<UserRankInfo> list = userRankData.mList;
            if (list != null) {
                // Example: with a current user and 8 ranked users, 3 cells follow the current
                // user's; with no current user and 3 users, all 3 are shown.
                for (int i = 0, size = countDisplayItems(currentUser, list); i < size; i++) {
                    curInfo = list.get(i);
                    gridLayout.addView(createItemView(curInfo, data.getItemViewType(position), false));
                }
            }

        }
        // Null data shows placeholders; an empty result shows the no-flower tip and hides the
        // total.
        if (userRankData == null) {
            addDefaultItems();
        } else if (gridLayout.getChildCount() == 0) {
            showEmptyView().setText(R.string.no_one_contribute_flower);
        }
    }

    private View createItemView(UserRankInfo data, int type, boolean isCurrentUser) {
        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.star_board_item, null);

        final Context context = itemView.getContext();
        int screenWidth = ToastUtil.getScreenWidth(getContext());
        // A quarter of the screen width per cell keeps four cells across the row.
        v.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, context.getResources().getDimensionPixelSize(R.dimen.star_board_item_height)));

        NGImageView ivAvatar = (NGImageView) v.findViewById(R.id.iv_star_board_avatar);
        ImageView ivRanking = (ImageView) v.findViewById(R.id.iv_star_board_ranking);
        TextView tvFlowerCount = (TextView) v.findViewById(R.id.tv_star_board_flower_count);
        TextView tvName = (TextView) v.findViewById(R.id.tv_star_board_name);
        TextView tvRankOfMe = (TextView) v.findViewById(R.id.tv_star_board_rank_of_me);
        Button btnFollow = (Button) v.findViewById(R.id.btn_star_board_follow);
        View divider = v.findViewById(R.id.divider);

        loadAvatar(ivAvatar, data.mPhotoUrl);
        setNumberText(tvFlowerCount, data.mFlowerCount);
        tvName.setText(data.mUserName);
        // The follow button is hidden for the current user and for the logged-in user's own entry.
        setFollowButton(btnFollow, data.mFollowStatus, isCurrentUser, data.mUcid);
        // Rank shows as text for the current user, as a medal for ranks 1 to 3 otherwise.
        setRankDisplay(ivRanking, tvRankOfMe, data.mOrderNo, isCurrentUser);
        setViewVisible(divider, isCurrentUser);
        // The follow button and the cell each carry the same entry and board type.
        bindButtonClick(btnFollow, data, type);
        bindViewClick(v, data, type);
        return v;
    }
}
