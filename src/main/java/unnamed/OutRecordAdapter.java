/*
 * List adapter that shows quit-history records, inflating one InOutRecordItemView per row or
 * reusing a recycled one. Each row shows the user name and quit description with a business-card
 * link, plus the quit time as relative text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.management.member.model.InOutRecordItemView;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;

import jiuyou.gx.R;

public final class OutRecordAdapter<T extends OutRecordInfo> extends ListDataAdapter<T> {

    /**
     * Set by the owner. BusinessCardClickListener reads it to tag its stat event.
     */
    public long guildId;

    public OutRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InOutRecordItemView itemView;
        if (convertView == null) {
            itemView = (InOutRecordItemView) LayoutInflater.from(context).inflate(R.layout.guild_in_out_record_item, null);
            convertView = itemView;
        } else {
            itemView = (InOutRecordItemView) convertView;
        }

        OutRecordInfo item = getItem(position);
        // A new listener is created on each call so that a recycled row links to its current
        // record.
        BusinessCardClickListener businesscardclicklistener = new BusinessCardClickListener(this, item);
        itemView.bindRecord(item.userName, item.quitDesc, businesscardclicklistener);
        // The Date constructor treats quitTime as epoch milliseconds.
        itemView.setTime(DateFormats.formatRelativeTime(new java.util.Date(item.quitTime)));
        return convertView;
    }
}
