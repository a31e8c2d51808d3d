/*
 * Lists guild members so that one can be chosen by tapping a row. The adapter keeps its own
 * private members list, which starts empty and grows only through appendItems. getView binds each
 * member and stores the row's position in a tag keyed by R.id.item. Every row shares the adapter
 * as its click handler, and onClick reads that tag back and passes the position to the public
 * OnMemberClickListener. All instances share the avatar display options built once when the class
 * loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class MemberAtSelectAdapter extends ListDataAdapter<GuildMemberInfo> implements View.OnClickListener {

    /** 数据集合 */
    private ArrayList<GuildMemberInfo> members = new ArrayList<GuildMemberInfo>();

    private Context context;

    /**
     * Built once in the static block: default icon on failure or empty URL, in-memory caching,
     * view reset before each load, RGB_565 bitmaps and corners rounded with radius 10. The object
     * returned by setBitmapConfig is the one kept.
     */
    protected static ImageLoader.DisplayOptions displayOptions;
    static {
        ImageLoader.DisplayOptions temp = new ImageLoader.DisplayOptions();

        temp.imageResOnFail = R.drawable.default_icon_9u;
        temp.imageResEmpty = R.drawable.default_icon_9u;
        temp.cacheInMemory = true;
        temp.resetViewBeforeLoading = true;
        ImageLoader.DisplayOptions configured = temp.setBitmapConfig(Bitmap.Config.RGB_565);
        configured.postProcessor = new RoundDisplayer(10);

        displayOptions = configured;

    }

    /**
     * 构造函数
     */
    public MemberAtSelectAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Counts this class's own list, not any list held by ListDataAdapter; because that list is
        // created at declaration, an unused adapter reports 0.
        return members == null ? 0 : members.size();
    }

    @Override
    public final GuildMemberInfo getItem(int position) {
        return getMember(position);
    }

    /**
     * Adds the new items after the existing ones, keeping duplicates, and then refreshes; newItems
     * must not be null because addAll throws on null.
     */
    @Override
    public final void appendItems(List<GuildMemberInfo> newItems) {
        members.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * No range check is done; List.get throws for a position outside the list.
     */
    public final GuildMemberInfo getMember(int position) {
        return members.get(position);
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

        TextView activityTag;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            // Inflated with no parent, so the root layout params from the layout file are dropped.
            convertView = inflater.inflate(R.layout.guild_member_at_select_item, null);

            viewHolder.avatar = (NGImageView) convertView.findViewById(R.id.member_common_iv_avatar);
            viewHolder.level = (NGImageView) convertView.findViewById(R.id.member_common_iv_level);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.member_common_tv_user_name);
            viewHolder.notActivated = (TextView) convertView.findViewById(R.id.member_common_tv_is_not_activated);
            viewHolder.contribution = (TextView) convertView.findViewById(R.id.member_common_tv_contribution);
            viewHolder.title = (TextView) convertView.findViewById(R.id.member_common_tv_title);
            viewHolder.spokesman = (TextView) convertView.findViewById(R.id.member_common_tv_is_spokesman);
            viewHolder.designation = (TextView) convertView.findViewById(R.id.member_common_tv_designation);
            viewHolder.activityTag = (TextView) convertView.findViewById(R.id.tv_activity_tag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GuildMemberInfo member = getMember(position);

        // 头像
        if (!StringUtil.isBlank(member.logoUrl)) {
            // Blank URLs skip the loader and show the default icon directly.
            viewHolder.avatar.setImageUrlWithOptions(member.logoUrl, displayOptions);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.default_icon_9u);
        }

        // 用户名
        viewHolder.userName.setText(member.userName);

        // 用户等级名
        if (!TextUtils.isEmpty(member.levelTitle)) {
            // Example: with levelTitle "L" the text reads "L | " followed by the localized total
            // label and the formatted contribution; with no level title the "L | " prefix is left
            // out.
            viewHolder.contribution.setText(member.levelTitle + " | " + context.getString(R.string.guild_total)
                    + String.format(context.getString(R.string.guild_contribution),
                            member.contribution));
        } else {
            // 总贡献
            viewHolder.contribution.setText(context.getString(R.string.guild_total)
                    + String.format(context.getString(R.string.guild_contribution),
                            member.contribution));
        }
        // 不显示活动标签
        viewHolder.activityTag.setVisibility(View.GONE);

        // 头衔
        if (member.titles != null && member.titles.length > 0
                && !GuildMenuBuilder.containsAny(member.roleTypes, new int[]{1})) {
            // 标签data为null时，特殊处理
            if (StringUtil.isBlank(member.titles[0])) {
                // A title that is present but blank hides the view rather than showing an empty
                // label.
                viewHolder.title.setVisibility(View.GONE);
            } else {
                viewHolder.title.setText(member.titles[0]);
                viewHolder.title.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }

        // Spokesman and level are always hidden in this list, whatever the member data says.
        viewHolder.spokesman.setVisibility(View.GONE);

        // 个性签名
        if (!StringUtil.isBlank(member.designation)) {
            viewHolder.designation.setVisibility(View.VISIBLE);
            viewHolder.designation.setText(String.format(
                    context.getString(R.string.designation_with_colon), member.designation));
        } else {
            viewHolder.designation.setVisibility(View.GONE);
        }

        // 隐藏个人等级
        viewHolder.level.setVisibility(View.GONE);

        // 是否激活
        if (!member.isActivated) {
            // Visibility is set in both branches so that recycled rows don't keep a previous
            // member's tag.
            viewHolder.notActivated.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notActivated.setVisibility(View.GONE);
        }

        // 设置点击事件
        convertView.setTag(R.id.item, position);
        // One click handler serves every row; the position stored in the tag above is what tells
        // rows apart.
        convertView.setOnClickListener(this);

        return convertView;
    }

    /**
     * May stay null, in which case onClick drops row taps.
     */
    public OnMemberClickListener listener;

    @Override
    public final void onClick(View v) {
        // Acts only on a view whose id is R.id.item, so the root of the row layout must carry that
        // id or taps are ignored.
        if (v.getId() == R.id.item && v.getTag(R.id.item) != null) {
            // A tag that cannot be parsed comes back as -1 and is dropped by the index >= 0 check.
            int index = parseIntSafe(v.getTag(R.id.item));
            if (index >= 0 && listener != null) {
                listener.onMemberClick(index);
            }
        }
    }

    /**
     * Gets the row position, not the member; call getMember with it to fetch the data.
     */
    public interface OnMemberClickListener {
        void onMemberClick(int position);
    }

    /**
     * Parses the tag's toString form, so the Integer 3 gives 3; any text that is not a number
     * gives -1 instead of throwing.
     */
    private static int parseIntSafe(Object tag) {
        try {
            return Integer.parseInt(tag.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
