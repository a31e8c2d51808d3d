/*
 * Displays one join-or-leave record line: a colored, clickable name followed by a description,
 * plus a separate time label. onFinishInflate caches the child views, so bindRecord and setTime
 * work only after inflation.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.LinkSpan;
import unnamed.RichTextBuilder;
import unnamed.SpanClickMovement;

public class InOutRecordItemView extends RelativeLayout {

    private TextView smbodyInOutView;
    private TextView timeView;
    private View dividerView;

    public InOutRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InOutRecordItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        smbodyInOutView = (TextView) findViewById(R.id.tv_smbody_in_out);
        timeView = (TextView) findViewById(R.id.tv_time);
        dividerView = findViewById(R.id.view_divider);
    }

    /**
     * Builds the rich text in order: first the name as a link whose clicks go to
     * feedClickCallback, then desc in the comment color. The movement method is set on the
     * TextView because it needs one for span clicks to be handled.
     */
    public final void bindRecord(String name, String desc, LinkSpan.Callback feedClickCallback) {
        RichTextBuilder contentBuilder = new RichTextBuilder(getContext());
        contentBuilder.setColor(R.color.in_out_record_name_color).appendLink(name, feedClickCallback);
        contentBuilder.setColor(R.color.guild_topic_comment_content_color).append((CharSequence) desc);

        smbodyInOutView.setMovementMethod(SpanClickMovement.getInstance());
        smbodyInOutView.setText(contentBuilder.text);
    }

    public final void setTime(String time) {
        timeView.setText(time);
    }

}
