/*
 * Shows a lazily built PopupWindow beside an anchor view, on the horizontal side of the screen
 * away from the anchor. Subclasses supply the content view once, and each showAroundView call
 * refreshes it through updateContent. The window is then measured and shown with an x offset of
 * minus its width. A subclass that returns a SideListener is told which side was chosen before the
 * popup appears, so it can mirror its layout; in that path a popup that is already showing is
 * dismissed and shown again. The class receives the window's dismiss callback itself, which does
 * nothing by default.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupView implements PopupWindow.OnDismissListener {
    /**
     * Created on the first showAroundView and reused afterwards; it stays null until then, which
     * makes dismissPopup do nothing.
     */
    PopupWindow popupWindow;
    Context context;

    BasePopupView(Context context) {
        this.context = context;
    }

    public final void showAroundView(View anchor) {
        // The content view and the window are built only once; later calls reuse them and only
        // refresh the content.
        if (this.popupWindow == null) {
            View contentView = this.createContentView(this.context);
            this.popupWindow = this.createPopupWindow(contentView);
            this.popupWindow.setOnDismissListener(this);
        }

        // Content is refreshed before measuring so the measured width reflects the new text; the
        // boolean result is not used here.
        this.updateContent();
        View contentView = this.getContentView();
        if (contentView != null) {
            // measure(0, 0) measures the content without size limits, which gives a width before
            // the window has been laid out on screen.
            contentView.measure(0, 0);
            int contentWidth = this.getContentView().getMeasuredWidth();
            SideListener sideListener = this.getSideListener();
            if (sideListener != null) {
                // The x offset is minus the content width and there is no vertical shift; these
                // pair with the side-dependent gravity chosen in the helper.
                showPopupAroundView(this.popupWindow, anchor, -contentWidth, 0, sideListener);
            } else {
                showPopupAroundView(this.popupWindow, anchor, -contentWidth, 0);
            }
        } else {
            Log.w("BasePopupView", "can not show popupWindow for contentView is null");
        }

    }

    abstract View createContentView(Context context);

    /**
     * The default window wraps its content in both directions, is focusable and uses the
     * platform's dark dropdown frame as background; subclasses can override it.
     */
    public PopupWindow createPopupWindow(View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(contentView.getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame));
        return popupWindow;
    }

    /**
     * Does nothing when the window was never built or is already hidden.
     */
    public final void dismissPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    private View getContentView() {
        return this.popupWindow != null ? this.popupWindow.getContentView() : null;
    }

    @Override
    public void onDismiss() {
    }

    abstract boolean updateContent();

    protected SideListener getSideListener() {
        return null;
    }

    // Anchors on the left half of the screen get the popup on the right side, and the other way round.
    private static void showPopupAroundView(PopupWindow popupWindow, View anchorView, int xOffset, int yOffset) {
        // Example: on a 1080 px wide screen the split is at 540, so an anchor at x 600 switches
        // gravity to left and one at x 200 keeps right.
        int gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // A null anchor only logs a warning, and nothing is shown.
        if (anchorView == null) {
            Logger.warn("the anchor view in showPopupAroundView is null!");
        } else {
            int[] location = new int[]{0, 0};
            anchorView.getLocationOnScreen(location);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            int screenXOffset = dm.widthPixels / 2;
            if (location[0] >= screenXOffset) {
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            }

            popupWindow.showAtLocation(anchorView, gravity, xOffset, yOffset);
        }

    }

    /**
     * Uses the same split as above but reports the chosen side to the listener first: true when
     * the anchor is at or right of the middle and the popup goes left, false otherwise.
     */
    private static void showPopupAroundView(PopupWindow popupWindow, View anchorView, int xOffset, int yOffset, SideListener listener) {
        int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        if (anchorView == null) {
            Logger.warn("the anchor view in showPopupAroundView is null!");
        } else {
            int[] location = new int[]{0, 0};
            anchorView.getLocationOnScreen(location);
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            if (location[0] < dm.widthPixels / 2) {
                listener.onSideChanged(false);
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            } else {
                listener.onSideChanged(true);
            }

            // showAtLocation does nothing for a popup that is already showing, so it is hidden
            // first and then repositioned with the new gravity.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            popupWindow.showAtLocation(anchorView, gravity, xOffset, yOffset);
        }

    }

    /**
     * Callback that reports the side the popup opens on; left is true when the popup is placed
     * left of the anchor.
     */
    public interface SideListener {
        void onSideChanged(boolean left);
    }
}
