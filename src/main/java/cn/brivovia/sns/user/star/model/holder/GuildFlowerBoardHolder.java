/*
 * Fills the guild flower board row with guild entries instead of users. bindItem clears the grid,
 * adds the current guild's cell first when present, then the ranked guilds up to the count from
 * countDisplayItems, falling back to placeholders on null data and to the empty tip when no cell
 * was added. Each cell shows the guild logo, flower count, name, a level icon and the rank
 * display, with a divider on the current guild's cell. Cells have no follow button; only a tap on
 * the whole cell is wired.
 */
package cn.brivovia.sns.user.star.model.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.star.model.GuildRankData;
import cn.brivovia.sns.user.star.model.GuildRankInfo;

import java.util.List;

import jiuyou.gx.R;

import unnamed.StarRankDataModel;
import unnamed.ToastUtil;

/**
 * 公会鲜花榜单视图管理类
 */
public class GuildFlowerBoardHolder extends BoardBaseHolder {
    @Override
    public void onBindData(ListDataModel list, int position) {
        // The adapter model must be a StarRankDataModel or the cast fails.
        bindItem((StarRankDataModel) list, position);
    }

    public GuildFlowerBoardHolder(View itemView) {
        super(itemView);
        getHelper().setText(R.id.tv_title, getContext().getString(R.string.guild_contribution_board));
    }

    @Override
    public final void bindItem(StarRankDataModel data, int position) {
        super.bindItem(data, position);
        // Rebound on each bind because an earlier empty state may have cleared the title click.
        bindTitleClick(data.getItemViewType(position));
        // Removes cells from the holder's previous binding.
        gridLayout.removeAllViews();
        GuildRankData guildRankData = (GuildRankData) data.getItem(position);
        GuildRankInfo currentGuild;
        GuildRankInfo curInfo;
        if (guildRankData != null) {
            // The guild data is read through getters, while the other boards read the fields
            // directly.
            currentGuild = guildRankData.getCurrentGuild();
            if (currentGuild != null) {
                gridLayout.addView(createItemView(currentGuild, data.getItemViewType(position), true));
            }

            List<GuildRankInfo> list = guildRankData.getList();
            if (list != null) {
                // Example: with a current guild and 5 ranked guilds, 3 are shown after it; without
                // a current guild, 4 are shown.
                for (int i = 0, size = countDisplayItems(currentGuild, list); i < size; i++) {
                    curInfo = list.get(i);
                    gridLayout.addView(createItemView(curInfo, data.getItemViewType(position), false));
                }
            }

        }
        // Null data gives four placeholders; data with no current guild and no entries shows the
        // no-contribution tip.
        if (guildRankData == null) {
            addDefaultItems();
        } else if (gridLayout.getChildCount() == 0) {
            showEmptyView().setText(R.string.no_guild_contribute_flower);
        }
    }

    private View createItemView(GuildRankInfo data, int type, boolean isCurrentGuild) {
        final Context context = itemView.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.star_guild_board_item, null);
        int screenWidth = ToastUtil.getScreenWidth(getContext());
        // Cell height comes from item_height_rank_board, while the user boards use
        // star_board_item_height; width is a quarter of the screen.
        v.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, context.getResources().getDimensionPixelSize(R.dimen.item_height_rank_board)));

        NGImageView ivAvatar = (NGImageView) v.findViewById(R.id.iv_star_board_avatar);
        ImageView ivRanking = (ImageView) v.findViewById(R.id.iv_star_board_ranking);
        TextView tvRankOfMe = (TextView) v.findViewById(R.id.tv_star_board_rank_of_me);
        TextView tvFlowerCount = (TextView) v.findViewById(R.id.tv_star_board_flower_count);
        TextView tvGuildName = (TextView) v.findViewById(R.id.tv_star_board_guild_name);
        ImageView ivGuildLv = (ImageView) v.findViewById(R.id.iv_star_board_guild_lv);
        View divider = v.findViewById(R.id.divider);

        getListener();

        loadAvatar(ivAvatar, data.mGuildLogoUrl);
        // The flower count is shown as its plain decimal value.
        setNumberText(tvFlowerCount, data.mFlowerCount);
        tvGuildName.setText(data.mGuildName);
        // Levels 1 to 10 each pick their own small icon; any other level, e.g. 0 or 11, leaves the
        // icon as inflated.
        switch (data.mGuildLevel) {
            case 1:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv1_small);
                break;
            case 2:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv2_small);
                break;
            case 3:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv3_small);
                break;
            case 4:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv4_small);
                break;
            case 5:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv5_small);
                break;
            case 6:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv6_small);
                break;
            case 7:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv7_small);
                break;
            case 8:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv8_small);
                break;
            case 9:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv9_small);
                break;
            case 10:
                ivGuildLv.setImageResource(R.drawable.guild_icon_lv10_small);
                break;
            default:
                break;
        }

        // The current guild's cell shows its rank as text; others get a medal only for ranks 1 to
        // 3.
        setRankDisplay(ivRanking, tvRankOfMe, data.mOrderNo, isCurrentGuild);
        setViewVisible(divider, isCurrentGuild);

        // Only the whole-cell click is bound, since guild cells have no follow button.
        bindViewClick(v, data, type);
        return v;
    }
}
