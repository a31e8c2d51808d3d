/*
 * List row for choosing spokesmen from guild members; it adds an already-added label to the
 * inherited row and decides, per member, whether that label or the pick checkbox is shown.
 */
package cn.brivovia.guild.biz.home.modle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.model.GuildMemberBaseItemView;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import jiuyou.gx.R;

/**
 * 选择发言人的Item
 */
public class PickSpokemanMemberItemView extends GuildMemberBaseItemView {

    private TextView alreadyAddTv;

    public PickSpokemanMemberItemView(Context context) {
        super(context);
    }

    public PickSpokemanMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickSpokemanMemberItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        alreadyAddTv = (TextView) findViewById(R.id.member_common_tv_already_add);
    }

    /**
     * Checks run in order, so a member who is already a spokesman shows the label even if not
     * activated. Inactive members get neither control and so cannot be ticked, and only the rest
     * see the checkbox with their checked state. onFinishInflate must have run first, since
     * alreadyAddTv is set there.
     */
    @Override
    public final void updatePickState(GuildMemberInfo data) {
        if (data.isSpokesman) {
            alreadyAddTv.setVisibility(VISIBLE);
            pickBox.setVisibility(GONE);
        } else if (!data.isActivated) {
            //未激活
            alreadyAddTv.setVisibility(GONE);
            pickBox.setVisibility(GONE);
        } else {
            //是否选中
            alreadyAddTv.setVisibility(GONE);
            pickBox.setVisibility(VISIBLE);
            pickBox.setChecked(data.isChecked);
        }

    }
}
