/*
 * A ListView with an optional loading footer that drives paged loading. When scrolling nears the
 * end and more data is expected, it marks itself loading, starts the footer animation and clicks
 * the footer button, whose listener the owner sets to fetch the next page. The owner then sets
 * hasMore and calls onLoadComplete to reset the footer. Its own scroll handling runs before any
 * listener the caller registers, and several framework callbacks are wrapped so their exceptions
 * are logged.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import jiuyou.gx.R;

import unnamed.AppResources;
import unnamed.Logger;

public class BottomLoadListView extends ListView implements AbsListView.OnScrollListener {
    public String loadingText;
    public String noMoreText;
    public View footerView;
    public Button footerButton;
    public AnimationDrawable loadingAnimation;
    public View loadingAnimView;

    private String footerText;
    private Context context;
    /**
     * True for lists built in code, which get a footer at once; lists built from attributes
     * default to false unless the attribute is set.
     */
    private boolean footerVisible = true;

    /**
     * The caller's listener. The list keeps the real scroll listener slot for itself and forwards
     * both callbacks here.
     */
    private OnScrollListener scrollListener;
    public boolean loadMoreOnScroll = false;
    public boolean isLoading = false;
    public boolean hasMore = true;
    public boolean keepFooter = false;
    // set by a page once the list has had its first answer
    public boolean isLoaded = false;

    public BottomLoadListView(Context context) {
        super(context);
        init(context);
    }

    public BottomLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public BottomLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        updateFooter();
        // Calls the superclass directly because the override below only stores a listener to
        // forward to.
        super.setOnScrollListener(this);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.ATTRS);
        // Index 1 of the attribute array sets footer visibility and index 2 sets load-on-scroll.
        footerVisible = styledAttributes.getBoolean(1, false);
        loadMoreOnScroll = styledAttributes.getBoolean(2, false);
        styledAttributes.recycle();
    }

    /**
     * The footer is inflated only the first time it is needed visible; after that, visibility
     * changes add or remove the same view.
     */
    public final void updateFooter() {
        if (footerView != null) {
            if (footerVisible) {
                addFooterView(footerView);
            } else {
                removeFooterView(footerView);
            }
            return;
        }

        if (footerVisible) {
            footerText = context.getString(R.string.drop_down_list_footer_loading_text);
            loadingText = context.getString(R.string.drop_down_list_footer_loading_text);
            noMoreText = context.getString(R.string.drop_down_list_footer_no_more_text);
            footerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drop_down_list_footer, this, false);
            footerButton = (Button) footerView.findViewById(R.id.drop_down_list_footer_button);
            footerButton.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
            footerButton.setEnabled(true);
            loadingAnimView = footerView.findViewById(R.id.bottom_loading_animation_view);
            loadingAnimation = (AnimationDrawable) loadingAnimView.getBackground();
            addFooterView(footerView);
        }
    }

    public final void setFooterVisible(boolean visible) {
        // Acts only on a real change, so the same footer view is not added twice.
        if (footerVisible != visible) {
            footerVisible = visible;
            updateFooter();
        }
    }

    /**
     * 加载结束调用此方法。
     * <p>
     * 此方法会在 {@link #hasMore} 为<b>false</b> 且 {@link #keepFooter} 为<b>false</b> 时，移除footer视图
     */
    public final void onLoadComplete() {
        // Expects the footer to exist, which it does once footerVisible has been true. With no
        // more data, the footer is disabled, labelled as finished and removed unless keepFooter is
        // set.
        if (footerVisible) {
            if (!hasMore) {
                footerButton.setText(noMoreText);
                footerButton.setEnabled(false);
                loadingAnimView.setVisibility(View.GONE);
                if (!keepFooter && footerView != null) {
                    removeFooterView(footerView);
                }
            } else {
                loadingAnimView.setVisibility(View.VISIBLE);
                footerButton.setText(footerText);
                footerButton.setEnabled(true);
            }

            isLoading = false;
            loadingAnimation.stop();

        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (footerVisible) {
            if (loadMoreOnScroll) {
                // Fires within five rows of the end: with 50 rows, first visible 40 and 6 visible,
                // 46 exceeds 45 and a load starts. A disabled footer button, as after the last
                // page, stops further loads.
                if (hasMore && footerButton.isEnabled() && totalItemCount > 0 && firstVisibleItem + visibleItemCount > totalItemCount - 5) {
                    if (footerVisible && !isLoading) {
                        isLoading = true;
                        loadingAnimation.start();
                        if (footerVisible) {
                            footerButton.setText(loadingText);
                            footerButton.setEnabled(false);
                        }
                        // performClick runs the listener from setFooterClickListener. isLoading
                        // stays true until onLoadComplete, so scrolling does not repeat the
                        // request.
                        footerButton.performClick();
                    }
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public final void setFooterClickListener(OnClickListener l) {
        // Needs the footer button to exist, so the footer must have been made visible first.
        footerButton.setOnClickListener(l);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            super.onScrollChanged(l, t, oldl, oldt);
        } catch (Exception e) {
            Logger.logWarning(e);
        }
    }

    /**
     * 恢复状态时出现异常只记录日志，避免崩溃
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * 布局时出现IllegalStateException则通知adapter刷新数据，避免崩溃
     */
    @Override
    protected void layoutChildren() {
        // An IllegalStateException during layout asks a BaseAdapter to refresh its data; with any
        // other adapter it is dropped silently.
        try {
            super.layoutChildren();
        } catch (IllegalStateException e) {
            if (getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * 从窗口移除时出现异常只记录日志，避免崩溃
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
