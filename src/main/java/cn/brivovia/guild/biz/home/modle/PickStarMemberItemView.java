/*
 * List row used when choosing star members; it extends the common guild member row only to look up
 * the already-added label after inflation.
 */
package cn.brivovia.guild.biz.home.modle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberBaseItemView;

import jiuyou.gx.R;

public class PickStarMemberItemView extends GuildMemberBaseItemView {

    /**
     * Set in onFinishInflate and public so outside code can toggle it; it stays null until
     * inflation finishes.
     */
    public TextView alreadyAddTv;

    public PickStarMemberItemView(Context context) {
        super(context);
    }

    public PickStarMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickStarMemberItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        alreadyAddTv = (TextView) findViewById(R.id.member_common_tv_already_add);
    }
}
