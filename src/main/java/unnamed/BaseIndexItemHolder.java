/*
 * Holds the views shared by every index section: an optional header with a title and a right icon,
 * a content container and a base container, all found by id in the item view. bind is the single
 * entry point: it fills the header, guarded by bound, and then calls the subclass's bindData.
 * gameData must be set before bind, which reads its title without a null check. exposureTracker
 * may be null, in which case exposure is skipped.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;

import java.util.List;

import jiuyou.gx.R;

public abstract class BaseIndexItemHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected View headerView;
    protected TextView titleView;
    protected View rightIcon;
    protected LinearLayout contentContainer;
    protected LinearLayout baseContainer;
    /**
     * While this is true, bind does nothing, so the header and content are filled only once per
     * holder.
     */
    public boolean bound = false;
    public SingleGameData gameData;
    public ExposureTracker exposureTracker;

    public BaseIndexItemHolder(View view) {
        super(view);
        context = view.getContext();
        headerView = view.findViewById(R.id.headerLayout);
        // Layouts without a header leave headerView, rightIcon and titleView null. The visibility
        // helpers allow for this, but bind calls titleView.setText whenever a title is present, so
        // such layouts need an empty title.
        if (headerView != null) {
            rightIcon = headerView.findViewById(R.id.ivRight);
            titleView = (TextView) headerView.findViewById(R.id.tvTitle);
        }
        contentContainer = (LinearLayout) view.findViewById(R.id.index_item_content_container);
        baseContainer = (LinearLayout) view.findViewById(R.id.index_item_base_container);
    }

    public void onViewAttached() {

    }

    public void onViewDetached() {

    }

    public void initChildViews() {
    }

    private void setHeaderVisible(boolean visible) {
        if (headerView != null) {
            headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setRightIconVisible(boolean visible) {
        if (rightIcon != null) {
            rightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An empty or null title hides the whole header. The right icon shows only when the subclass
     * supplies a header click listener.
     */
    public final void bind() {
        if (!bound) {
            //标题部分
            if (!TextUtils.isEmpty(gameData.title)) {  //有标题内容
                setHeaderVisible(true);
                titleView.setText(gameData.title);
                View.OnClickListener clickListener = createClickListener(); //点击事件
                if (clickListener != null) {  //点击事件不为空的情况下才显示右边图标
                    setRightIconVisible(true);
                    headerView.setOnClickListener(clickListener);  //设置点击事件
                } else {
                    setRightIconVisible(false);
                }
            } else {
                setHeaderVisible(false);
            }
            //Item的内容
            bindData();
            bound = true;
        }
    }

    protected View.OnClickListener createClickListener() {
        return null;
    }

    /**
     * getLayoutPosition keys the tracker's group, so stats are tied to the adapter position this
     * holder shows at bind time. itemView is the root in which the stat view's id is looked up.
     */
    protected final void reportExposure(View rootView, List<ExposureStat> stats) {
        if (exposureTracker != null) {
            exposureTracker.trackExposure(rootView, itemView, getLayoutPosition(), stats);
        }
    }

    public abstract void bindData();
}
