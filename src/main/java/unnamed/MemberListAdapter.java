/*
 * Shows guild members in single-column or multi-column layouts. Each row shows an avatar, name,
 * first title, level icon and, optionally, a not-activated tag. The owner assigns the public
 * members list. When itemWidth is non-zero, each newly created row is forced to that width to suit
 * multi-column layouts. showNotActivated is fixed at construction and gates the not-activated tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 成员列表adapter
 */
public final class MemberListAdapter extends BaseAdapter {

    /** 是否显示未激活标签 */
    private boolean showNotActivated;

    /** 是否可以选择 */
    public boolean selectable;

    /** 改项宽度 */
    private int itemWidth;

    private Context context;
    private LayoutInflater inflater;

    /** 成员数据 */
    public ArrayList<GuildMemberInfo> members;

    /**
     * @param itemWidth 多列的时候需要每一项的宽度，单列不需要传
     */
    public MemberListAdapter(Context context, int itemWidth, boolean showNotActivated) {
        this.context = context;
        // Gets the LayoutInflater from the context's system service; getView inflates rows with
        // it.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemWidth = itemWidth;
        this.showNotActivated = showNotActivated;
    }

    @Override
    public final int getCount() {
        // A null list shows as empty.
        return members != null ? members.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    private GuildMemberInfo getMember(int position) {
        // No null or range check; List.get throws for a bad position.
        return members.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Returns 0 for every row, so row ids do not tell rows apart.
        return 0;
    }

    final class ViewHolder {
        /** 用户头像 */
        NGImageView avatar;

        /** 等级 */
        NGImageView level;

        /** 用户名 */
        TextView userName;

        /** 标签 */
        public TextView notActivated;

        /** 贡献 */
        TextView contribution;

        /** 职位 */
        TextView title;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent without attaching gives the root view layout params, which the width
            // override below depends on.
            convertView = inflater.inflate(R.layout.guild_management_member_item, parent, false);
            // A width of 0 keeps the layout's own width; the override is applied only when the row
            // is created, so recycled rows keep it.
            if (itemWidth != 0) {
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                lp.width = itemWidth;
                convertView.setLayoutParams(lp);
            }

            viewHolder = new ViewHolder();
            viewHolder.avatar = (NGImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.level = (NGImageView) convertView.findViewById(R.id.iv_level);
            viewHolder.contribution = (TextView) convertView.findViewById(R.id.tv_contribution);
            viewHolder.notActivated = (TextView) convertView.findViewById(R.id.member_common_tv_is_not_activated);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GuildMemberInfo member = getMember(position);

        // 头像
        ImageLoader.DisplayOptions options = ImageOptionsRegistry.getSimpleRoundIconOptions(R.drawable.default_icon_9u,
                R.drawable.default_icon_9u, R.drawable.default_icon_9u, 6);
        viewHolder.avatar.setImageUrlWithOptions(member.logoUrl, options);

        // 用户名
        viewHolder.userName.setText(member.userName);

        // 头衔
        viewHolder.title.setText(member.titles.length > 0 ? member.titles[0] : ""); // 最多显示1个头衔

        // 个人等级
        PersonalLevelIconHelper.setPersonalLevelIcon(viewHolder.level, member.level);

        // 是否激活
        if (!member.isActivated && showNotActivated) {
            viewHolder.notActivated.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notActivated.setVisibility(View.GONE);
        }

        return convertView;

    }
}
