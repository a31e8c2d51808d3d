/*
 * A list row for a prepaid-card gift. It binds its child views once inflation finishes and reports
 * a tap on its assign button to listener, passing the row's position. The setters write straight
 * into the bound views, so they work only after inflation. getAllText joins the row's text into
 * one newline-separated string, and setPrompt sets the prompt's text and color and whether the
 * assign button shows. listener and position are public and are set from outside.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.IntValueListener;

public class GiftPrepaidCardsItemView extends RelativeLayout implements View.OnClickListener {
    private TextView promptText;
    public TextView title;
    public TextView summary = null;
    public TextView fromActivity = null;
    public TextView prizeDeadline = null;
    private Button assignButton = null;
    public IntValueListener listener = null;
    /**
     * The index handed to listener on an assign click; it is reported exactly as stored.
     */
    public int position;

    public GiftPrepaidCardsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GiftPrepaidCardsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setTitle(CharSequence text) {
        this.title.setText(text);
    }

    public final void setPrizeDeadlineVisible(boolean visible) {
        // A hidden deadline takes up no space.
        this.prizeDeadline.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setFromActivity(CharSequence text) {
        this.fromActivity.setText(text);
    }

    public final void setSummary(CharSequence text) {
        this.summary.setText(text);
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.title = (TextView) findViewById(R.id.title);
        this.summary = (TextView) findViewById(R.id.summary);
        this.promptText = (TextView) findViewById(R.id.tv_prompt);
        this.fromActivity = (TextView) findViewById(R.id.tv_from_activity);
        this.prizeDeadline = (TextView) findViewById(R.id.tv_prize_deadline);
        this.assignButton = (Button) findViewById(R.id.assign_btn);
        this.assignButton.setOnClickListener(this);
    }

    /**
     * color is a color resource id, not a color value, because it is resolved through
     * getResources().getColor.
     */
    public final void setPrompt(CharSequence text, int color, boolean buttonVisible) {
        this.promptText.setText(text);
        this.promptText.setTextColor(getContext().getResources().getColor(color));
        this.assignButton.setVisibility(buttonVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * For example, title "A", activity "B", summary "C" and prompt "D" give "A\nB\nC\nD"; the
     * prize deadline is left out.
     */
    public final String getAllText() {
        return this.title.getText() + "\n" + this.fromActivity.getText() + "\n" + this.summary.getText() + "\n" + this.promptText.getText();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assign_btn:
                // listener is null until set from outside, so it must be assigned before the
                // button can be tapped.
                this.listener.onValueChanged(this.position);
                return;
            default:
                return;
        }
    }
}
