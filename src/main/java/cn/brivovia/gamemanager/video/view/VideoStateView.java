/*
 * Overlay frame that inflates the video state layout and exposes public references for the
 * loading, pause, replay, error, empty and network-error panels and their texts. hideAll hides
 * each referenced panel and skips any that are null, so a caller can then show a single one. The
 * static helpers take the view as an argument: getListener returns its listener, retry asks that
 * listener to replay if one is set, and resizeView sets a square size on any view's layout params.
 */
package cn.brivovia.gamemanager.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.VideoActionListener;

public class VideoStateView extends FrameLayout {

    public VideoActionListener listener;

    public View loadingView;
    public TextView loadingProgressText;
    public TextView loadingRateText;

    public View pauseView;
    public View replayView;

    public View errorView;
    public TextView messageView;
    public TextView detailView;

    public View emptyView;
    public View networkErrorView;

    public static VideoActionListener getListener(VideoStateView view) {
        return view.listener;
    }

    public VideoStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoStateView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.video_state_view, this);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden panels take up no space in the frame.
     */
    public final void hideAll() {
        if(null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
        if(null != pauseView) {
            pauseView.setVisibility(View.GONE);
        }
        if(null != replayView) {
            replayView.setVisibility(View.GONE);
        }
        if(null != errorView) {
            errorView.setVisibility(View.GONE);
        }
        if(null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
        if(null != networkErrorView) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets width and height to the same pixel value, so 48 gives a 48 by 48 view. The view must
     * already have layout params.
     */
    public static void resizeView(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
    }

    public static void retry(VideoStateView view) {
        if (null != view.listener) {
            view.listener.replay();
        }
    }
}
