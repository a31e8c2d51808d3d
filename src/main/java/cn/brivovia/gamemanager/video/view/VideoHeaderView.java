/*
 * Title bar over the video. It inflates its layout, keeps the title TextView for setTitle, and
 * routes back-button taps through onClick. The listener is a public field set by the owning code;
 * while it is null, back taps are ignored.
 */
package cn.brivovia.gamemanager.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.VideoActionListener;

/**
 * Title bar shown over the video, with a back button that calls listener.close().
 */
public class VideoHeaderView extends LinearLayout implements View.OnClickListener {

    public VideoActionListener listener;
    private TextView titleView;

    public VideoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoHeaderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * All three constructors call init. The title view is looked up once here, so setTitle does
     * not search the view tree on each call.
     */
    private void init(Context context) {
        inflate(context, R.layout.video_header_view, this);

        titleView =(TextView) findViewById(R.id.header_title_tv);
        findViewById(R.id.header_back_btn).setOnClickListener(this);
    }

    public final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_btn:
                if (null != listener) {
                    listener.close();
                }
                break;
        }
    }
}
