/*
 * Fills the post-bar administrator row, with the same binding flow as the ranking boards but
 * without rank or flower count. bindItem clears the grid, adds the current user's cell first when
 * present, then administrators up to the limit from countDisplayItems; null data gives
 * placeholders and data that yields no cells gives the no-administrator tip. Each cell shows the
 * avatar, name, follow button and a divider on the current user's cell, with click listeners on
 * both the button and the cell.
 */
package cn.brivovia.sns.user.star.model.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.star.model.PostBarAdminData;
import cn.brivovia.sns.user.star.model.PostBarAdminInfo;

import java.util.List;

import jiuyou.gx.R;

import unnamed.StarRankDataModel;
import unnamed.ToastUtil;

/**
 * 吧主团视图管理类
 */
public class PostBarAdministratorHolder extends BoardBaseHolder {
    @Override
    public void onBindData(ListDataModel list, int position) {
        // The adapter model must be a StarRankDataModel or the cast fails.
        bindItem((StarRankDataModel) list, position);
    }

    public PostBarAdministratorHolder(View itemView) {
        super(itemView);
        getHelper().setText(R.id.tv_title, getContext().getString(R.string.post_bar_administrator));
    }

    @Override
    public final void bindItem(StarRankDataModel data, int position) {
        super.bindItem(data, position);
        // Rebound each time because showEmptyView on an earlier bind clears the title click.
        bindTitleClick(data.getItemViewType(position));
        gridLayout.removeAllViews();

        // The item at this position must be a PostBarAdminData or null.
        PostBarAdminData postBarAdminData = (PostBarAdminData) data.getItem(position);
        PostBarAdminInfo currentUser;
        PostBarAdminInfo curInfo;

        if (postBarAdminData != null) {
            currentUser = postBarAdminData.mCurrentUser;
            if (currentUser != null) {
                gridLayout.addView(createItemView(currentUser, data.getItemViewType(position), true));
            }

            List<PostBarAdminInfo> list = postBarAdminData.mList;
            if (list != null) {
                // Example: with a current user and 4 administrators, 3 are shown after it; without
                // one, all 4 are shown.
                for (int i = 0, size = countDisplayItems(currentUser, list); i < size; i++) {
                    curInfo = list.get(i);
                    gridLayout.addView(createItemView(curInfo, data.getItemViewType(position), false));
                }
            }
        }

        // Null data shows four placeholders; an empty result shows the tip and hides the total.
        if (postBarAdminData == null) {
            addDefaultItems();
        } else if (gridLayout.getChildCount() == 0) {
            showEmptyView().setText(R.string.no_blog_admin);
        }
    }

    private View createItemView(PostBarAdminInfo data, int type, boolean isCurrentUser) {
        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.post_bar_administrator_item, null);

        final Context context = itemView.getContext();
        int screenWidth = ToastUtil.getScreenWidth(getContext());
        // Each cell is a quarter of the screen wide, using the same height as the personal boards.
        v.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, context.getResources().getDimensionPixelSize(R.dimen.star_board_item_height)));

        NGImageView ivAvatar = (NGImageView) v.findViewById(R.id.iv_star_board_avatar);
        TextView tvName = (TextView) v.findViewById(R.id.tv_star_board_name);
        Button btnFollow = (Button) v.findViewById(R.id.btn_star_board_follow);
        View divider = v.findViewById(R.id.divider);

        loadAvatar(ivAvatar, data.mPhotoUrl);
        tvName.setText(data.mUserName);
        // The follow button is hidden for the current user's cell and for the logged-in user's own
        // entry.
        setFollowButton(btnFollow, data.mFollowStatus, isCurrentUser, data.mUcid);
        setViewVisible(divider, isCurrentUser);

        // The cell click and the follow click both receive this entry and the board type.
        bindButtonClick(btnFollow, data, type);
        bindViewClick(v, data, type);
        return v;
    }
}
