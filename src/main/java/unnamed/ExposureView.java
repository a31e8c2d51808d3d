package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

/**
 * 轮播图：一次显示一张图片，start 后定时切到下一张；每次切换把当前序号报给曝光统计。
 */
public class ExposureView extends FrameLayout implements ExposureContainer, View.OnClickListener {

    /** 轮播图点击回调，点击的序号见 currentIndex */
    public interface Listener {
        void onSlideAdClick();
    }

    /** 自动切换间隔（毫秒） */
    private static final long SLIDE_INTERVAL = 4000;

    public Listener listener;

    /** 当前显示的图片序号 */
    public int currentIndex = 0;

    private ExposureItemListener exposureListener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean running = false;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (running && getChildCount() > 1) {
                show((currentIndex + 1) % getChildCount());
                handler.postDelayed(this, SLIDE_INTERVAL);
            }
        }
    };

    public ExposureView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    /**
     * Replaces the images; the first one is shown.
     */
    public void setImages(String[] urls) {
        removeAllViews();
        for (String url : urls) {
            NGImageView imageView = new NGImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            imageView.setImageUrlWithOptions(url, null);
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        show(0);
    }

    private void show(int index) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        if (exposureListener != null) {
            exposureListener.checkItemExposure(this, index);
        }
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(nextTask, SLIDE_INTERVAL);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextTask);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSlideAdClick();
        }
    }

    @Override
    public int getExposureCount() {
        return getChildCount();
    }

    @Override
    public void setExposureListener(ExposureItemListener listener) {
        this.exposureListener = listener;
    }
}
