/*
 * Base RecyclerView holder for home-page sections. The constructor looks up the optional header
 * (title and arrow) and the content and base containers from the item layout. bindIfNeeded fills
 * the header from data and then calls the subclass bindData, at most once per holder while bound
 * stays true. Subclasses may override createViews, createTitleClickListener and the attach/detach
 * hooks. exposureTracker is assigned from outside; when it is null, exposure tracking is skipped.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;

import java.util.List;

import jiuyou.gx.R;

/**
 * 首页区域
 */
public abstract class BaseIndexHolder extends RecyclerView.ViewHolder {

    protected Context context;

    /**
     * 标题栏区域
     */
    protected View titleLayout;

    /**
     * 箭头视图
     */
    protected View rightIcon;

    /**
     * 标题
     */
    protected TextView titleView;

    /**
     * 内容区域容器
     */
    protected LinearLayout contentContainer;

    /**
     * 基础容器
     */
    protected LinearLayout baseContainer;

    /**
     * 是否已经绑定数据
     */
    public boolean bound = false;

    /**
     * 该索引对应的数据
     */
    public IndexData data;

    /**
     * 曝光统计
     */
    public ExposureTracker exposureTracker;

    public BaseIndexHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        // The header is optional; rightIcon and titleView are only looked up when it exists, and
        // the visibility helpers skip null views.
        titleLayout = itemView.findViewById(R.id.headerLayout);
        if (titleLayout != null) {
            rightIcon = titleLayout.findViewById(R.id.ivRight);
            titleView = (TextView) titleLayout.findViewById(R.id.tvTitle);
        }

        contentContainer = (LinearLayout) itemView.findViewById(R.id.index_item_content_container);
        baseContainer = (LinearLayout) itemView.findViewById(R.id.index_item_base_container);
    }

    private void setTitleVisible(boolean visible) {
        if (titleLayout != null) {
            titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setRightIconVisible(boolean visible) {
        if (rightIcon != null) {
            rightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 绑定数据
     */
    public abstract void bindData();

    /**
     * data must be assigned before this call. Once bound is true, later calls do nothing until
     * bound is reset elsewhere.
     */
    public final void bindIfNeeded() {
        if (bound) {
            return;
        }

        // A null data or an empty title only hides the header; bindData still runs below, and
        // subclasses read data themselves.
        if (data == null || TextUtils.isEmpty(data.title)) {
            setTitleVisible(false);
        } else {
            setTitleVisible(true);
            titleView.setText(data.title);
            // The arrow is shown and the header made clickable only when a subclass supplies a
            // listener; the base version returns null, so the arrow is hidden by default.
            View.OnClickListener listener = createTitleClickListener();
            if (listener != null) {
                setRightIconVisible(true);
                titleLayout.setOnClickListener(listener);
            } else {
                setRightIconVisible(false);
            }
        }

        bindData();

        // The flag is set only after bindData returns, so if bindData throws, the next
        // bindIfNeeded call binds again.
        bound = true;
    }

    protected View.OnClickListener createTitleClickListener() {
        return null;
    }

    public void createViews() {

    }

    protected final void trackExposure(View view, List<ExposureStat> exposureStats) {
        if (exposureTracker != null) {
            // Passes the holder's current layout position together with the item view and the
            // stats.
            exposureTracker.trackExposure(view, this.itemView, getLayoutPosition(), exposureStats);
        }
    }

    public void onAttached() {

    }

    public void onDetached() {

    }

}
