/*
 * Shows guild members as rows that each carry a check box, so the user can pick several members.
 * The owner fills the public members list, and getView binds one member per row. Check state lives
 * in each member's isChecked flag, not in the views. Check-box clicks go to
 * GuildMemberCheckClickListener, and avatar clicks go to PickItemClickListener, which uses mode to
 * choose where to navigate. getCheckedMembers, getCheckedCount, checkAll and uncheckAll all read
 * or write those same flags, and the two bulk methods refresh the list so rows pick up the new
 * state.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 公会成员列表adapter, 用于成员选择
 */
public final class GuildMemberPickAdapter extends ContextBaseAdapter {

    /**
     * Carries no arguments, so a receiver has to query the adapter, for example through
     * getCheckedCount, to learn the new selection.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    /** 显示模式 */
    int mode = -1;

    /** 数据集合 */
    public List<GuildMemberInfo> members;

    /**
     * Dereferenced without a null check in GuildMemberCheckClickListener, so a listener must be supplied
     * whenever checkboxes can be clicked.
     */
    SelectionListener listener;

    /**
     * A null list counts as zero rows, so the list can be shown before members is assigned.
     */
    @Override
    public final int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    /**
     * Only the listener and mode are fixed here; members is assigned afterwards through the public
     * field, followed by notifyDataSetChanged.
     */
    public GuildMemberPickAdapter(Context context, SelectionListener listener, int mode) {
        super(context);
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * Returns null when the list is null or empty, for example position 0 of an empty list;
     * otherwise List.get applies, so an out-of-range position throws.
     */
    public final GuildMemberInfo getMember(int position) {
        GuildMemberInfo member = null;
        if (members != null && members.size() > 0) {
            member = members.get(position);
        }
        return member;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    final class ViewHolder {
        /** 用户头像 */
        NGImageView avatar;

        /** 等级 */
        NGImageView level;

        /** 用户名 */
        TextView userName;

        /** 标签 */
        TextView notActivated;

        /** 贡献 */
        TextView contribution;

        /** 职位 */
        TextView title;

        /** 发言人 */
        TextView spokesman;

        /** 头衔 */
        TextView designation;

        /** 选择框 */
        CheckBox checkBox;

        LinearLayout infoLayout;

        TextView activityTag;

        /** 显示/隐藏分割线 */
        View divider;
    }

    /**
     * Binds one member into a row, reusing convertView and its cached ViewHolder when the list
     * offers one.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Inflating against parent without attaching gives the row layout params of the parent's
        // type; the ListView adds the row itself.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.guild_member_pick_item, parent, false);

            viewHolder.avatar = (NGImageView) convertView.findViewById(R.id.member_common_iv_avatar);
            viewHolder.level = (NGImageView) convertView.findViewById(R.id.member_common_iv_level);
            viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.memebr_common_info_ll);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.member_common_tv_user_name);
            viewHolder.notActivated = (TextView) convertView.findViewById(R.id.member_common_tv_is_not_activated);
            viewHolder.contribution = (TextView) convertView.findViewById(R.id.member_common_tv_contribution);
            viewHolder.title = (TextView) convertView.findViewById(R.id.member_common_tv_title);
            viewHolder.spokesman = (TextView) convertView.findViewById(R.id.member_common_tv_is_spokesman);
            viewHolder.designation = (TextView) convertView.findViewById(R.id.member_common_tv_designation);
            viewHolder.activityTag = (TextView) convertView.findViewById(R.id.tv_activity_tag);

            viewHolder.divider = convertView.findViewById(R.id.view_divider);

            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.member_common_member_pick_item_cb);
            // Set only when the row is first created and never hidden afterwards, so recycled rows
            // keep the box visible.
            viewHolder.checkBox.setVisibility(View.VISIBLE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getCount is 0 whenever getMember would return null, so the list only asks for positions
        // that hold a member.
        final GuildMemberInfo member = getMember(position);

        // 头像
        viewHolder.avatar.setImageUrlWithOptions(member.logoUrl, ImageOptionsRegistry.getIconRoundOptions());
        // A new listener is attached on every bind because a recycled avatar must open the member
        // now at this position, not the one it showed before.
        viewHolder.avatar.setOnClickListener(new PickItemClickListener(this, position));

        // 用户名
        viewHolder.userName.setText(member.userName);

        // Fills the contribution value into the localized format string.
        viewHolder.contribution.setText(String.format(context.getString(R.string.guild_contribution),
                member.contribution));

        // 是否有活动展示
        if (!TextUtils.isEmpty(member.activityDesc)) {
            // Each branch sets visibility explicitly because rows are recycled; otherwise a tag
            // left from the previous member would stay on screen.
            viewHolder.activityTag.setVisibility(View.VISIBLE);
            viewHolder.activityTag.setText(member.activityDesc);
        } else {
            viewHolder.activityTag.setVisibility(View.GONE);
        }

        // The activity tag is anchored to the left of the check box, and any alignment to the
        // parent's right edge is cleared so the two views don't overlap.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.activityTag.getLayoutParams();
        lp.addRule(RelativeLayout.LEFT_OF, viewHolder.checkBox.getId());
        // removeRule exists only from API 17; on older versions, adding the rule with the value 0
        // has the same effect of clearing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }

        // 头衔
        if (member.titles != null && member.titles.length > 0
                && !GuildMenuBuilder.containsAny(member.roleTypes, new int[]{1})) {
            // Only the first title is shown, and it is hidden when roleTypes contains 1.
            viewHolder.title.setText(member.titles[0]);
            viewHolder.title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }

        viewHolder.spokesman.setVisibility(member.isSpokesman ? View.VISIBLE : View.GONE);

        // 个性签名
        if (!StringUtil.isBlank(member.designation)) {
            viewHolder.designation.setVisibility(View.VISIBLE);
            viewHolder.designation.setText(String.format(
                    context.getString(R.string.designation_with_colon), member.designation));
        } else {
            viewHolder.designation.setVisibility(View.GONE);
        }

        // The level icon is chosen by PersonalLevelIconHelper from member.level.
        PersonalLevelIconHelper.setPersonalLevelIcon(viewHolder.level, member.level);

        // 是否激活
        if (!member.isActivated) {
            viewHolder.notActivated.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notActivated.setVisibility(View.GONE);
        }

        // 最后一项隐藏分割线
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The click listener is set before setChecked, which does not fire OnClickListener, so
        // restoring a recycled row's state never counts as a user toggle.
        viewHolder.checkBox.setOnClickListener(new GuildMemberCheckClickListener(this, position));
        viewHolder.checkBox.setChecked(member.isChecked);

        // 设置长按菜单
        convertView.findViewById(R.id.item).setBackgroundResource(R.drawable.list_item_selector);
        CopyMenuHelper.setupTextMenu(viewHolder.userName);
        CopyMenuHelper.setupTextMenu(viewHolder.title);
        CopyMenuHelper.setupTextMenu(viewHolder.contribution);
        CopyMenuHelper.setupTextMenu(viewHolder.designation);

        return convertView;
    }

    /**
     * 获取选中的member
     */
    public final List<GuildMemberInfo> getCheckedMembers() {

        // Builds a new list in list order, holding the same member objects; members must not be
        // null here.
        List<GuildMemberInfo> checkedMembers = new ArrayList<GuildMemberInfo>();

        for (GuildMemberInfo member : members) {
            if (member.isChecked) {
                checkedMembers.add(member);
            }
        }

        return checkedMembers;
    }

    /**
     * 选中的成员数量
     */
    public final int getCheckedCount() {
        // The only selection method that tolerates a null list; it returns 0 in that case.
        int checkedCount = 0;
        if (members != null) {
            for (GuildMemberInfo member : members) {
                if (member.isChecked) {
                    checkedCount++;
                }
            }
        }
        return checkedCount;
    }

    /**
     * 全选
     */
    public final void checkAll() {
        // Sets every flag and then refreshes all visible rows, so their check boxes redraw;
        // members must not be null.
        for (GuildMemberInfo member : members) {
            member.isChecked = true;
        }
        notifyDataSetChanged();
    }

    /**
     * 全不选
     */
    public final void uncheckAll() {
        // Mirror of checkAll; it clears every flag and then refreshes the rows.
        for (GuildMemberInfo member : members) {
            member.isChecked = false;
        }
        notifyDataSetChanged();
    }
}
