/*
 * Keeps the exposure state of one list item: its stats by view id, the rectangles measured from
 * those views, the stat each rectangle reports, and whether each rectangle is currently counted as
 * seen. The tracker registers stats and marks the group dirty. Its check task then calls
 * collectRects to measure the views under rootView and fill the rectangle maps, and uses isEnabled
 * and setEnabled so each rectangle reports once per visit. Rectangles are keyed by the rectKey
 * string, so lookups need the same four values that produced them. For views that switch among
 * several items, the group also listens through checkItemExposure.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ExposureGroup implements ExposureItemListener {
    /**
     * Each container view found in computeRects replaces this map, so only the last one is kept.
     */
    ExposureStatMap exposureMap;
    /**
     * Set when new stats arrive and cleared by collectRects; it tells the check task to remeasure.
     */
    protected boolean dirty;  //脏数据
    protected View rootView;
    protected ArrayList<Integer[]> rects;   //布局矩阵信息
    protected ConcurrentHashMap<Integer, List<ExposureStat>> statsByViewId;
    protected ConcurrentHashMap<String, ExposureStat> statsByRect;
    /**
     * True while a rectangle counts as on screen; a missing key reads as false.
     */
    protected ConcurrentHashMap<String, Boolean> enabledByRect;

    public ExposureGroup() {
        this.statsByViewId = new ConcurrentHashMap();
        this.statsByRect = new ConcurrentHashMap();
        this.enabledByRect = new ConcurrentHashMap();
        this.rects = new ArrayList();
    }

    public final ExposureStat getStat(int left, int top, int right, int bottom) {
        String str = rectKey(left, top, right, bottom);
        return this.statsByRect.get(str);
    }

    public final void putStats(int viewId, List<ExposureStat> stats) {
        this.statsByViewId.put(viewId, stats);
    }

    public final boolean isEnabled(int left, int top, int right, int bottom) {
        String id = rectKey(left, top, right, bottom);
        Boolean value = this.enabledByRect.get(id);
        return value == null ? false : value;
    }

    public final void setEnabled(int left, int top, int right, int bottom, boolean enabled) {
        String id = rectKey(left, top, right, bottom);
        this.enabledByRect.put(id, enabled);
    }

    public final void setRects(ArrayList<Integer[]> rects) {
        this.rects = rects;
    }

    public final ArrayList<Integer[]> getRects() {
        return this.rects;
    }

    /**
     * Example: 0, 40, 720, 160 gives "0_40_720_160".
     */
    public static String rectKey(int left, int top, int right, int bottom) {
        return left + "_" + top + "_" + right + "_" + bottom;
    }

    /**
     * After this every rectangle reads as not seen, so the next check reports all visible ones
     * again.
     */
    public final void clearEnabled() {
        this.enabledByRect.clear();
    }

    /**
     * Returns a fresh list that is empty rather than null when computeRects gives up. It always
     * clears dirty, so a failed measure is retried only because the stored list is empty or new
     * stats arrive.
     */
    public final ArrayList<Integer[]> collectRects() {
        ArrayList list = new ArrayList();
        ArrayList<Integer[]> rect = computeRects();
        if ((rect != null) && (rect.size() > 0)) {
            list.addAll(rect);
        }
        this.dirty = false;
        return list;
    }

    /**
     * Any view id without stats, or a container or plain view whose stat count does not match,
     * makes the whole group return null. Views not found under rootView are skipped. Coordinates
     * come from each view's bounds within its own parent.
     */
    private ArrayList<Integer[]> computeRects() {
        ArrayList<Integer[]> arrayList = new ArrayList();
        Set viewIds = ((AbstractMap) this.statsByViewId).keySet();
        boolean isEmpty = viewIds.size() == 0;
        if (isEmpty) {
            return null;
        } else {
            Iterator iterator = viewIds.iterator();
            while (iterator.hasNext()) {
                int viewId = (Integer) iterator.next();
                List<ExposureStat> stats = this.statsByViewId.get(viewId);
                int size = 0;
                if (stats != null) {
                    size = stats.size();
                }
                if (size == 0) { //不存在相关上报数据
                    return null;
                }
                View view = rootView.findViewById(viewId);
                if (view != null) {
                    int left = view.getLeft();
                    int top = view.getTop();
                    int right = view.getRight();
                    int bottom = view.getBottom();
                    // For a container, all of its stats share one rectangle. Only the first stat
                    // starts enabled, and later changes arrive through checkItemExposure.
                    if ((view instanceof ExposureContainer)) {  //是ExposureContainer类型
                        ExposureContainer container = (ExposureContainer) view;
                        int containerCount = container.getExposureCount();
                        if (size != containerCount)
                            return null;
                        Iterator iterator2 = stats.iterator();
                        while (iterator2.hasNext()) {
                            ((ExposureStat) iterator2.next()).enable = false;
                        }
                        stats.get(0).enable = true;
                        container.setExposureListener(this);
                        Integer[] rect = new Integer[]{left, top, right, bottom};
                        this.exposureMap = new ExposureStatMap();
                        ExposureStatMap exposureMap = this.exposureMap;
                        String key = rectKey(left, top, right, bottom);
                        exposureMap.statsByKey.put(key, stats);
                        arrayList.add(rect);
                    } else if ((view instanceof ViewGroup)) {  //ViewGroup，按子View逐个计算
                        ViewGroup viewGroup = (ViewGroup) view;
                        int childCount = viewGroup.getChildCount();
                        int index = 0;
                        for (int i = 0; i < childCount; i++) {
                            View childAt = viewGroup.getChildAt(i);
                            if ((childAt != null) && (childAt.getMeasuredHeight() >= 3) && (index < stats.size())) {
                                int childLeft = childAt.getLeft() + left;
                                int childTop = childAt.getTop() + top;
                                int childRight = childAt.getRight() + left;
                                int childBottom = childAt.getBottom() + top;
                                ExposureStat stat = stats.get(index);
                                Integer[] rect = {childLeft, childTop, childRight, childBottom};
                                putStat(rect, stat);
                                arrayList.add(rect);
                                index++;
                            }
                        }
                    } else {//普通的view或者textview
                        // A plain view must carry exactly one stat.
                        if (size != 1)
                            return null;
                        ExposureStat stat = stats.get(0);
                        Integer[] rect = new Integer[]{left, top, right, bottom};
                        putStat(rect, stat);
                        arrayList.add(rect);
                    }
                }
            }
            return arrayList;
        }
    }

    private void putStat(Integer[] rect, ExposureStat stat) {
        String key = rectKey(rect[0], rect[1], rect[2], rect[3]);
        this.statsByRect.put(key, stat);
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void markDirty() {
        this.dirty = true;
    }

    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Acts only when the container's rectangle currently counts as on screen and position is
     * within its stats. The stat at position then becomes the only enabled one and is reported at
     * once. Example: with three stats, position 1 enables and reports the second stat and disables
     * the other two.
     */
    @Override
    public final void checkItemExposure(ExposureView view, int position) {
        List<ExposureStat> stats = this.statsByViewId.get(view.getId());
        int size;
        if (stats == null) {
            size = 0;
        } else {
            size = stats.size();
        }
        if ((size > position) && (isEnabled(view.getLeft(), view.getTop(), view.getRight(), view.getBottom())))
            for (int i = 0; i < size; i++) {
                boolean bool = position == i;
                ExposureStat stat = stats.get(i);
                stat.enable = bool;
                if (bool)
                    StatReporter.reportStat(stat.stat);
            }
    }
}
