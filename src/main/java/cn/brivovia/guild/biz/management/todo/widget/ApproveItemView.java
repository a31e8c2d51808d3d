/*
 * A list row for an approval item, with approve and reject buttons, a checkbox and a bottom
 * divider. The adapter calls updateDivider with the row's position, which is stored and passed to
 * the listener when a button is tapped. Checkable calls go to the checkbox, so the row can take
 * part in list selection. Child views are looked up in onFinishInflate, so updateDivider and the
 * Checkable methods need inflation to have run first.
 */
package cn.brivovia.guild.biz.management.todo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.ApproveResultListener;

public class ApproveItemView extends RelativeLayout implements View.OnClickListener, Checkable {

    public ApproveResultListener listener;
    public LinearLayout approveLayout;
    public TextView contentView;
    public CheckBox checkBox;
    public TextView titleView;
    private View dividerView;
    private TextView approveView;
    private TextView refuseView;
    /**
     * Within this class, position is set only by updateDivider, so a row that was never given a
     * position reports 0 on click.
     */
    private int position;

    public ApproveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ApproveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the divider only on the last row. With total 5, position 4 hides it and positions 0 to
     * 3 show it.
     */
    public final void updateDivider(int position, int total) {
        this.position = position;
        if (this.position == total - 1) {
            this.dividerView.setVisibility(View.GONE);
        } else {
            this.dividerView.setVisibility(View.VISIBLE);
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.checkBox = (CheckBox) findViewById(R.id.checkbox);
        this.approveLayout = (LinearLayout) findViewById(R.id.ll_approve);
        this.refuseView = (TextView) findViewById(R.id.tv_refuse);
        this.refuseView.setOnClickListener(this);
        this.approveView = (TextView) findViewById(R.id.tv_approve);
        this.approveView.setOnClickListener(this);
        this.dividerView = findViewById(R.id.item_divider);
    }

    /**
     * listener must be assigned before the user taps approve or refuse. Clicks from other view ids
     * fall through and are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refuse:
                this.listener.onReject(this.position);
                return;
            case R.id.tv_approve:
                this.listener.onApprove(this.position);
                return;
            default:
                return;
        }
    }

    /**
     * Checked state lives only in the checkbox, so setChecked, isChecked and toggle all read or
     * change that one view.
     */
    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return this.checkBox.isChecked();
    }

    public void toggle() {
        this.checkBox.toggle();
    }
}
