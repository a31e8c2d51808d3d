/*
 * Binds PrizeInfo vouchers to GuildVouchersItemView rows and acts as those rows'
 * CheckStateListener. getView fills each row from its prize: detail expansion, counts, an assign
 * button styled by state, a usage tip chosen by superposition, amounts, times and copy menus.
 * onItemClicked starts a gift assignment through the adapter's own GiftActionManager, and
 * VoucherAssignCallback refreshes through listener on success. onItemCheckChanged records the
 * detail state on the prize itself, so recycled rows redraw it. prizes has to be set before rows
 * are requested.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.guild.biz.gift.widget.GuildVouchersItemView;

import java.util.List;

import jiuyou.gx.R;

public final class VouchersAdapter extends BaseAdapter implements CheckStateListener {
    private Context context;
    private GiftActionManager giftManager;
    private LayoutInflater inflater;
    /**
     * VoucherAssignCallback reads this field directly to refresh after a successful assignment.
     */
    Refreshable listener;
    private Scrollable panel;
    /**
     * Null until assigned; getCount and hasPrizes treat null as having no rows.
     */
    public List<PrizeInfo> prizes;

    @Override
    public final Object getItem(int position) {
        return getPrize(position);
    }

    public VouchersAdapter(Context context, Refreshable refreshable, Scrollable scrollable) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.giftManager = new GiftActionManager();
        this.listener = refreshable;
        this.panel = scrollable;
    }

    public final boolean hasPrizes() {
        return this.prizes != null && this.prizes.size() > 0;
    }

    @Override
    public final int getCount() {
        return this.prizes != null ? this.prizes.size() : 0;
    }

    private PrizeInfo getPrize(int position) {
        return this.prizes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids don't tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int buttonBackground;
        int tipIcon;
        String text;
        int color;
        int background;
        int textColor;
        int tipColor;
        GuildVouchersItemView guildVouchersItemView;
        // A newly inflated row gets this adapter as its listener once. Recycled rows already have
        // it and only get their position updated, so their callbacks name the right prize.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.guild_gift_vouchers_item, null);
            guildVouchersItemView = (GuildVouchersItemView) convertView;
            guildVouchersItemView.listener = this;
        } else {
            guildVouchersItemView = (GuildVouchersItemView) convertView;
        }
        guildVouchersItemView.position = position;
        PrizeInfo prize = getPrize(position);
        // Expansion is read from the prize rather than from the recycled view, so a reused row
        // shows its own prize's state.
        guildVouchersItemView.expanded = prize.hasShowDetail;
        if (guildVouchersItemView.expanded) {
            // The detail and show-detail areas are always in opposite
            // states.
            guildVouchersItemView.showDetailLayout.setVisibility(View.GONE);
            guildVouchersItemView.voucherDetailLayout.setVisibility(View.VISIBLE);
        } else {
            guildVouchersItemView.showDetailLayout.setVisibility(View.VISIBLE);
            guildVouchersItemView.voucherDetailLayout.setVisibility(View.GONE);
        }
        guildVouchersItemView.title.setText(prize.voucherName);
        int totalCount = prize.totalCount;
        int remainCount = prize.remainCount;
        // Total comes before remaining, so totalCount 10 and remainCount 4 reach
        // guild_gift_summary in that order.
        guildVouchersItemView.summary.setText(this.context.getString(R.string.guild_gift_summary, new Object[]{Integer.valueOf(totalCount), Integer.valueOf(remainCount)}));
        // Only state 1 leaves the button clickable, with white text on orange. States 2 and 3 grey
        // it out with their own labels. Any other state gives no text, colour 0 and the disabled
        // background.
        switch (prize.states) {
            case 1:
                textColor = this.context.getResources().getColor(R.color.white);
                text = this.context.getString(R.string.assign);
                guildVouchersItemView.assignButton.setClickable(true);
                background = R.drawable.btn_bg_home_orange_selector;
                color = textColor;
                buttonBackground = background;
                break;
            case 2:
                textColor = this.context.getResources().getColor(R.color.default_text_color);
                text = this.context.getString(R.string.end_state);
                guildVouchersItemView.assignButton.setClickable(false);
                background = R.drawable.home_btn_white_dis;
                color = textColor;
                buttonBackground = background;
                break;
            case 3:
                textColor = this.context.getResources().getColor(R.color.default_text_color);
                text = this.context.getString(R.string.my_gift_valid);
                guildVouchersItemView.assignButton.setClickable(false);
                background = R.drawable.home_btn_white_dis;
                color = textColor;
                buttonBackground = background;
                break;
            default:
                color = 0;
                guildVouchersItemView.assignButton.setClickable(false);
                buttonBackground = R.drawable.home_btn_white_dis;
                text = null;
                break;
        }
        guildVouchersItemView.assignButton.setText(text);
        guildVouchersItemView.assignButton.setTextColor(color);
        guildVouchersItemView.assignButton.setBackgroundResource(buttonBackground);
        // text is reused here for the tip. Superposition 0 gives the red "no usage" tip with a red
        // tick, 1 gives the green "yes" tip with a green tick, and any other value gives empty
        // text, colour 0 and no icon.
        int superposition = prize.superposition;
        if (superposition == 0) {
            int redColor = this.context.getResources().getColor(R.color.red_icon_color);
            text = this.context.getString(R.string.guild_voucher_no_usage);
            tipIcon = R.drawable.guild_vouchers_tick_red;
            tipColor = redColor;
        } else if (superposition != 1) {
            tipIcon = 0;
            tipColor = 0;
            text = null;
        } else {
            text = this.context.getString(R.string.guild_voucher_yes_usage);
            tipColor = this.context.getResources().getColor(R.color.guild_usage_tips_color);
            tipIcon = R.drawable.guild_vouchers_tick_green;
        }
        guildVouchersItemView.usageTips.setText(text);
        guildVouchersItemView.usageTips.setTextColor(tipColor);
        // For a superposition other than 0 or 1, tipIcon is 0 and no drawable is shown.
        Drawable drawable = tipIcon != 0 ? guildVouchersItemView.getResources().getDrawable(tipIcon) : null;
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        guildVouchersItemView.usageTips.setCompoundDrawables(drawable, null, null, null);
        String minAmount = prize.voucherMinAmount;
        // Both branches set visibility, so a recycled row never keeps the previous prize's state.
        if (TextUtils.isEmpty(minAmount)) {
            guildVouchersItemView.leastUseAmount.setVisibility(View.GONE);
        } else {
            guildVouchersItemView.leastUseAmount.setVisibility(View.VISIBLE);
            guildVouchersItemView.leastUseAmount.setText(String.format(guildVouchersItemView.getContext().getString(R.string.need_cost_much), new Object[]{minAmount}));
        }
        guildVouchersItemView.fromActivity.setText(this.context.getString(R.string.guild_prepaid_from_tips) + prize.activityName);
        guildVouchersItemView.scope.setText(this.context.getString(R.string.guild_voucher_game_zone) + prize.gameZone);
        guildVouchersItemView.faceValue.setText("\uffe5" + prize.voucherFaceValue);
        // Times arrive with seconds and are shown without them, using the same pattern pair for
        // begin, end and deadline.
        String beginTime = TimeFormatter.convertDateFormat(prize.voucherBeginTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        String endTime = TimeFormatter.convertDateFormat(prize.voucherEndTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        guildVouchersItemView.effectiveTime.setText(String.format(this.context.getString(R.string.guild_voucher_effective_time), new Object[]{beginTime, endTime}));
        guildVouchersItemView.prizeDeadline.setText(String.format(this.context.getString(R.string.guild_gift_prize_deadline), new Object[]{TimeFormatter.convertDateFormat(prize.deadline, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")}));
        // Built after the views are filled because it reads their texts back. It joins title,
        // source, summary, face value, effective time and the show-detail label with newlines.
        // Each of the three copy menus below offers its own text or this whole text.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(guildVouchersItemView.title.getText()).append("\n").append(guildVouchersItemView.fromActivity.getText()).append("\n").append(guildVouchersItemView.summary.getText()).append("\n").append(guildVouchersItemView.faceValue.getText()).append("\n").append(guildVouchersItemView.effectiveTime.getText()).append("\n").append(guildVouchersItemView.showDetailText.getText());
        String allText = stringBuffer.toString();
        CopyMenuHelper.showCopyMenu(guildVouchersItemView.title, guildVouchersItemView.title.getText(), allText);
        CopyMenuHelper.showCopyMenu(guildVouchersItemView.fromActivity, guildVouchersItemView.fromActivity.getText(), allText);
        CopyMenuHelper.showCopyMenu(guildVouchersItemView.summary, guildVouchersItemView.summary.getText(), allText);
        return convertView;
    }

    @Override
    public final void onItemClicked(int position) {
        // The prize's prizeId is passed as the scene id, together with its remaining count, its
        // name and assign type 3.
        PrizeInfo prize = getPrize(position);
        this.giftManager.startAssignGift(prize.prizeId, prize.remainCount, prize.prizeName, 3, new VoucherAssignCallback(this));
    }

    @Override
    public final void onItemCheckChanged(int position, boolean checked) {
        getPrize(position).hasShowDetail = checked;
        // Toggling the last row scrolls the panel to its end.
        if (position == getCount() - 1) {
            this.panel.scrollToEnd();
        }
    }
}
