/*
 * A list row for a guild gift. After inflation it binds an avatar, several text fields, a button
 * group and three buttons, and it underlines the link text. Clicks on the three buttons, the link
 * and the row itself all go to onClick, which maps each view id to one SelectionListener method.
 * Each of those calls passes the row's position except the link's, which passes nothing.
 * setButtonLayoutVisibility shows or hides the whole button group at once.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.SelectionListener;

public class GuildGiftItemView extends RelativeLayout implements View.OnClickListener {
    public NGImageView avatar;
    public TextView avatorFooter;
    public TextView linkText;
    public Button putawayButton;
    public SelectionListener listener = null;
    /**
     * The index passed to every listener call except onCleared.
     */
    public int position;
    public Button assignButton = null;
    private View buttonLayout = null;
    private Button settingButton = null;
    public TextView summary = null;
    public TextView platformType = null;
    public TextView title = null;
    public TextView assignType = null;
    public TextView state = null;

    public GuildGiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GuildGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a View visibility constant such as View.GONE, and works only after inflation has bound
     * buttonLayout.
     */
    public final void setButtonLayoutVisibility(int visibility) {
        this.buttonLayout.setVisibility(visibility);
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.avatar = (NGImageView) findViewById(R.id.avatar);
        this.title = (TextView) findViewById(R.id.title);
        this.summary = (TextView) findViewById(R.id.summary);
        this.assignType = (TextView) findViewById(R.id.assign_type);
        this.state = (TextView) findViewById(R.id.state);
        this.avatorFooter = (TextView) findViewById(R.id.avator_footer);
        this.platformType = (TextView) findViewById(R.id.tv_platform_type);
        this.linkText = (TextView) findViewById(R.id.link_text);
        this.linkText.setOnClickListener(this);
        // The underline flag replaces every other paint flag on the link text
        // and does not add to them.
        this.linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.buttonLayout = findViewById(R.id.btn_layout);
        this.settingButton = (Button) findViewById(R.id.setting_btn);
        this.settingButton.setOnClickListener(this);
        this.putawayButton = (Button) findViewById(R.id.putaway_btn);
        this.putawayButton.setOnClickListener(this);
        this.assignButton = (Button) findViewById(R.id.assign_btn);
        this.assignButton.setOnClickListener(this);
        // The row itself is clickable too, so its taps reach onClick with the root view's own id.
        setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // setting_btn maps to onItemSelected, putaway_btn to onItemRemoved, assign_btn to
        // onItemChecked, link_text to onCleared and gift_item_layout to onItemUnchecked. A row tap
        // calls the listener only if the root view carries the id gift_item_layout; any other id
        // falls through with no call. listener is null by default and must be set before any
        // click.
        int id = v.getId();
        if (id != R.id.setting_btn) {
            if (id == R.id.putaway_btn) {
                this.listener.onItemRemoved(this.position);
            } else if (id == R.id.assign_btn) {
                this.listener.onItemChecked(this.position);
            } else if (id == R.id.link_text) {
                this.listener.onCleared();
            } else if (id == R.id.gift_item_layout) {
                this.listener.onItemUnchecked(this.position);
            }
        } else {
            this.listener.onItemSelected(this.position);
        }
    }
}
