/*
 * Reports item exposure for one RecyclerView. Holders register stats per adapter position through
 * trackExposure. Layout passes, and scrolls of more than 100 px, call scheduleCheck, which
 * snapshots the child bounds and posts an ExposureCheckTask to a TaskQueueThread. The task
 * measures each shown position's ExposureGroup, reports a rectangle when it enters the visible
 * band and clears it when it leaves, so an item reports again each time it scrolls back in. groups
 * is shared between the posting thread and the worker through the synchronized accessors.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExposureTracker {
    RecyclerView recyclerView;
    /**
     * Accumulated scrollY at the last scroll-triggered check.
     */
    int lastCheckY = 0;
    int scrollX = 0;
    int scrollY = 0;
    private SparseArray<ExposureGroup> groups = new SparseArray();
    private TaskQueueThread taskQueue;
    private RecyclerView.OnScrollListener scrollListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Visible vertical band, from start inclusive to end exclusive, in RecyclerView coordinates.
     */
    int[] visibleRange = new int[]{0, 0};

    /**
     * The layout listener sets the band and the scroll listener triggers checks. Until the first
     * layout the band is [0, 0), so nothing counts as visible.
     */
    public ExposureTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ViewTreeObserver viewTreeObserver = this.recyclerView.getViewTreeObserver();
        if (this.layoutListener == null) {
            this.layoutListener = new GlobalLayoutListener(this);
            viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
        }
        this.scrollListener = new ScrollListener(this);
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    /**
     * Clearing every enabled flag and rechecking reports all currently visible rectangles again.
     * With no groups, no check is scheduled.
     */
    public final void resetAll() {
        if (this.groups.size() > 0) {
            for (int i = 0; i < this.groups.size(); i++) {
                (this.groups.valueAt(i)).clearEnabled();
            }
            scheduleCheck();
        }
    }

    /**
     * statView's id keys the stats and rootView is where that id is searched; a null statView or
     * stats list is ignored. A repeat call for the same position and view id replaces its stats,
     * and markDirty forces remeasuring on the next check.
     */
    public final void trackExposure(View statView, View rootView, int position, List<ExposureStat> stats) {
        if ((statView != null) && (stats != null)) {
            ExposureGroup exposureGroup = getGroup(position);
            if (exposureGroup == null) {
                exposureGroup = new ExposureGroup();
                putGroup(position, exposureGroup);
            }
            exposureGroup.putStats(statView.getId(), stats);
            exposureGroup.setRootView(rootView);
            exposureGroup.markDirty();  //设置为dirty
        }
    }

    public final synchronized ExposureGroup getGroup(int position) {
        return this.groups.get(position);
    }

    /**
     * Synchronized writes; reads in getGroup from the queue thread take the same lock.
     */
    private synchronized void putGroup(int position, ExposureGroup exposureGroup) {
        this.groups.put(position, exposureGroup);
    }

    /**
     * Snapshots child bounds on the calling thread, since views must not be read from the worker,
     * then posts the check; the worker thread is started lazily, and again after release.
     */
    final void scheduleCheck() {
        if (this.taskQueue == null) {
            this.taskQueue = new TaskQueueThread();
            this.taskQueue.start();
        }
        RecyclerView recyclerView = this.recyclerView;
        List<ChildRect> childRects = new ArrayList();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            // The adapter position links this snapshot to the group registered by trackExposure.
            int position = recyclerView.getChildAdapterPosition(view);
            ChildRect childRect = new ChildRect();
            childRect.top = view.getTop();
            childRect.bottom = view.getBottom();
            childRect.position = position;
            childRects.add(childRect);
        }
        // With no children no task is posted, so a task's items list is never empty.
        if (childRects.size() > 0) {
            this.taskQueue.post(new ExposureCheckTask(childRects));
        }
    }

    /**
     * Ends the worker thread; the screen that created the tracker calls it when it is destroyed.
     */
    public final void release() {
        if (this.taskQueue != null) {
            this.taskQueue.quit();
            this.taskQueue = null;
        }
    }

    /**
     * Runs on the worker thread and checks each snapshot child in order.
     */
    final class ExposureCheckTask implements Runnable {
        private List<ChildRect> items;

        public ExposureCheckTask(List<ChildRect> items) {
            this.items = items;
        }

        @Override
        public final void run() {
            for (ChildRect childRect : this.items) {
                ExposureGroup exposureGroup = getGroup(childRect.position);
                if (exposureGroup != null) {
                    // Rectangles are remeasured when the group is dirty or holds none yet, so a
                    // group whose measure came back empty is retried on every check.
                    ArrayList rects;
                    //是否是dirty
                    if (exposureGroup.isDirty() || exposureGroup.getRects().size() == 0) {
                        rects = exposureGroup.collectRects();
                        exposureGroup.setRects(rects);
                    } else {
                        rects = exposureGroup.getRects();
                    }
                    int top = childRect.top;
                    int bottom = childRect.bottom;
                    boolean visible = false;
                    // A child is on screen when its span overlaps the band. With a band of 0 to
                    // 800, a child from -50 to 150 is visible.
                    if ((top < ExposureTracker.this.visibleRange[1]) && (bottom > ExposureTracker.this.visibleRange[0])) {
                        visible = true;
                    }
                    if ((rects != null) && (rects.size() != 0)) {
                        if (visible) {
                            Iterator iterator = rects.iterator();
                            while (iterator.hasNext()) {
                                Integer[] rect = (Integer[]) iterator.next();
                                visible = false;
                                // Rectangle offsets are relative to the child, so they are shifted
                                // by the child's top. With top -50, a rectangle from 40 to 160
                                // sits at -10 to 110 and still overlaps.
                                if ((top + rect[1]) < ExposureTracker.this.visibleRange[1]
                                        && (rect[3] + top) > ExposureTracker.this.visibleRange[0]) {
                                    visible = true;
                                }
                                boolean enable = exposureGroup.isEnabled(rect[0], rect[1], rect[2], rect[3]);
                                // On the first check in which a rectangle is visible, it is marked
                                // seen. Its own stat is reported only if that stat's enable flag
                                // is set, along with every enabled stat of a container at the same
                                // rectangle.
                                if ((visible) && (!enable)) { //符合上报条件
                                    exposureGroup.setEnabled(rect[0], rect[1], rect[2], rect[3], true);
                                    ExposureStat exposureStat = exposureGroup.getStat(rect[0], rect[1], rect[2], rect[3]);
                                    if ((exposureStat != null) && (exposureStat.enable))
                                        StatReporter.reportStat(exposureStat.stat);
                                    if (exposureGroup.exposureMap != null) {
                                        List<ExposureStat> exposureStats = exposureGroup.exposureMap.statsByKey.get(ExposureGroup.rectKey(rect[0], rect[1], rect[2], rect[3]));
                                        if (exposureStats != null) {
                                            Iterator statIterator = exposureStats.iterator();
                                            while (statIterator.hasNext()) {
                                                ExposureStat exposureStat1 = (ExposureStat) statIterator.next();
                                                if ((exposureStat1 != null) && (exposureStat1.enable))
                                                    StatReporter.reportStat(exposureStat1.stat);
                                            }
                                        }
                                    }
                                    continue;
                                }
                                // A rectangle that is visible and already seen, or off screen and
                                // unseen, is left unchanged. Otherwise it has just left the band,
                                // so it is cleared and can report again.
                                if ((visible) || (!enable))
                                    continue;
                                exposureGroup.setEnabled(rect[0], rect[1], rect[2], rect[3], false);
                            }
                        } else {
                            // When the whole child is off the band, every one of its rectangles is
                            // cleared.
                            Iterator iterator = rects.iterator();
                            while (iterator.hasNext()) {
                                Integer[] rect = (Integer[]) iterator.next();
                                if (exposureGroup.isEnabled(rect[0], rect[1], rect[2], rect[3]))
                                    exposureGroup.setEnabled(rect[0], rect[1], rect[2], rect[3], false);
                            }
                        }
                    }
                }
            }
            // The positions just outside the snapshot have scrolled away, so their rectangles are
            // cleared as well.
            checkGroup((this.items.get(0).position - 1));
            checkGroup((this.items.get(this.items.size() - 1).position + 1));
        }

        /**
         * Positions with no group are ignored.
         */
        private void checkGroup(int position) {
            ExposureGroup exposureGroup = getGroup(position);
            if (exposureGroup != null) {
                Iterator iterator = exposureGroup.getRects().iterator();
                while (iterator.hasNext()) {
                    Integer[] rect = (Integer[]) iterator.next();
                    if (exposureGroup.isEnabled(rect[0], rect[1], rect[2], rect[3])) //上报过了
                        exposureGroup.setEnabled(rect[0], rect[1], rect[2], rect[3], false);
                }
            }
        }
    }
}
