/*
 * List adapter for guild army groups, backed by a caller-supplied list that it reads and appends
 * to in place. getView inflates guild_group_item for each new row and caches its child views in a
 * GroupViewHolder stored as the view tag. It binds the game label, logo, name and a member line
 * such as "12/50" followed by the owner name. handleItemClick opens EditArmyGroupFragment for a
 * row's groupId, and addGroups appends a page and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public final class GuildGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so addGroups also changes the caller's list. getCount calls size() on it,
     * so it must be non-null.
     */
    private List<GuildGroupInfo> groups;

    public GuildGroupAdapter(Context context, List<GuildGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public final int getCount() {
        return this.groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public final GuildGroupInfo getGroup(int position) {
        return this.groups.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the list.
            view = LayoutInflater.from(this.context).inflate(R.layout.guild_group_item, null);
            viewHolder = new GroupViewHolder();
            viewHolder.gameLabel = (LinearLayout) view.findViewById(R.id.guild_group_item_game_label);
            viewHolder.gameName = (TextView) view.findViewById(R.id.guild_group_item_game_name);
            viewHolder.logo = (NGImageView) view.findViewById(R.id.guild_group_item_logo);
            viewHolder.name = (TextView) view.findViewById(R.id.guild_group_item_name);
            viewHolder.memberIcon = (ImageView) view.findViewById(R.id.guild_group_item_member_icon);
            viewHolder.memberCount = (TextView) view.findViewById(R.id.guild_group_item_member_count);
            viewHolder.arrow = (ImageView) view.findViewById(R.id.guild_group_item_icon_arrow);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder as the tag, so findViewById runs only when
            // a row is first inflated.
            viewHolder = (GroupViewHolder) view.getTag();
        }
        GuildGroupInfo group = getGroup(position);
        LinearLayout gameLabel = viewHolder.gameLabel;
        // This is the same element as group above, fetched again for the comparison below.
        GuildGroupInfo guildGroupInfo = this.groups.get(position);
        // The game label is shown only where the game differs from the previous row's
        boolean showGameLabel = true;
        if (position != 0) {
            // Only adjacent rows are compared. For gameIds [7, 7, 9, 7] the label appears on rows
            // 0, 2 and 3, so a game whose groups are not contiguous gets a label at each run.
            if (guildGroupInfo.gameId == this.groups.get(position - 1).gameId) {
                showGameLabel = false;
            }
        }
        // A hidden label takes no space.
        int labelVisibility = showGameLabel ? View.VISIBLE : View.GONE;
        gameLabel.setVisibility(labelVisibility);
        if (showGameLabel) {
            // Text is set only when the label is shown. A hidden recycled label keeps its old text
            // but is not displayed.
            viewHolder.gameName.setText(group.gameName);
        }
        viewHolder.logo.setImageUrlWithOptions(group.logoUrl, null);
        viewHolder.name.setText(group.name);
        TextView memberCountView = viewHolder.memberCount;
        int totalMember = group.totalMember;
        int maxMember = group.maxMember;
        String ownerName = group.ownerName;
        // With totalMember 12 and maxMember 50, the text starts "12/50", followed by the fixed
        // label and the owner name.
        SpannableStringBuilder memberText = new SpannableStringBuilder(totalMember + "/" + maxMember + "| 军团长：" + ownerName);
        String totalText = String.valueOf(totalMember);
        // Only the leading total is coloured orange, e.g. 2 chars for "12".
        memberText.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 136, 0)), 0, totalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        memberCountView.setText(memberText);
        // The copy menu is set up on all three text views on every bind, including recycled rows.
        CopyMenuHelper.setupTextMenu(viewHolder.gameName);
        CopyMenuHelper.setupTextMenu(viewHolder.name);
        CopyMenuHelper.setupTextMenu(viewHolder.memberCount);
        return view;
    }

    /** Opens the edit page of the group in the clicked row. */
    public final void handleItemClick(int position) {
        GuildGroupInfo group = getGroup(position);
        // For a standard List, getGroup throws on an out-of-range position rather than returning
        // null. This check therefore only skips null entries.
        if (group != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", group.groupId);
            FrameworkFacade.getInstance().getEnvironment().startFragment(EditArmyGroupFragment.class.getName(), bundle);
        }
    }

    public final void addGroups(List<GuildGroupInfo> list) {
        // A null or empty page is ignored and triggers no refresh.
        if (this.groups != null && list != null && list.size() > 0) {
            this.groups.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's child views so that rebinding avoids repeated lookups.
     */
    final class GroupViewHolder {
        public ImageView arrow;
        public TextView gameName;
        public LinearLayout gameLabel;
        public NGImageView logo;
        public ImageView memberIcon;
        public TextView memberCount;
        public TextView name;
    }
}
