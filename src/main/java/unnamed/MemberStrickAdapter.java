/*
 * Lists guild members, each row carrying a horizontal strip of action menu items. For each member,
 * menuFactory builds the menu from menuTypes, and a tap on a menu item goes through
 * MenuItemClickListener, which reports the row position and the item's id to menuListener. When
 * showPlaceholder is set, the list reports exactly one row, which is hidden and holds a single
 * empty menu item, whatever members contains. menuFactory must be set before any real member row
 * is bound. showActivity is fixed at construction and gates the activity tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 吸附菜单成员列表adapter
 */
public final class MemberStrickAdapter extends BaseAdapter {

    public static abstract interface Placeholder {

    }

    /**
     * Receives the member row's position and the id of the tapped MemberMenuItem.
     */
    public static abstract interface OnMenuItemClickListener {
        public abstract void onMenuItemClick(int position, int menuId);
    }

    public Placeholder placeholder;

    /** 是否开启占位 */
    public boolean showPlaceholder;

    /** 成员数据 */
    public List<GuildMemberInfo> members;

    /** 是否开启活动占位 */
    private boolean showActivity;

    /** 成员ITEM菜单 */
    public int[] menuTypes;

    private LayoutInflater inflater;
    private final Context context;

    /** 菜单构造器 */
    public GuildMenuBuilder menuFactory;

    /** 菜单选择监听器 */
    public OnMenuItemClickListener menuListener;

    /**
     * 构造一个公会成员列表Adapter
     */
    public MemberStrickAdapter(Context context, boolean showActivity) {
        super();
        this.context = context;
        // Only the inflater and the context are taken here; members, menuTypes, menuFactory and
        // menuListener are public fields the owner sets later.
        this.inflater = LayoutInflater.from(context);
        this.showActivity = showActivity;
    }

    @Override
    public final int getCount() {
        // Placeholder mode always gives 1; for example, with 5 members and showPlaceholder set,
        // the list has one row.
        return showPlaceholder ? 1 : members == null ? 0 : members.size();
    }

    @Override
    public final Object getItem(int position) {
        // Delegates to getMember without checks.
        return getMember(position);
    }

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

        /** 显示/隐藏分割线 */
        View divider;

        /** 菜单列表 */
        HorizontalListView menuList;

        TextView activityTag;
    }

    /**
     * No null or range check; List.get throws for a bad position.
     */
    public final GuildMemberInfo getMember(int position) {
        return members.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so ids are unique only within the current data.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflated against parent without attaching, so the root keeps layout params of the
            // parent's type.
            convertView = inflater.inflate(R.layout.guild_member_strick_list_item, parent, false);

            viewHolder.avatar = (NGImageView) convertView.findViewById(R.id.member_common_iv_avatar);
            viewHolder.level = (NGImageView) convertView.findViewById(R.id.member_common_iv_level);

            viewHolder.userName = (TextView) convertView.findViewById(R.id.member_common_tv_user_name);
            viewHolder.notActivated = (TextView) convertView.findViewById(R.id.member_common_tv_is_not_activated);
            viewHolder.contribution = (TextView) convertView.findViewById(R.id.member_common_tv_contribution);
            viewHolder.title = (TextView) convertView.findViewById(R.id.member_common_tv_title);
            viewHolder.spokesman = (TextView) convertView.findViewById(R.id.member_common_tv_is_spokesman);
            viewHolder.designation = (TextView) convertView.findViewById(R.id.member_common_tv_designation);
            viewHolder.activityTag = (TextView) convertView.findViewById(R.id.tv_activity_tag);

            viewHolder.divider = convertView.findViewById(R.id.view_divider);

            viewHolder.menuList = (HorizontalListView) convertView.findViewById(R.id.hlv_menu_list);
            // Each row view gets one listener when created, seeded with the position of that first
            // bind.
            viewHolder.menuList.setOnItemClickListener(new MenuItemClickListener(position));
            convertView.setTag(viewHolder);
        } else {
            // The recycled row reuses the listener set at creation, so its position is
            // overwritten; without that, menu taps would report the row this view showed before.
            viewHolder = (ViewHolder) convertView.getTag();
            ((MenuItemClickListener) viewHolder.menuList.getOnItemClickListener()).position = position;
        }

        List<MemberMenuItem> memberMenus;
        MemberMenuItem menu = null;
        // In placeholder mode the row is hidden, but it still gets a one-item menu, so the menu
        // strip always has an adapter.
        if (showPlaceholder) {
            // 占位
            menu = new MemberMenuItem("", 0);
            memberMenus = new ArrayList<MemberMenuItem>();
            memberMenus.add(menu);
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            // The row is made visible first because the same view may have been hidden while it
            // held the placeholder.
            final GuildMemberInfo member = getMember(position);

            // 头像
            if (!StringUtil.isBlank(member.logoUrl)) {
                // Blank URLs skip the loader and show the default icon.
                viewHolder.avatar.setImageUrlWithOptions(member.logoUrl, ImageOptionsRegistry.getLeftIconOptions());
            } else {
                viewHolder.avatar.setImageResource(R.drawable.default_icon_9u);
            }

            // 用户名
            viewHolder.userName.setText(member.userName);

            // 用户等级名
            if (!TextUtils.isEmpty(member.levelTitle)) {
                // The level title and " | " appear only when levelTitle is non-empty; the
                // localized total and the formatted contribution always follow.
                viewHolder.contribution.setText(member.levelTitle + " | " + context.getString(R.string.guild_total)
                        + String.format(context.getString(R.string.guild_contribution),
                                member.contribution));
            } else {
                // 总贡献
                viewHolder.contribution.setText(context.getString(R.string.guild_total)
                        + String.format(context.getString(R.string.guild_contribution),
                                member.contribution));
            }

            // 是否有活动展示
            if (showActivity && !TextUtils.isEmpty(member.activityDesc)) {
                // The tag needs both showActivity from the constructor and a non-empty
                // activityDesc.
                viewHolder.activityTag.setVisibility(View.VISIBLE);
                viewHolder.activityTag.setText(member.activityDesc);
            } else {
                viewHolder.activityTag.setVisibility(View.GONE);
            }

            // 头衔
            if (member.titles != null && member.titles.length > 0
                    && !GuildMenuBuilder.containsAny(member.roleTypes, new int[]{1})) {
                // 标签data为null时，特殊处理
                if (StringUtil.isBlank(member.titles[0])) {
                    // A present but blank title is hidden rather than shown empty.
                    viewHolder.title.setVisibility(View.GONE);
                } else {
                    viewHolder.title.setText(member.titles[0]);
                    viewHolder.title.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }

            // Spokesman and level are always hidden here; the menu strip carries the
            // member-specific actions instead.
            viewHolder.spokesman.setVisibility(View.GONE);

            // 个性签名
            if (!StringUtil.isBlank(member.designation)) {
                viewHolder.designation.setVisibility(View.VISIBLE);
                viewHolder.designation.setText(String.format(context.getString(R.string.designation_with_colon),
                        member.designation));
            } else {
                viewHolder.designation.setVisibility(View.GONE);
            }

            // 隐藏个人等级
            viewHolder.level.setVisibility(View.GONE);

            // 是否激活
            if (!member.isActivated) {
                // Visibility is set in both branches so recycled rows drop a previous member's
                // tag.
                viewHolder.notActivated.setVisibility(View.VISIBLE);
            } else {
                viewHolder.notActivated.setVisibility(View.GONE);
            }

            // 根据member生成menu
            memberMenus = menuFactory.buildMenu(member, menuTypes);
        }

        // 设置menu数据
        MemberMenuAdapter menuAdapter = new MemberMenuAdapter(context, memberMenus);
        // A new menu adapter replaces the old one on every bind, so recycled rows never keep
        // another member's menu.
        viewHolder.menuList.setAdapter(menuAdapter);

        // 最后一项隐藏分割线
        if (position == getCount() - 1) {
            // The last row hides its divider; in placeholder mode that is always position 0.
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * menu item选择监听器
     */
    final class MenuItemClickListener implements AdapterView.OnItemClickListener {

        /** 当前选择项 */
        private int position;

        /**
         * 构造一个Menu列表选择监听器
         */
        public MenuItemClickListener(int position) {
            // The position is mutable on purpose: getView rewrites it whenever the row view is
            // recycled.
            this.position = position;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Taps are ignored while menuListener is null; otherwise the id is read from the
            // adapter that getView set on this strip, at the tapped index i.
            if (menuListener != null) {
                MemberMenuAdapter menuAdapter = (MemberMenuAdapter) adapterView.getAdapter();
                int menuId = menuAdapter.getMenuItem(i).id;
                menuListener.onMenuItemClick(position, menuId);
            }
        }
    }
}
