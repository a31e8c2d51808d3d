/*
 * Compound list row that inflates its own layout, then offers setters that push an avatar URL, a
 * name, a guild count and a bound state into its child views. Each constructor ends in initViews,
 * so the child references are set before any setter runs. Callers attach click handling through
 * the public button or setOnBindClickListener.
 */
package cn.brivovia.guild.biz.management.bindstar.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.ImageOptionsRegistry;

public class BindStarItemView extends RelativeLayout {
    private NGImageView avatarView;
    private TextView nameView;
    private TextView infoView;
    public Button bindButton;

    public BindStarItemView(Context context) {
        super(context);
        initViews();
    }

    public BindStarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(11)
    public BindStarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout's views as children of this
     * RelativeLayout, which is why findViewById can locate them right after.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.bind_star_item_layout, this);
        avatarView = (NGImageView) findViewById(R.id.iv_avator);
        nameView = (TextView) findViewById(R.id.tv_name);
        infoView = (TextView) findViewById(R.id.tv_info);
        bindButton = (Button) findViewById(R.id.cpb_bind);
    }

    public final void setAvatar(String url) {
        avatarView.setImageUrlWithOptions(url, ImageOptionsRegistry.getPicOptions(6));
    }

    public final void setName(CharSequence name) {
        nameView.setText(name);
    }

    public final void setGuildTotal(int guildTotal) {
        // The count is substituted into a formatted string resource, so the wording around the
        // number comes from that resource.
        infoView.setText(getContext().getResources().getString(R.string.star_guild_bind_num_tips, guildTotal));
    }

    /**
     * Both branches set text, text colour and background together, so a row switched between
     * states never keeps a mix of the two looks.
     */
    public final void setBindState(boolean hasBind) {
        if (hasBind) {
            bindButton.setText(R.string.cancel_bind);
            bindButton.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            bindButton.setBackgroundResource(R.drawable.btn_border_style_selector);
        } else {
            bindButton.setText(R.string.bind);
            bindButton.setTextColor(getContext().getResources().getColor(R.color.color_fb7217));
            bindButton.setBackgroundResource(R.drawable.state_btn_general_guide);
        }
    }

    public final void setOnBindClickListener(View.OnClickListener listener) {
        bindButton.setOnClickListener(listener);
    }
}
