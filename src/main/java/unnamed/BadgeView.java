/*
 * TextView badge that places itself over a target view. The constructor wraps the target in a new
 * FrameLayout, or puts a FrameLayout inside the first tab of a TabWidget, and adds the hidden
 * badge on top of it. show() builds a rounded background once, sets gravity and margins from
 * position and makes the badge visible; hide() sets it to GONE. isShown() reports the shown flag,
 * not the hierarchy's visibility. A badge created without a target is shown at once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public final class BadgeView extends TextView {
    /**
     * ARGB colour string: red with 0xCC alpha, so the default badge is slightly translucent.
     */
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    /**
     * Set only by show() and hide(); isShown() returns this instead of the framework's visibility
     * check.
     */
    private boolean shown;
    private Context context;
    /**
     * Tab index used when the target is a TabWidget; it is set to 0 in the constructor and not
     * changed, so the first tab gets the badge.
     */
    private int targetTabIndex;
    private View target;
    private int badgeColor;
    private int horizontalMargin;

    /**
     * 显示位置：1 左上，2 右上，3 左下，4 右下，5 居中，10 右侧垂直居中
     */
    public int position;
    private int verticalMargin;
    private ShapeDrawable badgeBackground;

    /**
     * These animations are static and rebuilt by every constructor, so all badges share the most
     * recently created pair.
     */
    private static Animation fadeIn = null;

    private static Animation fadeOut = null;

    public BadgeView(Context context, View view) {
        this(context, view, (byte) 0);
    }

    private BadgeView(Context context, View view, byte b) {
        super(context, null, 16842884);
        this.context = context;
        this.target = view;
        this.targetTabIndex = 0;
        this.position = 2;
        // Both margins default to 5 dp, e.g. 10 px at density 2.0.
        this.verticalMargin = dpToPx(5);
        this.horizontalMargin = this.verticalMargin;
        this.badgeColor = DEFAULT_BADGE_COLOR;
        setTypeface(Typeface.DEFAULT_BOLD);
        // 5 dp of horizontal padding on each side and none vertically.
        int dpToPx = dpToPx(5);
        setPadding(dpToPx, 0, dpToPx, 0);
        setTextColor(Color.WHITE);
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(200);
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);
        this.shown = false;
        if (this.target != null) {
            View targetView = this.target;
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            ViewParent parent = targetView.getParent();
            FrameLayout frameLayout = new FrameLayout(this.context);
            // For a TabWidget the badge overlays the chosen tab view through a match-parent
            // FrameLayout added inside it; the tab view must be a ViewGroup for the cast to work.
            if (targetView instanceof TabWidget) {
                this.target = ((TabWidget) targetView).getChildTabViewAt(this.targetTabIndex);
                ((ViewGroup) this.target).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                super.setVisibility(View.GONE);
                frameLayout.addView(this);
            } else {
                // The target is swapped out of its parent for a FrameLayout at the same index with
                // the same layout params, then re-added inside it. The badge therefore sits over
                // the target without moving its siblings. The parent must be a ViewGroup.
                ViewGroup viewGroup = (ViewGroup) parent;
                int indexOfChild = viewGroup.indexOfChild(targetView);
                viewGroup.removeView(targetView);
                viewGroup.addView(frameLayout, indexOfChild, layoutParams);
                frameLayout.addView(targetView);
                super.setVisibility(View.GONE);
                frameLayout.addView(this);
                viewGroup.invalidate();
            }
        } else {
            show();
        }
    }

    /**
     * At density 2.0, 5 dp becomes 10 px, truncated toward zero.
     */
    private int dpToPx(int i) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) i, getResources().getDisplayMetrics());
    }

    public final void hide() {
        super.setVisibility(View.GONE);
        this.shown = false;
    }

    @Override
    public final boolean isShown() {
        return this.shown;
    }

    public final void show() {
        // A background the caller set is kept. Otherwise an 8 dp rounded rectangle in badgeColor
        // is built on the first call and reused afterwards.
        if (getBackground() == null) {
            if (this.badgeBackground == null) {
                int dpToPx = dpToPx(8);
                // Eight radii: an x and a y radius for each of the four corners.
                float[] fArr = new float[]{(float) dpToPx, (float) dpToPx, (float) dpToPx, (float) dpToPx, (float) dpToPx, (float) dpToPx, (float) dpToPx, (float) dpToPx};
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(fArr, null, null));
                shapeDrawable.getPaint().setColor(this.badgeColor);
                this.badgeBackground = shapeDrawable;
            }
            setBackgroundDrawable(this.badgeBackground);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Any other position value leaves the new params with default gravity and zero margins.
        switch (this.position) {
            case 1:
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.setMargins(this.horizontalMargin, this.verticalMargin, 0, 0);
                break;
            case 2:
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParams.setMargins(0, this.verticalMargin, this.horizontalMargin, 0);
                break;
            case 3:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                layoutParams.setMargins(this.horizontalMargin, 0, 0, this.verticalMargin);
                break;
            case 4:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, this.horizontalMargin, this.verticalMargin);
                break;
            case 5:
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(0, 0, 0, 0);
                break;
            case 10:
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, this.horizontalMargin, 0);
                break;
        }
        // The params are replaced on every show(), so a changed position takes effect at the next
        // call.
        setLayoutParams(layoutParams);
        super.setVisibility(View.VISIBLE);
        this.shown = true;
    }
}
