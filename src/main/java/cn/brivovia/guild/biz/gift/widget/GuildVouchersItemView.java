/*
 * A list row for a guild voucher with a collapsible detail section. After inflation it binds the
 * text views, the assign button and three layouts, and it listens for clicks on the button and on
 * the show and hide layouts. An assign tap calls onItemClicked with the row's position. A show or
 * hide tap swaps the show link against the detail layout, updates expanded, and always reports the
 * resulting state through onItemCheckChanged. The owner sets expanded and position from outside
 * and must keep the views' starting visibility in step with expanded, because onClick changes the
 * views only when the state differs.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.CheckStateListener;

public class GuildVouchersItemView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout hideDetailLayout;
    public Button assignButton = null;
    public LinearLayout voucherDetailLayout = null;
    public LinearLayout showDetailLayout = null;
    public CheckStateListener listener = null;
    /**
     * A boxed Boolean with no default, so it must be set before either detail link is tapped or
     * unboxing a null will throw; it records whether the detail layout is showing.
     */
    public Boolean expanded;
    public int position;
    public TextView title = null;
    public TextView summary = null;
    public TextView fromActivity = null;
    public TextView faceValue = null;
    public TextView effectiveTime = null;
    public TextView showDetailText = null;
    public TextView prizeDeadline = null;
    public TextView usageTips = null;
    public TextView leastUseAmount = null;
    public TextView scope = null;

    public GuildVouchersItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuildVouchersItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.title = (TextView) findViewById(R.id.title);
        this.summary = (TextView) findViewById(R.id.summary);
        this.fromActivity = (TextView) findViewById(R.id.tv_from_activity);
        this.faceValue = (TextView) findViewById(R.id.tv_face_value);
        this.effectiveTime = (TextView) findViewById(R.id.tv_effective_time);
        this.showDetailText = (TextView) findViewById(R.id.tv_show_detail);
        this.prizeDeadline = (TextView) findViewById(R.id.tv_prize_deadline);
        this.usageTips = (TextView) findViewById(R.id.tv_usage_tips);
        this.leastUseAmount = (TextView) findViewById(R.id.tv_least_use_amount);
        this.scope = (TextView) findViewById(R.id.tv_scope);
        this.assignButton = (Button) findViewById(R.id.assign_btn);
        this.voucherDetailLayout = (LinearLayout) findViewById(R.id.ll_vouchers_detail);
        this.showDetailLayout = (LinearLayout) findViewById(R.id.ll_show_detail);
        // Kept private because it is used only to catch taps that collapse the details.
        this.hideDetailLayout = (LinearLayout) findViewById(R.id.ll_hide_detail);
        this.assignButton.setOnClickListener(this);
        this.showDetailLayout.setOnClickListener(this);
        this.hideDetailLayout.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assign_btn:
                // listener is null by default and must be set before any click reaches here.
                this.listener.onItemClicked(this.position);
                return;
            case R.id.ll_show_detail:
                // Only a collapsed row changes here; tapping show again while expanded leaves the
                // views as they are.
                if (!this.expanded.booleanValue()) {
                    // The show link is swapped for the detail layout.
                    this.showDetailLayout.setVisibility(View.GONE);
                    this.voucherDetailLayout.setVisibility(View.VISIBLE);
                    this.expanded = true;
                }
                // The listener is called even when nothing changed, with the current state, for
                // example true right after expanding.
                this.listener.onItemCheckChanged(this.position, this.expanded.booleanValue());
                return;
            case R.id.ll_hide_detail:
                // Mirror of the show case: the detail layout is hidden and the show link comes
                // back.
                if (this.expanded.booleanValue()) {
                    this.showDetailLayout.setVisibility(View.VISIBLE);
                    this.voucherDetailLayout.setVisibility(View.GONE);
                    this.expanded = false;
                }
                // As with showing, the state is reported whether or not it changed, for example
                // false after collapsing.
                this.listener.onItemCheckChanged(this.position, this.expanded.booleanValue());
                return;
            default:
                return;
        }
    }
}
