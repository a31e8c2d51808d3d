/*
 * Renders one notification row and passes its taps to an ItemListener as the row's position. Child
 * views are looked up once in onFinishInflate, so the view must come from a layout that contains
 * those ids. The owner sets position and listener before taps arrive. IMAGE_OPTIONS is one set of
 * image-loading settings shared by every row.
 */
package cn.brivovia.sns.feed.notify.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.ImageLoader;

/**
 * 消息通知
 */
public class SnsNotifyItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Built once in the static block and shared by all rows: memory cache, reset before loading,
     * RGB_565, power-of-two sampling, and default_pic while loading, on failure and when empty.
     */
    public static ImageLoader.DisplayOptions IMAGE_OPTIONS;

    static {
        ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions();
        displayOptions.cacheInMemory = true;
        displayOptions.resetViewBeforeLoading = true;
        // Reassigned because setBitmapConfig returns the options object.
        displayOptions = displayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        displayOptions.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_POWER_OF_2;
        displayOptions.imageResOnLoading = R.drawable.default_pic;
        displayOptions.imageResOnFail = R.drawable.default_pic;
        displayOptions.imageResEmpty = R.drawable.default_pic;

        IMAGE_OPTIONS = displayOptions;
    }

    public int position;
    public TextView titleView, summaryView, excerptText, timeView;
    public NGImageView avatarView;
    public NGImageView excerptImage;

    public ItemListener listener;

    public SnsNotifyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnsNotifyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarView = (NGImageView) findViewById(R.id.avatar);

        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        excerptText = (TextView) findViewById(R.id.tv_excerpt);
        timeView = (TextView) findViewById(R.id.tv_time);
        excerptImage = (NGImageView) findViewById(R.id.img_excerpt);
        // The excerpt image has its own listener, so tapping it reaches onExcerptClick instead of
        // the row click.
        excerptImage.setOnClickListener(this);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Row taps land here only if the root view's id is layout_notify_item; any other id falls
        // to default and is ignored.
        case R.id.layout_notify_item:
            // listener must be set before a tap, because it is called without a null check.
            listener.onItemClick(position);
            break;
        case R.id.img_excerpt:
            listener.onExcerptClick(position);
            break;
        default:
            break;
        }
    }

    public interface ItemListener {

        void onItemClick(int position);

        void onExcerptClick(int position);
    }
}
