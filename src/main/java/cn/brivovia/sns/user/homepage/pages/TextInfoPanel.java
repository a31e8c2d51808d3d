/*
 * A reusable panel that inflates a title and a content text view into itself and forwards clicks
 * on the content to an optional listener. All constructors chain to the three-argument one with
 * defStyle -1, so the layout is inflated and both click handlers are attached on every
 * construction path. The setters write straight to the inner views; a hint shows only while the
 * content is empty.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiuyou.gx.R;

public class TextInfoPanel extends RelativeLayout implements View.OnClickListener {

    OnContentClickListener listener;
    private TextView titleView;
    private TextView contentView;

    public TextInfoPanel(Context ctx) {
        this(ctx, null, -1);
    }

    public TextInfoPanel(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, -1);
    }

    public TextInfoPanel(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.text_info_panel, this);

        titleView = (TextView) findViewById(R.id.text_info_panel_title);
        contentView = (TextView) findViewById(R.id.text_info_panel_content);

        titleView.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setContent(String content) {
        contentView.setText(content);
    }

    public final void setContentHint(String hint) {
        contentView.setHint(hint);
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.text_info_panel_title:
                if (listener != null) {
                }
                break;
            case R.id.text_info_panel_content:
                // Without a listener, clicks on the content do nothing.
                if (listener != null) {
                    listener.onContentClick();
                }
                break;
        }
    }

    public static interface OnContentClickListener {
        public abstract void onContentClick();
    }
}
