/*
 * Lists prepaid-card prizes. It binds each PrizeInfo into a recycled GiftPrepaidCardsItemView,
 * marks sold-out prizes and disables their prompt. As the row's IntValueListener it turns a row
 * action into an assignment request through its own GiftActionManager with type 1, and
 * PrepaidAssignCallback then refreshes through the Refreshable given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.guild.biz.gift.widget.GiftPrepaidCardsItemView;

import java.util.List;

import jiuyou.gx.R;

public final class PrepaidCardsAdapter extends BaseAdapter implements
        IntValueListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Assigned directly by callers. Null counts as empty in getCount and hasItems, but getPrize
     * indexes it without a check.
     */
    public List<PrizeInfo> prizes;
    private GiftActionManager requestHelper;
    /**
     * Package-private so PrepaidAssignCallback can call refresh on it after a successful
     * assignment.
     */
    Refreshable listener;
    private Environment environment;

    public PrepaidCardsAdapter(Context context, Environment environment,
                               Refreshable listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestHelper = new GiftActionManager();
        this.listener = listener;
        this.environment = environment;
    }

    public final boolean hasItems() {
        return (this.prizes != null) && (this.prizes.size() > 0);
    }

    @Override
    public final int getCount() {
        if (this.prizes != null) {
            return this.prizes.size();
        }
        return 0;
    }

    private PrizeInfo getPrize(int position) {
        return this.prizes.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getPrize(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row has id 0; rows are told apart only by position.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        String promptText;
        GiftPrepaidCardsItemView itemView;

        // Only a newly inflated row gets this adapter as its listener; recycled rows already have
        // it.
        if (convertView == null) {
            itemView = (GiftPrepaidCardsItemView) this.inflater.inflate(
                    R.layout.guild_gift_prepaid_card_item, null);
            itemView.listener = this;
            convertView = itemView;
        } else {
            itemView = (GiftPrepaidCardsItemView) convertView;
        }
        // Reset on each bind, because the recycled view may have held another row.
        itemView.position = position;

        // 获取数据
        PrizeInfo prize = getPrize(position);
        itemView.setTitle(prize.prizeName);

        int totalCount = prize.totalCount;
        int remainCount = prize.remainCount;
        String summary = this.context.getString(
                R.string.guild_gift_summary,
                new Object[]{Integer.valueOf(totalCount),
                        Integer.valueOf(remainCount)});
        itemView.setSummary(summary);

        int promptResId = 0;
        boolean enabled = false;
        // Only a remaining count of exactly zero counts as ended, with the grey color, the end
        // text and a disabled prompt. Any other count, negative included, gets the enabled card
        // prompt.
        if (prize.remainCount == 0) {
            promptResId = R.color.home_page_720p_text_color_3;
            promptText = this.context.getString(R.string.guild_gift_state_end);
            enabled = false;
        } else {
            promptResId = R.color.comment_dialog_btn_color;
            promptText =this.context.getString(R.string.guild_gift_card_prompt);
            enabled = true;
        }
        itemView.setPrompt(promptText, promptResId, enabled);

        // The tips string is followed directly by the activity name with no separator; a null name
        // appends the text "null".
        String fromText = this.context.getString(R.string.guild_prepaid_from_tips)
                + prize.activityName;
        itemView.setFromActivity(fromText);
        itemView.setPrizeDeadlineVisible(false);
        // Read after every setter, so the copy text reflects this row; all three copy menus share
        // it.
        String name = itemView.getAllText();
        CopyMenuHelper.showCopyMenu(itemView.title, itemView.title.getText(),
                name);
        CopyMenuHelper.showCopyMenu(itemView.fromActivity,
                itemView.fromActivity.getText(), name);
        CopyMenuHelper.showCopyMenu(itemView.summary,
                itemView.summary.getText(), name);
        return convertView;
    }

    @Override
    public final void onValueChanged(int position) {
        // Passes the prize id, remaining count and name with type 1, where GuildGiftAdapter passes
        // 2.
        PrizeInfo prize = getPrize(position);
        this.requestHelper.startAssignGift(prize.prizeId, prize.remainCount,
                prize.prizeName, 1, new PrepaidAssignCallback(this));
    }
}
