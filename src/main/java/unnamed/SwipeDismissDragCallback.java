/*
 * Drag callback for a swipe-to-dismiss behavior. It captures any view, keeps it at its current
 * top, limits its left edge to bounds set by SwipeDismissBehavior.b and the layout direction, sets
 * alpha from its position, and on release settles it either one width to the side or back where it
 * started. originalLeft, stored at capture, is the reference for all of this, so capture has to
 * come before the other calls of a drag.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.design.widget.SwipeDismissBehavior;
import android.view.View;

public final class SwipeDismissDragCallback extends DragHelper.Callback {
    final SwipeDismissBehavior behavior;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipedismissbehavior) {
        behavior = swipedismissbehavior;
    }

    @Override
    public final boolean tryCaptureView(View view) {
        // Every view offered is captured, with no check of which child it is.
        return true;
    }

    @Override
    public final void onViewCaptured(View view) {
        // Recorded once per capture; every bound, threshold and fade mark below is measured from
        // this left edge.
        originalLeft = view.getLeft();
    }

    @Override
    public final void onDragStateChanged(int i) {
    }

    @Override
    public final void onViewReleased(View view, float f, float f1) {
        int i;
        int j;
        int l;
        boolean flag;
        flag = true;
        j = view.getWidth();
        // Any nonzero f is decided by its sign alone; only an f of exactly zero falls back to
        // distance.
        if (f != 0.0F) {
            // A fling dismisses when it goes in the allowed swipe direction
            if (ViewCompat.getLayoutDirection(view) == 1) {
                i = 1;
            } else {
                i = 0;
            }
            // When SwipeDismissBehavior.b(behavior) is 2, any nonzero f dismisses. At 0, positive
            // f dismisses left-to-right and negative f right-to-left; 1 is the reverse, and any
            // other value never dismisses on this path.
            if (SwipeDismissBehavior.b(behavior) == 2) {
                l = 1;
            } else if (SwipeDismissBehavior.b(behavior) == 0) {
                if (i != 0) {
                    if (f < 0.0F) {
                        l = 1;
                    } else {
                        l = 0;
                    }
                } else
                if (f > 0.0F) {
                    l = 1;
                } else {
                    l = 0;
                }
            } else
            if (SwipeDismissBehavior.b(behavior) == 1) {
                if (i != 0) {
                    if (f > 0.0F) {
                        l = 1;
                    } else {
                        l = 0;
                    }
                } else
                if (f < 0.0F) {
                    l = 1;
                } else {
                    l = 0;
                }
            } else {
                l = 0;
            }
        } else {
            // Without a fling, dismiss once the view was dragged far enough
            i = view.getLeft() - originalLeft;
            l = Math.round((float)view.getWidth() * SwipeDismissBehavior.c(behavior));
            if (Math.abs(i) >= l) {
                l = 1;
            } else {
                l = 0;
            }
        }
        // The side is set by where the view now sits, not by f: with originalLeft 0 and width 300,
        // a view at -40 settles at -300, one at 0 or right of it at 300, and a view that falls
        // short goes back to 0 with flag false.
        if (l != 0) {
            if (view.getLeft() < originalLeft) {
                l = originalLeft - j;
            } else {
                l = originalLeft + j;
            }
        } else {
            l = originalLeft;
            flag = false;
        }
        // When settleCapturedViewAt returns true, an a_2 built with the view and flag is posted
        // for the next animation frame; flag is true only on the dismiss path.
        if (SwipeDismissBehavior.a(behavior).settleCapturedViewAt(l, view.getTop())) {
            ViewCompat.postOnAnimation(view, behavior. new a_2(view, flag));
        }
    }

    @Override
    public final int getHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final int clampHorizontal(View view, int i) {
        // The bounds span one width on a single side of originalLeft, or on both: with
        // originalLeft 0 and width 300, b of 0 left-to-right gives 0 to 300, right-to-left -300 to
        // 0, 1 the opposite, and any other value -300 to 300. The proposed left i is passed with
        // them to SwipeDismissBehavior.a.
        int j = 0;
        int k;
        int l;
        if (ViewCompat.getLayoutDirection(view) == 1) {
            j = 1;
        }
        if (SwipeDismissBehavior.b(behavior) == 0) {
            if (j != 0) {
                l = originalLeft - view.getWidth();
                k = originalLeft;
            } else {
                l = originalLeft;
                k = originalLeft + view.getWidth();
            }
        } else if (SwipeDismissBehavior.b(behavior) == 1) {
            if (j != 0) {
                l = originalLeft;
                k = originalLeft + view.getWidth();
            } else {
                l = originalLeft - view.getWidth();
                k = originalLeft;
            }
        } else {
            l = originalLeft - view.getWidth();
            k = originalLeft + view.getWidth();
        }
        return SwipeDismissBehavior.a(l, i, k);
    }

    @Override
    public final int clampVertical(View view, int i) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }

    @Override
    public final void onPositionChanged(View view, int i) {
        // i is the new left edge. The two marks lie at the width times d and times e past
        // originalLeft; at or before the first the view is opaque, at or past the second fully
        // transparent, and between them alpha is one minus SwipeDismissBehavior.a(f, f1, i),
        // passed through the one-argument a.
        float f = (float)originalLeft + (float)view.getWidth() * SwipeDismissBehavior.d(behavior);
        float f1 = (float)originalLeft + (float)view.getWidth() * SwipeDismissBehavior.e(behavior);
        if ((float)i <= f) {
            ViewCompat.setAlpha(view, 1.0F);
            return;
        }
        if ((float)i >= f1) {
            ViewCompat.setAlpha(view, 0.0F);
            return;
        } else {
            ViewCompat.setAlpha(view, SwipeDismissBehavior.a(1.0F - SwipeDismissBehavior.a(f, f1, i)));
            return;
        }
    }

    private int originalLeft;
}
