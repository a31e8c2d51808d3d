/*
 * Displays one guild member row: avatar, level icon, name, contribution line, title, designation,
 * a "not activated" label and a pick checkbox. onFinishInflate caches the child views, so every
 * other method works only after inflation has finished. bindMember fills the row from a
 * GuildMemberInfo, while updatePickState, setDividerVisible and the listener setters adjust it
 * separately. This lets a list adapter reuse one view for many members, with every instance
 * sharing one static avatar option set.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.GuildMenuBuilder;
import unnamed.ImageLoader;
import unnamed.PersonalLevelIconHelper;
import unnamed.RoundDisplayer;

/**
 * GuildMember基本元素所在的View
 */
public class GuildMemberBaseItemView extends LinearLayout {
    protected NGImageView avatarView;
    protected ImageView levelView;

    protected LinearLayout infoLayout;
    protected TextView userNameView;
    protected TextView notActivatedView;
    protected TextView contributionView;
    protected TextView titleView;

    protected TextView spokesmanView;
    protected TextView designationView;
    protected View dividerView;

    /**
     * 选择框
     */
    public CheckBox pickBox;

    /**
     * Shared by every row so the avatar loader always gets the same options; it is built once in
     * the static block below.
     */
    protected static ImageLoader.DisplayOptions displayOptions;

    static {
        displayOptions = new ImageLoader.DisplayOptions();
        displayOptions.imageResOnFail = R.drawable.default_icon_9u;
        displayOptions.imageResEmpty = R.drawable.default_icon_9u;
        displayOptions.cacheInMemory = true;
        displayOptions.resetViewBeforeLoading = true;
        // The result of setBitmapConfig is assigned back, so the settings after this line apply to
        // whatever object it returns.
        displayOptions = displayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        displayOptions.postProcessor = new RoundDisplayer(10);
    }

    public GuildMemberBaseItemView(Context context) {
        super(context);
    }


    public GuildMemberBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuildMemberBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        avatarView = (NGImageView) findViewById(R.id.member_common_iv_avatar);
        levelView = (ImageView) findViewById(R.id.member_common_iv_level);

        infoLayout = (LinearLayout) findViewById(R.id.memebr_common_info_ll);
        userNameView = (TextView) findViewById(R.id.member_common_tv_user_name);
        notActivatedView = (TextView) findViewById(R.id.member_common_tv_is_not_activated);
        contributionView = (TextView) findViewById(R.id.member_common_tv_contribution);
        titleView = (TextView) findViewById(R.id.member_common_tv_title);

        spokesmanView = (TextView) findViewById(R.id.member_common_tv_is_spokesman);
        designationView = (TextView) findViewById(R.id.member_common_tv_designation);
        dividerView = findViewById(R.id.view_divider);

        pickBox = (CheckBox) findViewById(R.id.member_common_member_pick_item_cb);
    }

    /**
     * Marks the info block clickable before attaching the listener, so taps register even if the
     * layout declared it non-clickable.
     */
    public final void setInfoClickListener(OnClickListener clickListener) {
        infoLayout.setClickable(true);
        infoLayout.setOnClickListener(clickListener);
    }

    @Override
    public void setActivated(boolean isActivated) {
        notActivatedView.setVisibility(isActivated ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows just the first title, and only when titles is non-empty and
     * GuildMenuBuilder.containsAny does not match roleTypes against ROLE_TYPE_MEMBER. Null or
     * empty titles always hide the view.
     */
    private void showTitle(String[] titles, int[] roleTypes) {
        if (titles != null && titles.length > 0 && !GuildMenuBuilder.containsAny(roleTypes, new int[]{GuildMemberInfo.ROLE_TYPE_MEMBER})) {
            titleView.setText(titles[0]);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public final void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires a non-null member. It rebinds the avatar, level, name, activation, contribution,
     * title and designation; pick state and divider are set by other methods.
     */
    public final void bindMember(GuildMemberInfo guildMember) {
        avatarView.setImageUrlWithOptions(guildMember.logoUrl, displayOptions);
        PersonalLevelIconHelper.setPersonalLevelIcon(levelView, guildMember.level);
        userNameView.setText(guildMember.userName);
        setActivated(guildMember.isActivated);
        // The contribution text is the total label plus the formatted count. When levelTitle is
        // present it is prefixed with " | ", so a levelTitle of "L" gives "L | " followed by the
        // same text.
        if (TextUtils.isEmpty(guildMember.levelTitle)) {
            contributionView.setText(getContext().getString(R.string.guild_total) + String.format(getContext().getString(R.string.guild_contribution), guildMember.contribution));
        } else {
            contributionView.setText(guildMember.levelTitle + " | " + getContext().getString(R.string.guild_total) + String.format(getContext().getString(R.string.guild_contribution), guildMember.contribution));
        }
        showTitle(guildMember.titles, guildMember.roleTypes);
        String designation = guildMember.designation;
        // Designation is hidden when null or empty, so a reused row never keeps the previous
        // member's value.
        if (TextUtils.isEmpty(designation)) {
            designationView.setVisibility(View.GONE);
        } else {
            designationView.setVisibility(View.VISIBLE);
            designationView.setText(String.format(getContext().getString(R.string.designation_with_colon), designation));
        }
    }

    /**
     * The checkbox appears only for activated members and takes its checked state from isChecked;
     * inactive members cannot be picked because the box is gone.
     */
    public void updatePickState(GuildMemberInfo guildMember) {
        if (guildMember.isActivated) {
            pickBox.setVisibility(View.VISIBLE);
            pickBox.setChecked(guildMember.isChecked);
        } else {
            pickBox.setVisibility(View.GONE);
        }
    }

    public final void setPickClickListener(OnClickListener clickListener) {
        pickBox.setOnClickListener(clickListener);
    }

}
