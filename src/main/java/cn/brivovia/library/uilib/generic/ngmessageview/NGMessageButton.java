package cn.brivovia.library.uilib.generic.ngmessageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.MessageBadge;
import unnamed.NotifyTask;
import unnamed.UnreadMessageNotifier;
import unnamed.ViewStyler;

/**
 * Toolbar button showing an icon and an unread-count badge; the count is pushed in through
 * setMessageCount while the view is attached to a window.
 */
public class NGMessageButton extends FrameLayout implements MessageBadge{

    private TextView tipsView;
    private NGImageView imageView;

    private NotifyTask lifecycle;
    public int messageCount = 0;

    public NGMessageButton(Context context) {
        super(context);
        initView();
    }

    public NGMessageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NGMessageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root puts the layout's views directly under this FrameLayout, so
        // the findViewById lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar_message_button_layout, this);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        tipsView = (TextView)findViewById(R.id.tv_tips_icon);
        imageView = (NGImageView) this.findViewById(R.id.image);


        // Created once per view; started on attach and stopped on detach, so it is active only
        // while the button is on screen.
        lifecycle = new UnreadMessageNotifier(this);
    }

    @Override
    public final void setMessageCount(int count) {
        // Stored even when the badge view is missing, so messageCount always holds the last value
        // passed in.
        messageCount = count;
        if (null != tipsView) {
            if (count > 0) {
                // Counts above 99 show as "99+" to keep the badge short; 100 shows "99+", 99 shows
                // "99".
                if (count > 99) {
                    tipsView.setText("99+");
                } else {
                    tipsView.setText(String.valueOf(count));
                }
                tipsView.setVisibility(VISIBLE);
            } else {
                // Zero and negative counts both hide the badge entirely instead of showing a
                // number.
                tipsView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with stop() in onDetachedFromWindow; a view attached and detached several times
        // starts and stops the task each time.
        lifecycle.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifecycle.stop();
    }

    public final void loadToolbarIcon() {
        ViewStyler.setImageDrawable(imageView, "@drawable/ng_toolbar_im_icon");
    }
}
