/*
 * Lists guild join records. Each row is an InOutRecordItemView that shows the member's name as a
 * link beside a localized "joined guild" text, with the record time formatted to the minute.
 * Tapping the link goes through InRecordClickListener, which reads the public guildId for its
 * statistics event.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.management.member.model.InOutRecordItemView;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;

import jiuyou.gx.R;

/**
 * 进出记录adapter
 */
public final class InOutRecordAdapter<T extends InRecordInfo> extends ListDataAdapter<T> {

    /** 工会编号 **/
    public long guildId;

    public InOutRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InOutRecordItemView item = null;
        if (convertView == null) {
            // Inflated with no parent, so the layout params on the root item view are not applied;
            // rows rely on the defaults the list assigns.
            item = (InOutRecordItemView) LayoutInflater.from(context).inflate(R.layout.guild_in_out_record_item, null);
            convertView = item;
        } else {
            item = (InOutRecordItemView) convertView;
        }
        InRecordInfo inRecord = getItem(position);

        // A new link callback is made per bind, so a recycled row opens the record now at this
        // position.
        InRecordClickListener listener = new InRecordClickListener(this, inRecord);
        item.bindRecord(inRecord.userName, context.getString(R.string.join_guild), listener);
        item.setTime(DateFormats.formatMinute(inRecord.createTime));
        return convertView;
    }
}
