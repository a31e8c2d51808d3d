package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.guild.biz.gift.widget.GiftPrepaidCardsItemView;

import java.util.List;

import jiuyou.gx.R;

/**
 * List adapter for prepaid-card prizes; each row's value change starts an assignment of that
 * prize.
 */
public final class UpointPrizeAdapter extends BaseAdapter implements IntValueListener {
    private Context context;
    private GiftActionManager giftManager;
    private LayoutInflater inflater;
    Refreshable listener;
    public List<PrizeInfo> prizes;

    @Override
    public final Object getItem(int position) {
        return getPrize(position);
    }

    public UpointPrizeAdapter(Context context, Refreshable refreshable) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.giftManager = new GiftActionManager();
        this.listener = refreshable;
    }

    public final boolean hasPrizes() {
        return this.prizes != null && this.prizes.size() > 0;
    }

    @Override
    public final int getCount() {
        return this.prizes != null ? this.prizes.size() : 0;
    }

    /**
     * No bounds or null check: prizes must be set and position within getCount() before any row is bound
     * or acted on.
     */
    private PrizeInfo getPrize(int position) {
        return this.prizes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GiftPrepaidCardsItemView giftPrepaidCardsItemView;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.guild_gift_prepaid_card_item, null);
            giftPrepaidCardsItemView = (GiftPrepaidCardsItemView) convertView;
            // The listener is wired only on first inflation; recycled views keep it, so it must
            // always be this adapter.
            giftPrepaidCardsItemView.listener = this;
        } else {
            giftPrepaidCardsItemView = (GiftPrepaidCardsItemView) convertView;
        }
        // Position is rewritten on every bind so a recycled row reports the prize it currently
        // shows.
        giftPrepaidCardsItemView.position = position;
        PrizeInfo prize = getPrize(position);
        giftPrepaidCardsItemView.setTitle(prize.prizeName);
        int totalCount = prize.totalCount;
        int remainCount = prize.remainCount;
        giftPrepaidCardsItemView.setSummary(this.context.getString(R.string.guild_gift_summary, new Object[]{Integer.valueOf(totalCount), Integer.valueOf(remainCount)}));
        // the prompt receives a color resource id, not a resolved color
        int colorRes = R.color.comment_dialog_btn_color;
        String promptText = this.context.getString(R.string.guild_gift_card_prompt);
        boolean promptEnabled = true;
        // A sold-out card (remainCount 0) gets the end-state text, grey color and a disabled
        // prompt.
        if (prize.remainCount == 0) {
            promptEnabled = false;
            colorRes = R.color.home_page_720p_text_color_3;
            promptText = this.context.getString(R.string.guild_gift_state_end);
        }
        giftPrepaidCardsItemView.setPrompt(promptText, colorRes, promptEnabled);
        String deadline = TimeFormatter.convertDateFormat(prize.deadline, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        giftPrepaidCardsItemView.prizeDeadline.setText(String.format(this.context.getString(R.string.guild_gift_prize_deadline), new Object[]{deadline}));
        giftPrepaidCardsItemView.setFromActivity(this.context.getString(R.string.guild_prepaid_from_tips) + prize.activityName);
        giftPrepaidCardsItemView.setPrizeDeadlineVisible(true);
        // getAllText is read after all text fields are set, so the copy menu offers the current
        // row's full text.
        String allText = giftPrepaidCardsItemView.getAllText();
        CopyMenuHelper.showCopyMenu(giftPrepaidCardsItemView.title, giftPrepaidCardsItemView.title.getText(), allText);
        CopyMenuHelper.showCopyMenu(giftPrepaidCardsItemView.summary, giftPrepaidCardsItemView.summary.getText(), allText);
        CopyMenuHelper.showCopyMenu(giftPrepaidCardsItemView.fromActivity, giftPrepaidCardsItemView.fromActivity.getText(), allText);
        return convertView;
    }

    @Override
    public final void onValueChanged(int position) {
        PrizeInfo prize = getPrize(position);
        // Assign type 1 marks prepaid cards; vouchers use 3.
        this.giftManager.startAssignGift(prize.prizeId, prize.remainCount, prize.prizeName, 1, new UpointAssignCallback(this));
    }
}
